package com.zenlerel.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarCalendarTest {
    // New Year's Eve and Day, the table's first day, a leap month (2020) and the 2033 leap 11th month.
    @Test
    public void knownDates() {
        LunarCalendar lunar = new LunarCalendar();
        assertEquals("腊月三十", lunar.getLunarDate(2024, 2, 9));
        assertEquals("正月初一", lunar.getLunarDate(2024, 2, 10));
        assertEquals("正月初一", lunar.getLunarDate(1900, 1, 31));
        assertEquals("正月初一", lunar.getLunarDate(2000, 2, 5));
        assertEquals("闰四月初一", lunar.getLunarDate(2020, 5, 23));
        assertEquals("闰四月廿一", lunar.getLunarDate(2020, 6, 12));
        assertEquals("闰冬月初一", lunar.getLunarDate(2033, 12, 22));
        assertEquals("腊月初一", lunar.getLunarDate(2100, 12, 31));
    }
}
