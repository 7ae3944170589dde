/*
 * An app widget provider that does no drawing itself. On enable and on every update it starts a
 * new thread running a WeatherTask, so overlapping updates can run several tasks at once.
 */
package com.zenlerel.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import weather.WeatherTask;

public class SmallWeather extends AppWidgetProvider {
    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        new Thread(new WeatherTask()).start();
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        new Thread(new WeatherTask()).start();
    }
}
