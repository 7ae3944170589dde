/*
 * Fetches the video index list on a worker thread and builds the home video tabs from it on the UI
 * thread. apply fills a new WallpaperPagerAdapter and the fragment's expandList in the same sorted
 * order, so pager position i and the i-th panel entry name the same index. A network failure, a
 * status other than 200 or a missing id, name or weight leaves the pager and panel as they were.
 */
package app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;
import adapter.WallpaperPagerAdapter;
import model.FindIndexItem;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the home video indexes off the UI thread, then makes one HomeVideoWallpaperFragment page
 * and one entry of the open panel per index, highest weight first.
 */
public final class HomeVideoLoadTask implements Runnable {
    public final HomeVideoFragment fragment;

    public HomeVideoLoadTask(HomeVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        String json = ApiClient.sendQuery(ApiClient.buildRequestJson(fragment.getActivity(), "首页:获取视频壁纸索引").toString());
        // The reply is dropped when the fragment has no activity or it is destroyed.
        if (fragment.getActivity() != null && !fragment.getActivity().isDestroyed()) {
            fragment.getActivity().runOnUiThread(() -> apply(json));
        }
    }

    public void apply(String json) {
        if (json.equals("httpErr")) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(json);
            if (jSONObject.getInt("状态码") == 200) {
                WallpaperPagerAdapter pagerAdapter = new WallpaperPagerAdapter(fragment.getChildFragmentManager());
                JSONArray array = jSONObject.optJSONArray("数据");
                ArrayList<FindIndexItem> typeList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    FindIndexItem item = new FindIndexItem();
                    item.id = array.getJSONObject(i).getString("id");
                    item.name = array.getJSONObject(i).getString("name");
                    item.weight = array.getJSONObject(i).getInt("weight");
                    typeList.add(item);
                }
                Collections.sort(typeList, new WeightComparator());
                for (int i = 0; i < typeList.size(); i++) {
                    Bundle bundle = new Bundle();
                    // Each page gets its index id as its only argument.
                    bundle.putString("", typeList.get(i).id);
                    Fragment page = new HomeVideoWallpaperFragment();
                    page.setArguments(bundle);
                    pagerAdapter.addFragment(page, typeList.get(i).name);

                    TextView textView = new TextView(fragment.getActivity());
                    textView.setText(typeList.get(i).name);
                    textView.setTextColor(0xFF767676);
                    textView.setPadding(60, 22, 60, 22);
                    textView.setGravity(Gravity.CENTER);
                    textView.setBackgroundResource(R.drawable.find_index_bg);
                    textView.setTextSize(14f);
                    // A final copy of i for the click lambda, which cannot capture the changing
                    // loop variable.
                    int index = i;
                    textView.setOnClickListener(v -> {
                        // Picking an entry selects the matching page, then closes the panel with
                        // the same steps as HomeVideoCollapseListener.
                        fragment.viewPager.setCurrentItem(index);
                        fragment.expandPanel.startAnimation(AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.find_index_close));
                        fragment.expandPanel.setVisibility(View.GONE);
                    });
                    fragment.expandList.addView(textView);
                }
                fragment.viewPager.setAdapter(pagerAdapter);
                // Called after setAdapter so the tabs are built from the adapter just set.
                fragment.tabLayout.setupWithViewPager(fragment.viewPager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
