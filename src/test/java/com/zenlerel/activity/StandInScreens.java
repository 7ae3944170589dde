package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Starts the backend stand-in (empty data) for screen tests, and helps them wait and click. */
public abstract class StandInScreens {
    Backend backend;

    @Before
    public void startBackend() throws Exception {
        File data = new File("target/standin-" + getClass().getSimpleName() + ".json");
        Files.write(data.toPath(), "{}".getBytes());
        backend = Backend.start(0, data);
        System.setProperty("zenlerel.api", backend.url());
        System.setProperty("zenlerel.key", backend.publicKey());
        ApiClient.connected = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // Idles the main looper until the condition holds (at most 5 s: tasks call the stand-in).
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    // Waits for the next toast (the tasks show the stand-in's answer) and gives its text.
    static String nextToast(int before) throws InterruptedException {
        until(() -> ShadowToast.shownToastCount() > before);
        return toast();
    }

    // The latest toast's text, shown as text or in ToastUtils' own view.
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t.getView() == null ? ShadowToast.getTextOfLatestToast().toString()
                : ((TextView) t.getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    static String unknownPath() {
        return "{\"状态码\":404,\"备注\":\"未知路径\"}";
    }

    // The latest confirmation dialog: checks its message, then taps its positive button.
    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    // The picture screen was opened as the click does it; answer it with a picked file.
    static void pick(Activity activity, String title, File file) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent open = started.intent;
        assertEquals(6587, started.requestCode);
        assertEquals(ImageSelectActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(title, open.getStringExtra("标题名称"));
        shadowOf(activity).receiveResult(open, 8174, new Intent().putExtra("path", file.getPath()));
    }
}
