/*
 * An app widget provider that shows today's date and the number of days from today to October 29
 * of the current year. Both lifecycle callbacks call the static updateViews. It reads the clock,
 * builds one RemoteViews and pushes it to every instance of this provider through its
 * ComponentName. It takes its context from myapp.getContext() rather than from the callback
 * arguments.
 */
package com.zenlerel.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.zenlerel.R;
import com.zenlerel.myapp;

import java.util.Calendar;

public class CountdownDays extends AppWidgetProvider {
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
        int 现在月份 = calendar.get(Calendar.MONTH) + 1;
        int 今日 = calendar.get(Calendar.DAY_OF_MONTH);

        Calendar calendar2 = Calendar.getInstance();
        // The target keeps the current year and today's time of day, so only the day-of-year
        // fields below matter.
        calendar2.set(calendar.get(Calendar.YEAR), Calendar.OCTOBER, 29);

        RemoteViews views = new RemoteViews(myapp.getContext().getPackageName(), R.layout.receiver_countdown_days);
        // The month is 1-based because Calendar.MONTH counts from 0, and there is no zero padding,
        // so March 5 appears as "-" year "-3-5-".
        views.setTextViewText(R.id.到时日日期, "-" + 今年 + "-" + 现在月份 + "-" + 今日 + "-");
        // Both days are in the same year, so subtracting day-of-year numbers counts the days. For
        // example, in a non-leap year October 1 is day 274 and October 29 is day 302, which shows
        // 28.
        views.setTextViewText(R.id.到时日天数, "" + (calendar2.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)));

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myapp.getContext());
        ComponentName componentName = new ComponentName(myapp.getContext(), CountdownDays.class);
        appWidgetManager.updateAppWidget(componentName, views);

    }
}
