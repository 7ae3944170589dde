/*
 * Applies a ranking reply on the UI thread. On the first success it creates one
 * RankingListFragment per ranking group, records each in the fragment's tabFragments map and
 * attaches a new adapter. On later successes it gives each existing page its new list instead.
 * Error codes, parse errors and "httpErr" show the load-failure view, and every path ends by
 * clearing the loading flag so another load can start.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import adapter.WallpaperPagerAdapter;
import app.ui2.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RankingResponseHandler implements Runnable {
        public final RankingLoader loader;
        public final String json;

        public RankingResponseHandler(RankingLoader loader, String json) {
            this.loader = loader;
            this.json = json;
        }

        public void run() {
            if (!this.json.equals("httpErr")) {
                try {
                    JSONObject jSONObject = new JSONObject(this.json);
                    if (jSONObject.getInt("") == 200) {
                        // 已有的标签页只刷新数据，适配器仅在首次加载时设置
                        Boolean isFirst = true;
                        WallpaperPagerAdapter wallpaperPagerAdapter = new WallpaperPagerAdapter(this.loader.fragment.getChildFragmentManager());
                        JSONArray optJSONArray = jSONObject.optJSONArray("");
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            // Pages are keyed by array position, so group i of this reply feeds
                            // the page created for group i on the first load.
                            if (this.loader.fragment.tabFragments.containsKey(Integer.valueOf(i))) {
                                RankingListFragment fragment = this.loader.fragment.tabFragments.get(Integer.valueOf(i));
                                fragment.loadRanking(this.loader.fragment.rankType, optJSONArray.getJSONObject(i).getJSONArray("list").toString());
                                // Finding any existing page marks this reply as a refresh, so the
                                // new adapter built above is discarded instead of replacing the
                                // pager's adapter.
                                isFirst = false;
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("data", optJSONArray.getJSONObject(i).getJSONArray("list").toString());
                                bundle.putInt("type", this.loader.fragment.rankType);
                                Fragment wallpaperListFragment = new RankingListFragment();
                                wallpaperListFragment.setArguments(bundle);
                                wallpaperPagerAdapter.addFragment(wallpaperListFragment, optJSONArray.getJSONObject(i).getString("name"));
                                this.loader.fragment.tabFragments.put(i, (RankingListFragment) wallpaperListFragment);
                            }
                        }
                        this.loader.fragment.loadFailedView.setVisibility(View.GONE);
                        if (isFirst) {
                            this.loader.fragment.viewPager.setAdapter(wallpaperPagerAdapter);
                            this.loader.fragment.tabLayout.setupWithViewPager(this.loader.fragment.viewPager);
                            // The pager opens on the second tab; ViewPager clamps the position, so
                            // with a single group it shows that group's page.
                            this.loader.fragment.viewPager.setCurrentItem(1);
                        }
                    } else {
                        this.loader.fragment.loadFailedView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(jSONObject.getString(""));
                    }
                } catch (JSONException e) {
                    // Parse failures show the failure view and toast the exception text, so the
                    // user can tap to retry.
                    this.loader.fragment.loadFailedView.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                    ToastUtils.showToast("" + e.toString());
                }
            } else {
                this.loader.fragment.loadFailedView.setVisibility(View.VISIBLE);
            }
            // Runs after every branch, including failures, so the reload button and type switch
            // can start a new request.
            this.loader.fragment.loading = false;
        }

    }
