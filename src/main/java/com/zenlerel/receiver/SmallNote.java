/*
 * An app widget provider for the small note widget. It mirrors Note but reads "text1" from the
 * same "note" preferences and passes type "small" to NoteEditAtivity. The lifecycle callbacks only
 * call the static updateViews, which reads the note, underlines it and attaches the click intent.
 * It then replaces the views of every instance of this provider.
 */
package com.zenlerel.receiver;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.RemoteViews;

import com.zenlerel.R;
import com.zenlerel.activity.NoteEditAtivity;
import com.zenlerel.myapp;

public class SmallNote extends AppWidgetProvider {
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
        SharedPreferences sp = myapp.getContext().getSharedPreferences("note", Activity.MODE_PRIVATE);
        String text = sp.getString("text1", "");

        // Both an absent key and a saved empty note show the edit prompt instead.
        if(text.equals(""))
            text = "Hi！点我编辑笔记.";

        RemoteViews views = new RemoteViews(myapp.getContext().getPackageName(), R.layout.receiver_small_note);
        SpannableString spannableString = new SpannableString(text);
        // The underline spans the full text length; flags 0 uses the default span behaviour.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        views.setTextViewText(R.id.小笔记文本, spannableString);

        Intent intent = new Intent(myapp.getContext(), NoteEditAtivity.class);
        intent.putExtra("type", "small");
        // The millisecond action makes this intent differ from the one Note builds with the same
        // request code 0. Otherwise the shared PendingIntent's "type" extra would be replaced by
        // whichever widget updated last.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent task = PendingIntent.getActivity(myapp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Clicks are bound to the root layout, covering the whole widget.
        views.setOnClickPendingIntent(R.id.小笔记根布局, task);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myapp.getContext());
        ComponentName componentName = new ComponentName(myapp.getContext(), SmallNote.class);
        appWidgetManager.updateAppWidget(componentName, views);
    }
}
