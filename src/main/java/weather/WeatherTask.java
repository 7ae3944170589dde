package weather;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.receiver.SmallWeather;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * Fills the weather widget (SmallWeather) with the city, weather and temperature that the weather
 * server named by the "weather.url" setting answers as JSON.
 */
public class WeatherTask implements Runnable {
    @Override
    public void run() {
        Context context = myapp.getContext();
        try (InputStream in = new URL(System.getProperty("weather.url")).openStream()) {
            JSONObject weather = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.receiver_small_weather);
            views.setTextViewText(R.id.小天气城市, weather.getString("city"));
            views.setTextViewText(R.id.小天气天气, weather.getString("weather"));
            views.setTextViewText(R.id.小天气温度, weather.getString("temp"));
            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, SmallWeather.class), views);
        } catch (IOException | JSONException e) {
            // No answer: the widget keeps what it shows.
        }
    }
}
