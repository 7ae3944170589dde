package app.ui;

import static app.ui.RankingFragmentTest.waitFor;
import static app.ui.WallpaperListFragmentTest.field;
import static org.junit.Assert.assertEquals;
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

import model.WallpaperItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = RankingFragmentTest.startBackend(RankingFragmentTest.data());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // The home page opens on its video tab and the image tab opens on a tap: each asks the
    // stand-in for its indexes under the hidden path "" (no pages follow, README "Hidden
    // strings"); each tab's button opens its panel of indexes and the panel's close button shuts
    // it; once its top bar has gone up, its pages no longer swipe.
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
    // hidden key "") asks the stand-in under the hidden path "" once shown, and shows its failure
    // view. Its grid (ImageWallpaperListAdapter) shows a bought item as "已购", a free one as
    // "免费", others with their price, and a tap opens the image detail.
    @Test
    public void findIndexPageFailsOnHiddenPathAndItsGridShowsPrices() throws Exception {
        FindIndexItemFragment page = RankingFragmentTest.show(new FindIndexItemFragment(), new Bundle());
        page.setUserVisibleHint(true);
        assertTrue(page.loading);
        waitFor(() -> page.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.errorLayout.getVisibility());

        float[] prices = {3, 0, 2.5f};
        for (int i = 0; i < 3; i++) {
            WallpaperItem item = new WallpaperItem();
            item.id = "i" + i;
            item.imageName = "i" + i + ".webp";
            item.price = prices[i];
            item.bought = i == 0;
            page.items.add(item);
        }
        page.adapter.notifyDataSetChanged();
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1000, 4000);
        String shown = "";
        for (int i = 0; i < 3; i++) {
            shown += ((TextView) page.recyclerView.getChildAt(i).findViewById(R.id.图片壁纸列表子项价格)).getText() + " ";
        }
        assertEquals("已购 免费 ￥2.50 ", shown);
        page.recyclerView.getChildAt(2).findViewById(R.id.图片壁纸列表子项根布局).performClick();
        Intent detail = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ImageWallpaperInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("i2", detail.getStringExtra("壁纸id"));
        assertEquals("i2.webp", detail.getStringExtra("image_name"));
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
