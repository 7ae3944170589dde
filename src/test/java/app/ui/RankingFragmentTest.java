package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenlerel.R;
import com.zenlerel.activity.ImageWallpaperInfoActivity;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.RankingInfoActivity;
import com.zenlerel.tools.ApiClient;

import app.ui2.ToastUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.zenlerel.activity.StandInScreens;

@RunWith(RobolectricTestRunner.class)
public class RankingFragmentTest extends StandInScreens {
    // The stand-in's data (a copy of its file), which tests add to.
    static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/server/backend.json").toPath()), "UTF-8"));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toast() {
        return ((TextView) ToastUtils.toast.getView().findViewById(R.id.ui_center_toast_text)).getText().toString();
    }

    public static <T extends Fragment> T show(T fragment, Bundle args) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    // The home page's ranking tab asks the stand-in for the video rankings, and reads the
    // answer's status under the hidden key "": the failure view shows with the JSONException. A
    // tap on it asks again; with no server the failure view shows without a toast.
    @Test
    public void rankingTabAsksTheStandInAndShowsItsFailureBranch() throws Exception {
        HomeFragment home = (HomeFragment) Robolectric.buildActivity(IndexActivity.class).setup().get().pages[0];
        home.tabLayout.getTabAt(0).view.performClick();
        RankingFragment ranking = home.rankingFragment;
        assertTrue(ranking.loading);
        waitFor(() -> !ranking.loading);
        assertEquals(View.VISIBLE, ranking.loadFailedView.getVisibility());
        assertEquals("org.json.JSONException: No value for ", toast());
        assertNull(ranking.viewPager.getAdapter());

        ToastUtils.showToast("-");
        ranking.loadFailedView.performClick();
        waitFor(() -> !ranking.loading);
        assertEquals("org.json.JSONException: No value for ", toast());

        System.setProperty("zenlerel.api", "http://127.0.0.1:1"); // no server
        ToastUtils.showToast("-");
        ranking.loadFailedView.performClick();
        waitFor(() -> !ranking.loading);
        assertEquals(View.VISIBLE, ranking.loadFailedView.getVisibility());
        assertEquals("-", toast());
    }

    // One ranking as RankingResponseHandler hands it on, a list of the stand-in's answer: the
    // first three fill the podium, the rest the grid ranked from "04"; a card opens the video
    // detail (type 0) or the image detail (type 1). Fewer than three entries, or an entry
    // without a key it reads, show the empty view.
    @Test
    public void rankingListFillsPodiumAndGridAndOpensDetails() throws Exception {
        JSONObject query = ApiClient.buildRequestJson(Robolectric.buildActivity(FragmentActivity.class).get(), "排行榜:获取排行详情列表");
        JSONArray list = new JSONObject(ApiClient.sendQuery(query.toString())).getJSONArray("数据");
        list.put(new JSONObject(list.getJSONObject(2).toString()).put("id", "v4").put("name", "晨光"));
        // A tab handed the ranking before its view is made shows it with its view.
        RankingListFragment fragment = new RankingListFragment();
        fragment.setArguments(new Bundle());
        fragment.loadRanking(0, list.toString());
        show(fragment, fragment.getArguments());
        assertEquals("海浪", ((TextView) fragment.rankNames.get(0)).getText().toString());
        fragment.recyclerView.measure(0, 0);
        fragment.recyclerView.layout(0, 0, 1000, 2000);
        View row = fragment.recyclerView.getChildAt(0);
        assertEquals("04", ((TextView) row.findViewById(R.id.排行列表子项排名)).getText().toString());
        assertEquals("晨光", ((TextView) row.findViewById(R.id.排行列表子项名称)).getText().toString());

        ((View) fragment.rankCards.get(1)).performClick();
        Intent video = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("v2", video.getStringExtra("壁纸id"));
        assertEquals("https://image.cdn.example/cover/540/v2.webp", video.getStringExtra("壁纸封面"));
        row.findViewById(R.id.排行列表子项根布局).performClick();
        assertEquals("v4", shadowOf(fragment.getActivity()).getNextStartedActivity().getStringExtra("壁纸id"));

        fragment.loadRanking(1, list.toString());
        ((View) fragment.rankCards.get(0)).performClick();
        Intent image = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(ImageWallpaperInfoActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("v1.webp", image.getStringExtra("image_name"));

        list.remove(3);
        list.remove(2);
        fragment.loadRanking(0, list.toString());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
        assertEquals(0, fragment.adapter.getItemCount());
        fragment.loadRanking(0, list.put(new JSONObject().put("id", "v9")).toString());
        assertEquals(View.VISIBLE, fragment.emptyView.getVisibility());
    }

    // RankingInfoActivity (nothing starts it; opened here by its intent) shows a list that may
    // not load more. Its path is under a hidden key, and the list, not shown by a pager, never
    // asks. Made again (a rotation) it shows one list. The back button closes the screen.
    @Test
    public void rankingInfoShowsItsListAndCloses() {
        RankingInfoActivity activity = Robolectric.buildActivity(RankingInfoActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        WallpaperListFragment list = activity.rankingFragment;
        assertTrue(list.isAdded());
        assertTrue(list.getArguments().containsKey("禁止动态加载"));
        assertNull(list.type);
        assertFalse(list.loading);
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
