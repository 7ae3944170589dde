package com.zenlerel.activity;

import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.signIn;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.AuthorListFragment;
import app.ui.GeneralWallpaperFragment;
import app.ui.TagFollowFragment;
import app.ui.WallpaperListFragment;
import model.CreatorItem;
import model.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class TagAndCreatorPagesTest extends StandInScreens {
    private final Context app = RuntimeEnvironment.getApplication();
    // Opens a page as a tag span or a creator name does. Its image tab colours its refresh
    // spinner with Color.parseColor(""), which throws as the pager lays out its pages.
    <A extends android.app.Activity> A open(Class<A> page, Intent intent, Class<?> thrower) {
        ActivityController<A> controller = Robolectric.buildActivity(page, intent);
        Throwable t = assertThrows(StringIndexOutOfBoundsException.class, controller::setup);
        boolean fromThrower = false;
        for (StackTraceElement e : t.getStackTrace()) fromThrower |= e.getClassName().equals(thrower.getName());
        assertTrue(fromThrower);
        return controller.get();
    }

    // Idles until done, for up to 5 s. The broken pager throws "Fragment already added" on each
    // layout pass; the answers are queued among them.
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (IllegalStateException e) {
                // the pager populating again
            }
        }
    }

    static List<String> ids(WallpaperListFragment list) throws InterruptedException {
        waitFor(() -> list.items != null && !list.items.isEmpty());
        List<String> ids = new ArrayList<>();
        for (VideoItem item : list.items) ids.add(item.id);
        return ids;
    }

    // The tag page lists the tag's hottest videos and shows its info from the stand-in; following
    // asks to sign in first, then follows and unfollows the tag in the user's followed tags.
    @Test
    public void tagPageShowsTheTagAndFollowsIt() throws Exception {
        TagInfoActivity page = open(TagInfoActivity.class, new Intent(app, TagInfoActivity.class).putExtra("标签id", "t1"), GeneralWallpaperFragment.class);
        assertEquals(List.of("v1", "v2"), ids(page.videoWallpaperFragment));
        waitFor(() -> page.tagIntroText.getText().length() > 0);
        assertEquals("海 海边的风景 关注", page.tagNameText.getText() + " " + page.tagIntroText.getText() + " " + page.followText.getText());

        page.followText.performClick();
        assertEquals(LoginOrSignActivity.class.getName(), started(page).getComponent().getClassName());
        signIn();
        page.followText.performClick();
        waitFor(() -> page.followed);
        assertEquals("已关注", page.followText.getText().toString());
        page.followText.performClick();
        waitFor(() -> !page.followed);
        assertEquals("关注", page.followText.getText().toString());
    }

    // The creator page lists the creator's hottest videos, and its newest after the sort switch;
    // its profile comes from the stand-in, followed as the signed-in user follows it, and
    // unfollowing and following change the user's followed creators, listed by name
    // (FollowListActivity's first tab; its tags tab throws on Color.parseColor("")).
    @Test
    public void creatorPageShowsTheCreatorAndFollowsIt() throws Exception {
        signIn();
        CreatorInfoActivity page = open(CreatorInfoActivity.class, new Intent(app, CreatorInfoActivity.class).putExtra("作者id", "c1"), GeneralWallpaperFragment.class);
        assertEquals(List.of("v1", "v3"), ids(page.dynamicFragment));
        page.dynamicFragment.items.clear();
        page.sortLayout.performClick();
        assertEquals(List.of("v3", "v1"), ids(page.dynamicFragment));
        assertEquals("阿青 拍海和雨的人 12 粉丝 · 3 作品 · 620 热度 已关注", page.nameText.getText() + " " + page.introText.getText() + " " + page.fansHeatText.getText() + " " + page.followButton.getText());

        assertEquals(List.of("阿青"), followed());
        page.followButton.performClick();
        waitFor(() -> !page.following);
        assertEquals(List.of(), followed());
        page.followButton.performClick();
        waitFor(() -> page.following);
        assertEquals("已关注", page.followButton.getText().toString());
        assertEquals(List.of("阿青"), followed());
    }

    List<String> followed() throws Exception {
        AuthorListFragment list = open(FollowListActivity.class, new Intent(app, FollowListActivity.class), TagFollowFragment.class).authorFragment;
        waitFor(() -> !list.items.isEmpty() || list.emptyView.getVisibility() == View.VISIBLE);
        List<String> ids = new ArrayList<>();
        for (CreatorItem item : list.items) ids.add(item.name);
        return ids;
    }
}
