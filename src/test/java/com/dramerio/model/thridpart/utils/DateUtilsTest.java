package com.dramerio.model.thridpart.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.dramerio.AppTestRunner;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The "this week" range starts on this week's Monday. */
@RunWith(AppTestRunner.class)
public class DateUtilsTest {

    @Test
    public void weekStartIsThisWeeksMonday() {
        Locale before = Locale.getDefault();
        LocalDate today = LocalDate.now();
        // a locale whose week starts today, as China's and the US's start on a Sunday: its
        // Monday lies ahead (on a Monday every week has today as its Monday)
        String day = today.getDayOfWeek().name().substring(0, 3).toLowerCase(Locale.ROOT);
        Locale.setDefault(new Locale.Builder().setLocale(Locale.CHINA).setUnicodeLocaleKeyword("fw", day).build());
        try {
            long start = DateUtils.getInstance().getWeekStartDate();
            assertEquals(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)),
                    Instant.ofEpochMilli(start).atZone(ZoneId.systemDefault()).toLocalDate());
        } finally {
            Locale.setDefault(before);
        }
    }

    /** A millisecond count given as text is formatted as the same moment as the number. */
    @Test
    public void millisecondTextIsFormatted() {
        assertEquals(DateUtils.getInstance().createDateToYMDHMS(1700000000000L),
                DateUtils.getInstance().createDateToYMDHMS("1700000000000"));
    }
}
