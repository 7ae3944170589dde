/*
 * Applies one page of followed tags on the UI thread. It first hides the empty and failure views
 * and, on a refresh, clears the shared list. Code 200 stores the next cursor, appends each tag and
 * clears loading. Code 201 shows the empty view, but only on a refresh. Any other code, a parse
 * error or "httpErr" shows the failure view.
 */
package app.ui;

import android.view.View;

import app.ui2.ToastUtils;
import model.TagFollowItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TagFollowResponseHandler implements Runnable {
        public final TagFollowLoader loader;
        public final String json;

        public TagFollowResponseHandler(TagFollowLoader loader, String json) {
            this.loader = loader;
            this.json = json;
        }

        public void run() {
            //隐藏暂无标签视图
            this.loader.fragment.emptyView.setVisibility(View.GONE);
            //隐藏加载失败视图
            this.loader.fragment.loadFailedView.setVisibility(View.GONE);
            //清空列表
            if (this.loader.refresh) {
                this.loader.fragment.items.clear();
                // The adapter is notified right after clearing so it never holds positions for
                // items that are gone, even if parsing below fails.
                this.loader.fragment.adapter.notifyDataSetChanged();
            }

            if (!this.json.equals("httpErr")) {
                JSONObject result;
                try {
                    result = new JSONObject(this.json);
                    if (result.getInt("") == 200) {
                        //分页索引
                        this.loader.fragment.nextCursor = result.optString("", "");
                        //加载列表
                        JSONArray tagsArray = result.optJSONArray("");
                        // Each tag is appended to whatever the list already holds, so a
                        // non-refresh page extends the list, and the stored cursor is the one the
                        // next non-refresh request sends.
                        for (int i = 0; i < tagsArray.length(); i++) {
                            TagFollowItem item = new TagFollowItem();
                            // A missing field throws partway through the array; tags added before
                            // it stay in the list, and the failure view is shown.
                            item.id = tagsArray.getJSONObject(i).getString("");
                            item.name = tagsArray.getJSONObject(i).getString("name");
                            item.description = tagsArray.getJSONObject(i).getString("describes");
                            item.following = tagsArray.getJSONObject(i).getBoolean("following");

                            this.loader.fragment.items.add(item);
                        }
                        if (this.loader.refresh) {
                            this.loader.fragment.recyclerView.scrollToPosition(0);//列表置顶
                        }

                        this.loader.fragment.adapter.notifyDataSetChanged();
                        this.loader.fragment.loading = false;//loadend

                    } else if (result.getInt("") == 201) {//无标签
                        //显示暂无标签
                        if (this.loader.refresh) {
                            // On a later page, 201 leaves the list as it is and shows nothing.
                            this.loader.fragment.emptyView.setVisibility(View.VISIBLE);
                        }
                    } else {//未知错误
                        //显示加载失败
                        this.loader.fragment.loadFailedView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(result.getString(""));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    //显示加载失败
                    this.loader.fragment.loadFailedView.setVisibility(View.VISIBLE);
                    ToastUtils.showToast("");
                }

            } else {
                //显示加载失败
                this.loader.fragment.loadFailedView.setVisibility(View.VISIBLE);
            }
        }

    }
