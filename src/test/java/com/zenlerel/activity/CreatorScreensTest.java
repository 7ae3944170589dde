package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatorScreensTest extends StandInScreens {

    // The creator centre asks the stand-in for its list: the spinner stops and the failure view
    // shows. A closed tip stays closed on later visits.
    @Test
    public void centreLoadsListAndTipStaysClosed() throws Exception {
        CreatorCenterActivity a = Robolectric.setupActivity(CreatorCenterActivity.class);
        until(() -> a.loadFailedView.getVisibility() == View.VISIBLE);
        assertFalse(a.refreshLayout.isRefreshing());
        assertEquals(0, a.adapter.getItemCount());
        assertEquals(View.VISIBLE, a.tipLayout.getVisibility());
        a.tipCloseButton.performClick();
        assertEquals(View.GONE, Robolectric.setupActivity(CreatorCenterActivity.class).tipLayout.getVisibility());
    }

    // Adding: the picked avatar is sent and the answer shown, leaving no avatar; "确定" sends
    // nothing without a name or an avatar, and sends the creator with both.
    @Test
    public void addCreatorNeedsNameAndAvatar() throws Exception {
        CreatorAddActivity a = Robolectric.setupActivity(CreatorAddActivity.class);
        a.avatarView.performClick();
        pick(a, "头像选择");
        assertEquals(UNKNOWN, toast(0));
        assertEquals("", a.avatarPath);
        shadowOf(a).clickMenuItem(1);
        a.nameEdit.setText("阿青");
        shadowOf(a).clickMenuItem(1);
        assertEquals(1, ShadowToast.shownToastCount());
        a.avatarPath = "c9.webp"; // as an accepted upload leaves it
        shadowOf(a).clickMenuItem(1);
        assertEquals(UNKNOWN, toast(1));
        assertFalse(a.isFinishing());
    }

    static CreatorEditActivity edit(String id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreatorEditActivity.class);
        return Robolectric.buildActivity(CreatorEditActivity.class, id == null ? i : i.putExtra("作者id", id)).setup().get();
    }

    // Editing: the form loads (the answer is shown), an empty name saves nothing, a named one is
    // sent and the failed answer keeps the screen with no result. No id closes the screen.
    @Test
    public void editCreatorLoadsAndSaves() throws Exception {
        CreatorEditActivity a = edit("c1");
        assertEquals("c1", a.idText.getText().toString());
        assertEquals(UNKNOWN, toast(0));
        shadowOf(a).clickMenuItem(1);
        a.nameEdit.setText("阿青");
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(a).clickMenuItem(1);
        assertEquals(UNKNOWN, toast(1));
        assertFalse(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertTrue(edit(null).isFinishing());
    }

    // Unregister (state 1) and restore (state 0) ask, then send; a failed answer keeps the state.
    // A new avatar is sent under the loading dialog, which then closes.
    @Test
    public void unregisterRestoreAndAvatar() throws Exception {
        CreatorEditActivity a = edit("c1");
        toast(0);
        a.unregisterButton.performClick();
        confirm("确定注销吗？");
        assertEquals(UNKNOWN, toast(1));
        assertEquals(1, a.actionType);
        a.actionType = 0;
        a.unregisterButton.performClick();
        confirm("确定恢复吗？");
        assertEquals(UNKNOWN, toast(2));
        assertEquals(0, a.actionType);
        a.avatarView.performClick();
        pick(a, "头像选择");
        assertEquals("头像修改中", a.loadingDialog.messageView.getText().toString());
        assertTrue(a.loadingDialog.dialog.isShowing());
        assertEquals(UNKNOWN, toast(3));
        assertFalse(a.loadingDialog.dialog.isShowing());
    }
}
