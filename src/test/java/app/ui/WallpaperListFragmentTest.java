package app.ui;

import static app.ui.RankingFragmentTest.show;
import static app.ui.RankingFragmentTest.toast;
import static app.ui.RankingFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;
import com.zenlerel.tools.PendingUploader;

import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListFragmentTest {
    private Backend backend;

    // Twelve of c1's video wallpapers as the hottest (a page is ten), and one of c9's that lacks keys.
    @Before
    public void startBackend() throws Exception {
        JSONObject data = RankingFragmentTest.data();
        JSONArray hot = new JSONArray();
        for (int i = 0; i < 12; i++) {
            hot.put(new JSONObject(data.getJSONArray("作者:获取最热视频壁纸").getJSONObject(0).toString()).put("id", "w" + i).put("name", "壁纸" + i));
        }
        data.put("作者:获取最热视频壁纸", hot.put(new JSONObject().put("id", "bad").put("作者id", "c9")));
        backend = com.zenlerel.activity.UserTest.start(data.toString());
        PendingUploader.pendingKeys.clear();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    // A list set up as the creator screen sets it (its path, "作者id" = c1) loads the first page
    // when shown; scrolling to the end loads the next, then the "no more data" answer (201)
    // keeps the list and loads no more; shown items are noted for exposure; a pull to refresh
    // asks again from the first page.
    @Test
    public void listLoadsPagesOnScrollAndRefreshes() throws Exception {
        WallpaperListFragment list = list("作者:获取最热视频壁纸", "c1");
        waitFor(() -> !list.loading);
        assertEquals(10, list.items.size());
        assertEquals("10", list.nextTag);
        TextView name = list.recyclerView.getChildAt(0).findViewById(R.id.视频壁纸列表子项名称);
        assertEquals("壁纸0", name.getText().toString());

        scrollToEnd(list);
        waitFor(() -> list.items.size() > 10);
        assertEquals("w11", list.items.get(11).id);
        assertTrue(PendingUploader.pendingKeys.contains("w0"));

        // each answer handled attaches one more exposure listener
        List<?> listeners = (List<?>) field(list.recyclerView, "mScrollListeners");
        int answers = listeners.size();
        scrollToEnd(list);
        waitFor(() -> listeners.size() > answers);
        assertEquals(12, list.items.size());
        assertEquals(View.GONE, list.emptyLayout.getVisibility());
        assertTrue(list.loading);

        ((SwipeRefreshLayout.OnRefreshListener) field(list.refreshLayout, "mListener")).onRefresh();
        assertEquals("", list.nextTag);
        waitFor(() -> !list.loading);
        assertEquals(10, list.items.size());
    }

    // A list that is hidden when its first page arrives notes the shown items once it is shown
    // and scrolled.
    @Test
    public void listHiddenAtItsAnswerReportsExposureOnceShown() throws Exception {
        WallpaperListFragment list = list("作者:获取最热视频壁纸", "c1");
        list.recyclerView.setVisibility(View.GONE);
        waitFor(() -> !list.loading);
        list.recyclerView.setVisibility(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        list.recyclerView.scrollBy(0, 1);
        assertTrue(PendingUploader.pendingKeys.contains("w0"));
    }

    // The other answers: nothing on a refresh (201) shows the empty view; "请先登录" asks the user
    // to sign in, and a tap once signed in loads the user's list; another remark is toasted; an
    // item without a key it reads, or no server, shows "加载失败，点击重试".
    @Test
    public void responseHandlerBranches() throws Exception {
        WallpaperListFragment none = list("作者:获取最热视频壁纸", "nobody");
        waitFor(() -> none.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.emptyLayout.getVisibility());

        WallpaperListFragment favourites = list("收藏:获取视频壁纸收藏列表", null);
        waitFor(() -> favourites.loadFailedLayout.getVisibility() == View.VISIBLE);
        assertEquals("请登录后重试", favourites.failText.getText().toString());
        favourites.getActivity().getSharedPreferences("用户", Context.MODE_PRIVATE).edit().putString("token", "token-1").commit();
        favourites.loadFailedLayout.performClick();
        waitFor(() -> !favourites.loading);
        assertEquals("v1", favourites.items.get(0).id);

        WallpaperListFragment unknown = list("作者:没有的路径", null);
        waitFor(() -> unknown.loadFailedLayout.getVisibility() == View.VISIBLE);
        assertEquals("未知路径", toast());

        WallpaperListFragment broken = list("作者:获取最热视频壁纸", "c9");
        waitFor(() -> broken.loadFailedLayout.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", broken.failText.getText().toString());
        assertEquals("服务器错误", toast());

        System.setProperty("zenlerel.api", "http://127.0.0.1:1"); // no server
        broken.failText.setText("");
        broken.loadFailedLayout.performClick();
        waitFor(() -> broken.loadFailedLayout.getVisibility() == View.VISIBLE);
        assertEquals("加载失败，点击重试", broken.failText.getText().toString());
    }

    static WallpaperListFragment list(String path, String creator) {
        Bundle args = new Bundle();
        args.putString("类型", path);
        if (creator != null) {
            args.putString("上传类型", "作者id");
            args.putString("上传内容", creator);
        }
        WallpaperListFragment fragment = show(new WallpaperListFragment(), args);
        fragment.setUserVisibleHint(true); // as its ViewPager shows the page
        return fragment;
    }

    static void scrollToEnd(WallpaperListFragment list) {
        list.recyclerView.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
