/*
 * An app widget provider for the large note widget. It shows the text stored under "text2" in the
 * "note" preferences with an underline, and tapping it opens NoteEditAtivity with type "big". Both
 * lifecycle callbacks delegate to the static updateViews, which reads the preference, builds the
 * views and click intent, and pushes them to every instance of this provider.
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

public class Note extends AppWidgetProvider {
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
        String text = sp.getString("text2", "");

        // A missing key and an empty note both land here, because the default read above is the
        // empty string.
        if(text.equals(""))
            text = "Hi！点我编辑笔记.";

        RemoteViews views = new RemoteViews(myapp.getContext().getPackageName(), R.layout.receiver_note);
        SpannableString spannableString = new SpannableString(text);
        // The span covers the whole text, whether it is the stored note or the prompt.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        views.setTextViewText(R.id.笔记文本, spannableString);

        Intent intent = new Intent(myapp.getContext(), NoteEditAtivity.class);
        intent.putExtra("type", "big");
        // PendingIntent matching ignores extras, and SmallNote builds an intent to the same
        // activity with request code 0. A per-call action keeps the two widgets from sharing one
        // PendingIntent, where FLAG_UPDATE_CURRENT would overwrite the other's "type" extra.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        PendingIntent task = PendingIntent.getActivity(myapp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The click target is the root layout, so a tap anywhere on the widget opens the editor.
        views.setOnClickPendingIntent(R.id.笔记根布局, task);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(myapp.getContext());
        ComponentName componentName = new ComponentName(myapp.getContext(), Note.class);
        appWidgetManager.updateAppWidget(componentName, views);
    }
}
