package com.zenlerel.tools;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar calendar for 1900-2100: turns a Gregorian date into the lunar month and day.
 */
public class LunarCalendar {
    /**
     * One entry per lunar year from 1900 to 2100. Bits 15 down to 4 tell whether months 1 to 12
     * have 30 days (set) or 29, bits 3-0 name the leap month (0: none), and bit 16 gives the leap
     * month 30 days.
     */
    public static final int[] lunarData = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };
    static final String MONTHS = "正二三四五六七八九十冬腊";
    static final String DIGITS = "一二三四五六七八九";

    /** Days in month m (1-12) of lunar year y, or in its leap month when m is 0. */
    static int monthDays(int y, int m) {
        return (lunarData[y - 1900] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    /** The lunar date of a Gregorian date (month 1-12) from 31 January 1900 on, as 正月初一; a leap month reads 闰四月. */
    public String getLunarDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month - 1, day);
        // Days since 31 January 1900, the first day of lunar year 1900.
        int days = (int) ((calendar.getTimeInMillis() + 2206396800000L) / 86400000L);
        int y = 1900, m = 1;
        boolean leap = false;
        for (int n; days >= (n = yearDays(y)); y++)
            days -= n;
        for (int n; days >= (n = monthDays(y, leap ? 0 : m)); days -= n) {
            if (!leap && m == (lunarData[y - 1900] & 0xf))
                leap = true;
            else {
                leap = false;
                m++;
            }
        }
        int d = days + 1;
        String dayName = d == 10 ? "初十" : d == 20 ? "二十" : d == 30 ? "三十"
                : "初十廿".charAt(d / 10) + DIGITS.substring(d % 10 - 1, d % 10);
        return (leap ? "闰" : "") + MONTHS.charAt(m - 1) + "月" + dayName;
    }

    /** Days in lunar year y, its leap month included. */
    static int yearDays(int y) {
        int days = (lunarData[y - 1900] & 0xf) == 0 ? 0 : monthDays(y, 0);
        for (int m = 1; m <= 12; m++)
            days += monthDays(y, m);
        return days;
    }
}
