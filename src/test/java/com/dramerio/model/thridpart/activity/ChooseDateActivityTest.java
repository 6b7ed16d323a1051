/*
 * Opens the date picker, taps its three-month row and decodes the result the screen set before
 * finishing, using the screen's own getDateArray.
 */
package com.dramerio.model.thridpart.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dramerio.AppHost;
import com.dramerio.cloudpatrolxd.R;
import com.dramerio.model.thridpart.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date picker: tapping a preset row returns its range. */
@RunWith(AppTestRunner.class)
public class ChooseDateActivityTest {

    @Test
    public void tappedPresetIsReturned() {
        ChooseDateActivity a = new AppHost().start(ChooseDateActivity.class, new Intent());
        View row = a.findViewById(R.id.rel_data_month3);
        assertTrue(AppHost.shows(row, a.getString(R.string.firgure_3month)));
        row.performClick();
        // The tap finishes the screen synchronously, so no wait is needed before reading the
        // result.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        ChooseDateActivity.ChooseDateInfo d = ChooseDateActivity.getDateArray(shadowOf(a).getResultIntent());
        assertEquals(ChooseDateActivity.INDEX_MONTH3, d.mIndex);
        // The range ends today and starts 89 days back, which is 90 days counting both ends: if
        // today is day 90 of a year, the start is day 1.
        assertEquals(DateUtils.getInstance().createDateToYMD(89), d.mDataStr);
        assertEquals(DateUtils.getInstance().createDateToYMD(), d.mDataStrEnd);
    }
}
