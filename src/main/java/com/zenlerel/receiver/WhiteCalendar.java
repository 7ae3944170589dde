/*
 * An app widget provider for the large white calendar. On enable and on each update it shows
 * today's day, year and month, and the lunar date with a weekday label. It also shows the
 * day-of-year and week-of-year counts. The static updateViews builds one RemoteViews and pushes it
 * to every instance of this provider. The logic is the same as SmallWhiteCalendar apart from the
 * layout and view ids, so the two should be kept in step.
 */
package com.zenlerel.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.LunarCalendar;

import java.util.Calendar;

public class WhiteCalendar extends AppWidgetProvider {
    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        updateViews();
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        updateViews();
    }

    public static void updateViews() {
        Calendar calendar = Calendar.getInstance();

        int 今年 = calendar.get(Calendar.YEAR);
        // The 1-based month is used for the displayed text and is also what getLunarDate receives.
        int 现在月份 = calendar.get(Calendar.MONTH) + 1;
        int 今日 = calendar.get(Calendar.DAY_OF_MONTH);
        String 星期 = "";

        // Every DAY_OF_WEEK value from Sunday to Saturday has a case, so the label never stays
        // empty.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                星期 = "周一";
                break;
            case Calendar.TUESDAY:
                星期 = "周二";
                break;
            case Calendar.WEDNESDAY:
                星期 = "周三";
                break;
            case Calendar.THURSDAY:
                星期 = "周四";
                break;
            case Calendar.FRIDAY:
                星期 = "周五";
                break;
            case Calendar.SATURDAY:
                星期 = "周六";
                break;
            case Calendar.SUNDAY:
                星期 = "周日";
                break;
        }

        LunarCalendar lunarCalendar = new LunarCalendar();
        RemoteViews views = new RemoteViews(myapp.getContext().getPackageName(), R.layout.receiver_white_calendar);
        views.setTextViewText(R.id.白色日历日, 今日 + "");
        views.setTextViewText(R.id.白色日历年月, 今年 + "年" + 现在月份 + "月");
        // The lunar date string and the weekday are joined by a single space in one text view.
        views.setTextViewText(R.id.白色日历农历, lunarCalendar.getLunarDate(今年, 现在月份, 今日) + " " + 星期);
        // The week number depends on the locale's week rules, so late-December days may read as
        // week 1. The output looks like "第45天 第7周".
        views.setTextViewText(R.id.白色日历天数周数, "第" + calendar.get(Calendar.DAY_OF_YEAR) + "天" + " 第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周");

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myapp.getContext());
        ComponentName componentName = new ComponentName(myapp.getContext(), WhiteCalendar.class);
        appWidgetManager.updateAppWidget(componentName, views);
    }
}
