package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import app.ui.RefreshableFragment;
import app.ui.SearchImageFragment;
import app.ui.SearchTagFragment;
import app.ui.SearchVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    // SearchActivity, opened as SearchInputActivity opens it, holds its four pages in order. It
    // reads the word under the hidden extra "" (so its box and its pages get none), and building
    // its pages on the first layout throws in SearchVideoFragment's Color.parseColor(""), so no
    // page sends a query.
    @Test
    public void opensWithFourPagesAndStopsBuildingThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("搜索内容", "山水");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).create();
        SearchActivity search = controller.get();
        assertEquals("", search.searchInput.getText().toString());
        SearchActivity.SearchPagerAdapter pages = search.pagerAdapter;
        assertEquals(4, pages.getCount());
        assertTrue(pages.getItem(0) instanceof SearchVideoFragment);
        assertTrue(pages.getItem(1) instanceof SearchImageFragment);
        assertTrue(pages.getItem(2) instanceof RefreshableFragment);
        assertTrue(pages.getItem(3) instanceof SearchTagFragment);
        assertNull(pages.getItem(0).getArguments().getString(""));
        try {
            controller.start().resume().visible();
            fail("pages were built");
        } catch (StringIndexOutOfBoundsException e) {
            assertTrue(java.util.Arrays.toString(e.getStackTrace()).contains("SearchVideoFragment.onCreateView"));
        }
    }

    // A new word searched from SearchActivity's own box (by button or keyboard) goes first in the
    // history SearchInputActivity shows. (On a device the pages' crash above comes first; the
    // screen is only created here, not shown.)
    @Test
    public void newWordSearchedHereIsKeptFirst() {
        SearchInputActivityTest.setHistory("[\"山水\",\"星空\"]");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent()).create().get();
        search.searchInput.setText("星空");
        search.searchButton.performClick();
        assertEquals("[\"星空\",\"山水\"]", SearchInputActivityTest.history());
        search.searchInput.setText("海");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("[\"海\",\"星空\",\"山水\"]", SearchInputActivityTest.history());
    }
    // The creators page (its word under the first commit's key "", as SearchActivity hands it on)
    // lists the creators of that name from the stand-in. A row's follow button opens sign-in even
    // when signed in: FollowClickListener reads the token from the preferences "".
    @Test
    public void creatorsPageListsTheCreatorsFound() throws Exception {
        server.Backend backend = UserTest.start();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("", "小北");
        RefreshableFragment page = app.ui.RankingFragmentTest.show(new RefreshableFragment(), args);
        page.setUserVisibleHint(true);
        StandInScreens.until(() -> !page.items.isEmpty());
        backend.stop();
        assertEquals("c2小北1", page.items.get(0).id + page.items.get(0).name + page.items.size());
        VideoWallpaperInfoActivityTest.signIn();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1000, 2000);
        page.recyclerView.getChildAt(0).findViewById(com.zenlerel.R.id.作者列表子项关注).performClick();
        assertEquals(LoginOrSignActivity.class.getName(), org.robolectric.Shadows.shadowOf(page.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
