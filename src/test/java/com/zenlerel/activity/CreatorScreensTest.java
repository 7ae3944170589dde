/*
 * Robolectric checks of the creator screens against the backend data kept in target/backend.json.
 * The centre lists a signed-in creator's wallpapers, the add screen creates a creator with an
 * uploaded avatar, and the edit screen loads a creator, saves it and toggles its state. Each step
 * polls a condition through until before asserting. Edits are checked twice, on the open screen
 * and on a freshly built one, so they must reach the saved data and not only the views. pick,
 * confirm and text are inherited from StandInScreens; signIn and fill come from UserTest.
 */
package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.nio.file.Files;

import model.CreatorWallpaperItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CreatorScreensTest extends StandInScreens {

    // The stand-in's list as it saved it.
    static JSONArray stored(String list) throws Exception {
        // Reads the whole file as UTF-8 and returns the array under the given key, so it reflects
        // whatever the screens last wrote; the path is relative to the working directory.
        return new JSONObject(new String(Files.readAllBytes(new File("target/backend.json").toPath()), "UTF-8")).getJSONArray(list);
    }

    // The centre lists the signed-in creator's wallpapers, again on a pull; a guest gets the
    // failure view. A closed tip stays closed.
    @Test
    public void centreListsAndRefreshes() throws Exception {
        CreatorCenterActivity a = Robolectric.setupActivity(CreatorCenterActivity.class);
        // Nobody is signed in yet, so the first load ends on the failure view with the refresh
        // spinner off.
        until(() -> a.loadFailedView.getVisibility() == View.VISIBLE);
        assertFalse(a.refreshLayout.isRefreshing());
        // Sign-in comes before the pull. The private mListener of SwipeRefreshLayout is then read
        // by reflection and called directly, acting as a pull gesture.
        UserTest.signIn(a);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(a.refreshLayout, "mListener")).onRefresh();
        until(() -> !a.refreshLayout.isRefreshing());
        assertEquals(View.GONE, a.loadFailedView.getVisibility());
        assertEquals(2, a.adapter.getItemCount());
        // The second entry's fields are joined with spaces into one string, so a mismatch shows
        // every field at once.
        CreatorWallpaperItem v = (CreatorWallpaperItem) a.creatorList.get(1);
        assertEquals("v3 v3.webp 雨夜 城市 1080P 10秒 8MB 90 2024-01-05", String.join(" ", v.id, v.cover, v.name, v.category,
                v.resolution, v.duration, v.size, "" + v.views, v.updateTime));
        a.tipCloseButton.performClick();
        // A new CreatorCenterActivity also hides the tip, so closing it outlasts the screen that
        // closed it.
        assertEquals(View.GONE, Robolectric.setupActivity(CreatorCenterActivity.class).tipLayout.getVisibility());
    }

    // Adding: "确定" sends nothing without a name; the avatar is uploaded; the creator is added,
    // active with a fresh id.
    @Test
    public void addCreator() throws Exception {
        CreatorAddActivity a = Robolectric.setupActivity(CreatorAddActivity.class);
        a.avatarView.performClick();
        pick(a, "头像选择");
        // This first 确定 comes before any name is filled in. Had it gone through, the saved list
        // checked below would hold four creators instead of three.
        shadowOf(a).clickMenuItem(1);
        // The avatar upload sets avatarPath; waiting for it keeps the save from running before an
        // avatar exists.
        until(() -> !a.avatarPath.isEmpty());
        UserTest.fill(new TextView[]{a.nameEdit, a.signatureEdit, a.biliIdEdit, a.bindUserIdEdit, a.qqEdit}, "阿南", "山", "1003", "u3", "10003");
        shadowOf(a).clickMenuItem(1);
        until(a::isFinishing);
        // Two creators exist beforehand, so the new one is the third entry, index 2, and its id is
        // read back from the saved list.
        JSONArray c = stored("作者");
        assertEquals(3, c.length());
        CreatorEditActivity e = edit(c.getJSONObject(2).getString("id"));
        // The new creator shows 正常, the same state text a restored creator gets in
        // restoreUnregisterAndAvatar.
        assertEquals("阿南 山 1003 u3 10003 正常 AQID", text(e.nameEdit, e.signatureEdit, e.biliIdEdit, e.bindUserIdEdit, e.qqEdit,
                e.onlineStatusText) + " " + c.getJSONObject(2).get("face"));
    }

    /**
     * Opens the editor with the id as the 作者id extra, or with no extra when id is null. It then
     * waits for the QQ field to be filled, taken as the sign that loading ended.
     */
    static CreatorEditActivity edit(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CreatorEditActivity.class);
        CreatorEditActivity a = Robolectric.buildActivity(CreatorEditActivity.class, id == null ? i : i.putExtra("作者id", id)).setup().get();
        until(() -> a.qqEdit.length() > 0);
        return a;
    }

    // Editing loads the creator; a save closes with 159 and shows on reload. No id closes.
    @Test
    public void editCreatorLoadsAndSaves() throws Exception {
        CreatorEditActivity a = edit("c1");
        assertEquals("c1 阿青 拍海的人 1001 u1 10001 正常 注销", text(a.idText, a.nameEdit, a.signatureEdit, a.biliIdEdit,
                a.bindUserIdEdit, a.qqEdit, a.onlineStatusText, a.unregisterButton));
        UserTest.fill(new TextView[]{a.nameEdit, a.qqEdit}, "阿青青", "20001");
        shadowOf(a).clickMenuItem(1);
        until(a::isFinishing);
        // 159 is the result code the editor sets after a successful save.
        assertEquals(159, shadowOf(a).getResultCode());
        CreatorEditActivity b = edit("c1");
        assertEquals("阿青青 拍海的人 20001", text(b.nameEdit, b.signatureEdit, b.qqEdit));
        // Without an id the editor closes at once.
        assertTrue(edit(null).isFinishing());
    }

    // Restore and unregister ask, then write the state, kept on reload; a new avatar is uploaded.
    @Test
    public void restoreUnregisterAndAvatar() throws Exception {
        CreatorEditActivity a = edit("c2");
        // c2 starts unregistered, so the button offers 恢复.
        assertEquals("已注销 恢复", text(a.onlineStatusText, a.unregisterButton));
        a.unregisterButton.performClick();
        confirm("确定恢复吗？");
        // creatorState 1 goes with 正常 and 0 with 已注销; each change is checked again on a newly
        // opened editor.
        until(() -> a.creatorState == 1);
        assertEquals("正常", edit("c2").onlineStatusText.getText().toString());
        a.unregisterButton.performClick();
        confirm("确定注销吗？");
        until(() -> a.creatorState == 0);
        assertEquals("已注销", edit("c2").onlineStatusText.getText().toString());
        a.avatarView.performClick();
        pick(a, "头像选择");
        // The loading dialog shows 头像修改中 while the avatar upload runs. Once it closes the result
        // is 159, as after a saved edit.
        assertEquals("头像修改中", a.loadingDialog.messageView.getText().toString());
        until(() -> !a.loadingDialog.dialog.isShowing());
        assertEquals(159, shadowOf(a).getResultCode());
    }
}
