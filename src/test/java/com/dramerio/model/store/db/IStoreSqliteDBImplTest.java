/*
 * Round-trips one screenshot record through the SQLite store opened under the name demo. A record
 * is built with every field set, saved with addShotPic and looked up again by its picture path.
 */
package com.dramerio.model.store.db;

import com.dramerio.AppHost;
import com.dramerio.AppTestRunner;
import com.dramerio.model.thridpart.module.bean.CShotPicture;
import com.dramerio.model.thridpart.module.bean.IShotPicture;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/** A screenshot's record is kept and read back as it was saved. */
@RunWith(AppTestRunner.class)
public class IStoreSqliteDBImplTest {

    @Test
    public void screenshotKeepsItsRateAndPlayType() {
        IStoreSqliteDBImpl db = new IStoreSqliteDBImpl(AppHost.app(), "demo");
        IShotPicture shot = new CShotPicture();
        shot.setPicPath("/shots/1001_1.jpg");
        shot.setStoreID("1001");
        shot.setDeviceAutoID("20011");
        shot.setChannel("1");
        shot.setRate(1000);
        shot.setTime(1700000000L);
        shot.setType("1");
        db.addShotPic(shot);
        IShotPicture read = db.getShotPicByPath("/shots/1001_1.jpg");
        // Only rate and type are compared, and 1000 and "1" must come back unchanged.
        assertEquals(1000, read.getRate());
        assertEquals("1", read.getType());
    }
}
