/*
 * Runs on the UI thread with the reply fetched by FindIndexLoader and turns it into the wallpaper
 * fragment's category pages. On a 200 code it parses every category, sorts them by descending
 * weight and saves the sorted list. It then creates one FindIndexItemFragment page and one
 * clickable label in the expand panel per category. A single running index ties label i to page i.
 * The adapter is attached to the pager and tab layout only after all pages are added.
 */
package app.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlerel.R;
import adapter.WallpaperPagerAdapter;
import model.FindIndexItem;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FindIndexResponseHandler implements Runnable {
        public final FindIndexLoader loader;
        public final String json;

        public FindIndexResponseHandler(FindIndexLoader loader, String json) {
            this.loader = loader;
            this.json = json;
        }

        public void run() {
            JSONObject jSONObject;
            // A reply equal to "httpErr" is skipped without parsing, so nothing on screen changes.
            if (!this.json.equals("httpErr")) {
                try {
                    jSONObject = new JSONObject(this.json);
                    if (jSONObject.getInt("") == 200) {
                        int i;
                        WallpaperPagerAdapter wallpaperPagerAdapter = new WallpaperPagerAdapter(this.loader.fragment.getChildFragmentManager());
                        JSONArray optJSONArray = jSONObject.optJSONArray("");
                        ArrayList<FindIndexItem> typeList = new ArrayList<>();
                        // Items are collected and sorted before any page is built, so page order
                        // follows weight rather than the order the server sent.
                        for (i = 0; i < optJSONArray.length(); i++) {
                            FindIndexItem item = new FindIndexItem();
                            item.id = optJSONArray.getJSONObject(i).getString("");
                            item.name = optJSONArray.getJSONObject(i).getString("name");
                            item.weight = optJSONArray.getJSONObject(i).getInt("weight");
                            typeList.add(item);
                        }
                        // For example, weights 3, 10 and 7 come out as 10, 7, 3, and the saved
                        // list has the same order.
                        Collections.sort(typeList, new WeightComparator());
                        FindIndexItem.save(this.loader.fragment.getActivity(), typeList);
                        // i is reused as the page position for each label's click listener; it
                        // rises in the same order pages are added to the adapter, so the two stay
                        // aligned.
                        i = 0;
                        for (FindIndexItem findIndexItem : typeList) {
                            Bundle bundle = new Bundle();
                            bundle.putString("", findIndexItem.id);
                            Fragment wallpaperListFragment = new FindIndexItemFragment();
                            wallpaperListFragment.setArguments(bundle);
                            wallpaperPagerAdapter.addFragment(wallpaperListFragment, findIndexItem.name);

                            // add layout
                            TextView textView = new TextView(this.loader.fragment.getActivity());
                            textView.setText(findIndexItem.name);
                            textView.setTextColor(0xFF767676);
                            textView.setPadding(60, 22, 60, 22);
                            textView.setGravity(Gravity.CENTER);
                            textView.setBackgroundResource(R.drawable.find_index_bg);
                            textView.setTextSize(14f);
                            textView.setOnClickListener(new FindIndexTabClickListener(this, i));
                            this.loader.fragment.expandList.addView(textView);

                            i++;
                        }
                        this.loader.fragment.viewPager.setAdapter(wallpaperPagerAdapter);
                        this.loader.fragment.tabLayout.setupWithViewPager(this.loader.fragment.viewPager);
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing field stops the loop partway; labels already
                    // added to the panel remain, but the adapter is never attached.
                    e.printStackTrace();
                }
            }
        }

    }
