/*
 * Checks that a COriginalRatioSqliteDBImpl, built with AppHost.app() and the name demo, keeps a
 * value stored under one rate apart from another rate's value when the other three keys are the
 * same, and that clearing one value leaves the other in place.
 */
package com.dramerio.model.util.originalRatio.db;

import com.dramerio.AppHost;
import com.dramerio.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

/** The player's original-ratio choice is kept per store, device, channel and rate. */
@RunWith(AppTestRunner.class)
public class COriginalRatioSqliteDBImplTest {

    @Test
    public void eachRateKeepsItsOwnChoice() {
        COriginalRatioSqliteDBImpl db = new COriginalRatioSqliteDBImpl(AppHost.app(), "demo");
        db.updateOriginalRadioValue("1001", "20011", "1", "1000", "1");
        db.updateOriginalRadioValue("1001", "20011", "1", "500", "0");
        assertEquals("1", db.queryOriginalRadioValue("1001", "20011", "1", "1000"));
        assertEquals("0", db.queryOriginalRadioValue("1001", "20011", "1", "500"));
        db.clearOriginalRadioValue("1001", "20011", "1", "500");
        // After the clear, the query returns an empty string rather than null.
        assertEquals("", db.queryOriginalRadioValue("1001", "20011", "1", "500"));
        assertEquals("1", db.queryOriginalRadioValue("1001", "20011", "1", "1000"));
    }
}
