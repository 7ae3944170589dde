package app.ui;

import static app.ui.RankingFragmentTest.waitFor;
import static app.ui.WallpaperListFragmentTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.zenlerel.R;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.tools.ApiClient;
import com.zenlerel.ui.MyViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.zenlerel.activity.StandInScreens;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest extends StandInScreens {
    // The home page's video tab lists its categories from the stand-in (the shipped data has
    // none), highest weight first, as tabs and in its panel; building their pages stops at
    // HomeVideoWallpaperFragment's Color.parseColor("") (README "Hidden strings").
    @Test
    public void homeVideoTabListsItsCategories() throws Exception {
        backend.stop();
        backend = com.zenlerel.activity.UserTest.start(RankingFragmentTest.data().put("首页:获取视频壁纸索引",
                new org.json.JSONArray("[{id:h1,name:推荐,weight:5},{id:h2,name:风景,weight:9}]")).toString());
        ActivityController<IndexActivity> index = Robolectric.buildActivity(IndexActivity.class);
        Throwable t = assertThrows(StringIndexOutOfBoundsException.class, () -> {
            index.setup();
            waitFor(() -> false);
        });
        HomeVideoFragment video = ((HomeFragment) index.get().pages[0]).dynamicFragment;
        assertTrue(java.util.Arrays.toString(t.getStackTrace()).contains("HomeVideoWallpaperFragment.onCreateView"));
        assertEquals("风景", video.viewPager.getAdapter().getPageTitle(0));
        assertEquals("推荐", ((TextView) video.expandList.getChildAt(1)).getText());
    }

    // With no categories (the stand-in's "未知路径"), each tab's button opens its panel of indexes
    // and the panel's close button shuts it; once its top bar has gone up, its pages no longer swipe.
    @Test
    public void homeVideoAndImageTabsOpenAndCloseTheirPanels() throws Exception {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        HomeFragment home = (HomeFragment) index.pages[0];
        HomeVideoFragment video = home.dynamicFragment;
        assertTrue(video.getUserVisibleHint());
        waitFor(() -> ApiClient.connected);
        assertTrue(ApiClient.connected);
        checkPanel(video.expandButton, video.collapseButton, video.expandPanel, video.appBar, video.viewPager);

        home.tabLayout.getTabAt(2).view.performClick();
        HomeImageWallpaperFragment image = home.staticFragment;
        assertTrue(image.getUserVisibleHint());
        checkPanel(image.expandButton, image.collapseButton, image.expandLayout, image.appBar, image.viewPager);
    }

    // A page of the find index (as FindIndexResponseHandler makes one, its index id under the
    // first commit's key "") lists the index's image wallpapers from the stand-in once shown; its
    // grid shows a free item as "免费", others with their price or "已购", and a tap opens the
    // image detail. An index without wallpapers shows the empty view.
    @Test
    public void findIndexPageListsItsWallpapers() throws Exception {
        Bundle args = new Bundle();
        args.putString("", "x1");
        FindIndexItemFragment page = RankingFragmentTest.show(new FindIndexItemFragment(), args);
        page.setUserVisibleHint(true);
        waitFor(() -> page.items.size() == 2);
        page.items.get(0).bought = true;
        page.adapter.notifyDataSetChanged();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1000, 4000);
        String shown = "";
        for (int i = 0; i < 2; i++) {
            shown += ((TextView) page.recyclerView.getChildAt(i).findViewById(R.id.图片壁纸列表子项价格)).getText() + " ";
        }
        assertEquals("已购 ￥2.00 ", shown);
        // The cover fills its row's root, not shifted by the root's margin.
        assertEquals(0, page.recyclerView.getChildAt(0).findViewById(R.id.图片壁纸列表子项封面).getLeft());
        page.recyclerView.getChildAt(1).findViewById(R.id.图片壁纸列表子项根布局).performClick();
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ImageWallpaperInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("i2", detail.getStringExtra("壁纸id"));
        assertEquals("i2.webp", detail.getStringExtra("image_name"));

        args.putString("", "x9");
        FindIndexItemFragment empty = RankingFragmentTest.show(new FindIndexItemFragment(), args);
        empty.setUserVisibleHint(true);
        waitFor(() -> empty.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.emptyLayout.getVisibility());
    }

    private static void checkPanel(View open, View close, View panel, AppBarLayout appBar, MyViewPager pager) throws Exception {
        assertEquals(View.GONE, panel.getVisibility());
        open.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        close.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        appBar.setExpanded(false, false);
        waitFor(() -> true);
        assertEquals(false, field(pager, "scrollable"));
        appBar.setExpanded(true, false);
        waitFor(() -> true);
        assertEquals(true, field(pager, "scrollable"));
    }
}
