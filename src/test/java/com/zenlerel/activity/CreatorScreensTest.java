package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.ui2.LoadingDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatorScreensTest extends StandInScreens {
    final Context app = RuntimeEnvironment.getApplication();

    File picture() throws Exception {
        File f = new File(app.getCacheDir(), "face.png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        return f;
    }

    // The creator centre loads its list from the stand-in (its hidden path gets "未知路径"): the
    // spinner stops and the failure view shows. Closing the tip keeps it closed on later visits.
    @Test
    public void centreLoadsListAndTipStaysClosed() throws Exception {
        CreatorCenterActivity a = Robolectric.setupActivity(CreatorCenterActivity.class);
        until(() -> a.loadFailedView.getVisibility() == View.VISIBLE);
        assertFalse(a.refreshLayout.isRefreshing());
        assertEquals(0, a.adapter.getItemCount());
        assertEquals(View.VISIBLE, a.tipLayout.getVisibility());
        a.tipCloseButton.performClick();
        assertEquals(View.GONE, a.tipLayout.getVisibility());
        assertEquals(View.GONE, Robolectric.setupActivity(CreatorCenterActivity.class).tipLayout.getVisibility());
    }

    // Adding a creator: the picked avatar goes to the stand-in, whose answer is shown and leaves
    // no avatar; without a name or an avatar "确定" sends nothing; with both it sends the creator.
    @Test
    public void addCreatorNeedsNameAndUploadedAvatar() throws Exception {
        CreatorAddActivity a = Robolectric.setupActivity(CreatorAddActivity.class);
        a.avatarView.performClick();
        pick(a, "头像选择", picture());
        assertEquals(unknownPath(), nextToast(0));
        assertEquals("", a.avatarPath);
        shadowOf(a).clickMenuItem(1);
        a.nameEdit.setText("阿青");
        shadowOf(a).clickMenuItem(1);
        assertEquals(1, ShadowToast.shownToastCount());
        a.avatarPath = "c9.webp"; // as an accepted upload leaves it
        shadowOf(a).clickMenuItem(1);
        assertEquals(unknownPath(), nextToast(1));
        assertFalse(a.isFinishing());
    }

    static CreatorEditActivity edit(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreatorEditActivity.class);
        return Robolectric.buildActivity(CreatorEditActivity.class, id == null ? i : i.putExtra("作者id", id)).setup().get();
    }

    // Editing a creator: the form loads from the stand-in (its answer is shown), an empty name
    // saves nothing, a named one is sent and the screen stays with no result; no id closes it.
    @Test
    public void editCreatorLoadsAndSaves() throws Exception {
        CreatorEditActivity a = edit("c1");
        assertEquals("c1", a.idText.getText().toString());
        assertEquals(unknownPath(), nextToast(0));
        shadowOf(a).clickMenuItem(1);
        a.nameEdit.setText("阿青");
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(a).clickMenuItem(1);
        assertEquals(unknownPath(), nextToast(1));
        assertFalse(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(edit(null).isFinishing());
    }

    // Unregister (state 1) and restore (state 0) ask first, then send; the failed answer leaves
    // the state as it was. A new avatar is sent under the loading dialog, which then closes.
    @Test
    public void unregisterRestoreAndAvatar() throws Exception {
        CreatorEditActivity a = edit("c1");
        nextToast(0);
        a.unregisterButton.performClick();
        confirm("确定注销吗？");
        assertEquals(unknownPath(), nextToast(1));
        assertEquals(1, a.actionType);
        a.actionType = 0;
        a.unregisterButton.performClick();
        confirm("确定恢复吗？");
        assertEquals(unknownPath(), nextToast(2));
        assertEquals(0, a.actionType);
        a.avatarView.performClick();
        pick(a, "头像选择", picture());
        LoadingDialog d = a.loadingDialog;
        assertEquals("头像修改中", d.messageView.getText().toString());
        assertEquals(unknownPath(), nextToast(3));
        assertFalse(d.dialog.isShowing());
    }
}
