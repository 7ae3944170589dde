package com.zenlerel.activity;

import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.signIn;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.started;
import static com.zenlerel.activity.VideoWallpaperInfoActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.GeneralWallpaperFragment;
import app.ui.TagFollowFragment;
import app.ui.WallpaperListFragment;
import model.VideoItem;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class TagAndCreatorPagesTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void start() throws Exception {
        backend = VideoWallpaperInfoActivityTest.startBackend();
    }

    @After
    public void stop() {
        backend.stop();
    }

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

    // The tag page's video tab asks the stand-in for the tag's hottest videos; the tag info and
    // following it are under hidden paths (not signed in, following opens login).
    @Test
    public void tagPageListsTheTagsVideos() throws Exception {
        TagInfoActivity page = open(TagInfoActivity.class, new Intent(app, TagInfoActivity.class).putExtra("标签id", "t1"), GeneralWallpaperFragment.class);
        assertEquals(List.of("v1", "v2"), ids(page.videoWallpaperFragment));
        waitFor(() -> "未知路径".equals(toast()));
        assertEquals("未知路径", toast());

        page.followText.performClick();
        assertEquals(LoginOrSignActivity.class.getName(), started(page).getComponent().getClassName());
        signIn();
        page.followText.performClick();
        assertTrue(page.followRequested);
        waitFor(() -> !page.followRequested);
        assertFalse(page.followed);
        assertEquals("未知路径", toast());
    }

    // The creator page's video tab lists the creator's hottest videos from the stand-in, and its
    // newest after the sort switch; its profile and following it are under hidden paths.
    @Test
    public void creatorPageListsTheCreatorsVideos() throws Exception {
        CreatorInfoActivity page = open(CreatorInfoActivity.class, new Intent(app, CreatorInfoActivity.class).putExtra("作者id", "c1"), GeneralWallpaperFragment.class);
        assertEquals(List.of("v1", "v3"), ids(page.dynamicFragment));
        page.dynamicFragment.items.clear();
        page.sortLayout.performClick();
        assertEquals(List.of("v3", "v1"), ids(page.dynamicFragment));

        signIn();
        page.followButton.performClick();
        waitFor(() -> !page.followRequesting);
        assertFalse(page.following);
        assertEquals("未知路径", toast());
    }

    // The follow list: the creators tab asks the stand-in under a hidden path and shows its
    // failure view; the tags tab throws on Color.parseColor("").
    @Test
    public void followListShowsTheCreatorsFailure() throws Exception {
        signIn();
        FollowListActivity page = open(FollowListActivity.class, new Intent(app, FollowListActivity.class), TagFollowFragment.class);
        waitFor(() -> page.authorFragment.loadFailedView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.authorFragment.loadFailedView.getVisibility());
        assertEquals("未知路径", toast());
    }
}
