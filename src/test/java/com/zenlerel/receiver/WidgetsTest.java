/*
 * Builds each home-screen widget through the shadow AppWidgetManager, reads the texts in its
 * inflated view, and compares them with the current date or with what was saved or served. The
 * Host shadow is installed for the whole class so that provider-wide updates reach the widgets
 * created here. The note tests also drive NoteEditAtivity, whose confirm or back button decides
 * whether text reaches a widget. The weather test serves a JSON file through WeatherServer and
 * passes that server's address in the weather.url system property.
 */
package com.zenlerel.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.zenlerel.R;
import com.zenlerel.activity.NoteEditAtivity;
import com.zenlerel.tools.LunarCalendar;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.Host.class)
public class WidgetsTest {
    /** The widgets update by provider: the host hands that to the provider's widgets. */
    @Implements(AppWidgetManager.class)
    public static class Host extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwards to the per-id overload for every widget id of the provider, so views
            // created with createWidget receive updates addressed to the provider.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * All date expectations are computed from this single reading of the clock.
     */
    final Calendar now = Calendar.getInstance();

    View widget(Class<? extends AppWidgetProvider> provider, int layout) {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        // createWidget binds a new widget id for the provider with the given layout, and
        // getViewFor returns the view for that id.
        return host.getViewFor(host.createWidget(provider, layout));
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void countdownShowsTodayAndDaysTo29October() {
        View w = widget(CountdownDays.class, R.layout.receiver_countdown_days);
        // The expected form is "-year-month-day-" with a 1-based month, so 5 March shows as
        // "-<year>-3-5-".
        assertEquals("-" + now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH) + "-", text(w, R.id.到时日日期));
        Calendar target = Calendar.getInstance();
        target.set(Calendar.MONTH, Calendar.OCTOBER);
        target.set(Calendar.DAY_OF_MONTH, 29);
        // Days until 29 October of the current year, taken as a day-of-year difference and
        // negative once that day has passed; in a non-leap year, 1 October gives 302 - 274 = 28.
        assertEquals("" + (target.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR)), text(w, R.id.到时日天数));
    }

    void checkCalendar(View w, int day, int yearMonth, int lunar, int count) {
        int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
        assertEquals("" + d, text(w, day));
        assertEquals(y + "年" + m + "月", text(w, yearMonth));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes 日一二三四五六;
        // a Monday (2) gives 周一.
        assertEquals(new LunarCalendar().getLunarDate(y, m, d) + " 周" + "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1), text(w, lunar));
        // Only the day-of-year count is checked exactly; the week number after the second 第 is
        // not.
        assertTrue(text(w, count).startsWith("第" + now.get(Calendar.DAY_OF_YEAR) + "天 第"));
    }

    @Test
    public void whiteCalendarShowsTodayWithLunarDate() {
        checkCalendar(widget(WhiteCalendar.class, R.layout.receiver_white_calendar), R.id.白色日历日, R.id.白色日历年月, R.id.白色日历农历, R.id.白色日历天数周数);
    }

    @Test
    public void smallWhiteCalendarShowsTodayWithLunarDate() {
        checkCalendar(widget(SmallWhiteCalendar.class, R.layout.receiver_small_white_calendar), R.id.小白色日历日, R.id.小白色日历年月, R.id.小白色日历农历, R.id.小白色日历天数周数);
    }

    // With nothing saved the note shows its placeholder; a tap opens the editor for the big note.
    @Test
    public void noteShowsPlaceholderAndOpensEditor() {
        View w = widget(Note.class, R.layout.receiver_note);
        assertEquals("Hi！点我编辑笔记.", text(w, R.id.笔记文本));
        // The tap starts the editor with type big, the note that this widget shows.
        w.findViewById(R.id.笔记根布局).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteEditAtivity.class.getName(), next.getComponent().getClassName());
        assertEquals("big", next.getStringExtra("type"));
    }

    // Text saved in the editor opened from the small note shows on the small note only.
    @Test
    public void noteSavedInEditorShowsOnSmallNote() {
        View small = widget(SmallNote.class, R.layout.receiver_small_note);
        View big = widget(Note.class, R.layout.receiver_note);
        NoteEditAtivity editor = Robolectric.buildActivity(NoteEditAtivity.class, new Intent(app, NoteEditAtivity.class).putExtra("type", "small")).setup().get();
        editor.noteEditText.setText("买牛奶");
        ShadowDialog.getLatestDialog().findViewById(R.id.笔记编辑确定).performClick();
        // Confirming in an editor opened with type small puts the text on the small note, while
        // the big note keeps its placeholder.
        assertEquals("买牛奶", text(small, R.id.小笔记文本));
        assertEquals("Hi！点我编辑笔记.", text(big, R.id.笔记文本));
        assertTrue(editor.isFinishing());
    }

    // The editor keeps its one dialog over a pause; back closes the editor and keeps the note as it was.
    @Test
    public void backInEditorSavesNothing() {
        NoteEditAtivity editor = Robolectric.buildActivity(NoteEditAtivity.class, new Intent(app, NoteEditAtivity.class).putExtra("type", "big")).setup().pause().resume().get();
        // A single shown dialog after pause and resume means resuming does not show the editor's
        // dialog a second time.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        editor.noteEditText.setText("草稿");
        ShadowDialog.getLatestDialog().findViewById(R.id.笔记编辑返回).performClick();
        assertTrue(editor.isFinishing());
        // Back leaves text2 in the note preferences empty, so the typed draft was not stored.
        assertEquals("", app.getSharedPreferences("note", 0).getString("text2", ""));
    }

    @Test
    public void weatherShowsWhatTheServerAnswers() throws Exception {
        File data = File.createTempFile("weather", ".json");
        Files.write(data.toPath(), "{\"city\":\"杭州\",\"weather\":\"多云\",\"temp\":\"26℃\"}".getBytes("UTF-8"));
        WeatherServer server = new WeatherServer(data);
        System.setProperty("weather.url", server.url());
        try {
            View w = widget(SmallWeather.class, R.layout.receiver_small_weather);
            // Polls up to 100 rounds of 50 ms, about five seconds, and idles the main looper so
            // the fetched weather reaches the widget; it stops as soon as the temperature is
            // filled.
            for (int i = 0; i < 100 && text(w, R.id.小天气温度).isEmpty(); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("杭州 多云 26℃", text(w, R.id.小天气城市) + " " + text(w, R.id.小天气天气) + " " + text(w, R.id.小天气温度));
        } finally {
            // Stopping the server and clearing the property in finally keeps later tests off this
            // address even when an assertion fails.
            server.stop();
            System.clearProperty("weather.url");
        }
    }
}
