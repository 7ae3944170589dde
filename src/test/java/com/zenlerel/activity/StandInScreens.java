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

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** Screen tests against the backend stand-in with the shipped data (hidden paths get "未知路径"). */
public abstract class StandInScreens {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = UserTest.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // Idles the main looper until the condition holds (at most 5 s).
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    // The views' texts, joined by spaces.
    static String text(TextView... views) {
        StringBuilder s = new StringBuilder();
        for (TextView v : views) s.append(s.length() > 0 ? " " : "").append(v.getText());
        return s.toString();
    }

    // The text of the toast after the first `shown` ones, once a task has shown it.
    static String toast(int shown) throws InterruptedException {
        until(() -> ShadowToast.shownToastCount() > shown);
        Toast t = ShadowToast.getLatestToast();
        return t.getView() == null ? ShadowToast.getTextOfLatestToast().toString()
                : ((TextView) t.getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    // Checks the latest dialog's message, then taps its positive button.
    static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The click opened the picture screen (code 6587); it answers 8174 with a picked file.
    static void pick(Activity activity, String title) throws Exception {
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(title, open.intent.getStringExtra("标题名称"));
        assertEquals(6587, open.requestCode);
        File file = new File(activity.getCacheDir(), "picked.png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        shadowOf(activity).receiveResult(open.intent, 8174, new Intent().putExtra("path", file.getPath()));
    }
}
