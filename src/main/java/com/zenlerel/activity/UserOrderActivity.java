/*
 * Shows the user's orders in a paged list that is fetched on a background thread and rendered on
 * the UI thread. loadOrders hides the status views, sets the loading flag and, on refresh, shows
 * the spinner and clears the cursor, then starts an OrderLoader. The loader sends a request
 * carrying nextCursor and posts an OrderResultHandler, which clears or appends to the shared
 * orders list, stores the next cursor, shows the empty or error view and notifies the adapter.
 * After an 800 ms pause the loader posts RefreshStopper to hide the spinner. The loading flag, set
 * by loadOrders and cleared by the handler, keeps the scroll listener from starting a second page
 * load.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import base.BaseActivity;
import adapter.OrderListAdapter;
import u3.OrderItem;
import app.ui2.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class UserOrderActivity extends BaseActivity {
    public AppCompatImageButton backButton;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayout errorView, emptyView;
    /**
     * The adapter is built over this same list instance, so the handler's clear and add calls
     * followed by notifyDataSetChanged are what refresh the screen; it is only mutated on the UI
     * thread.
     */
    public ArrayList orders;//订单列表
    public OrderListAdapter orderAdapter;//订单列表适配器
    /**
     * Read by the scroll listener and written by loadOrders and by the result handler, all on the
     * UI thread.
     */
    public boolean loading = false; //是否正在加载
    /**
     * Sent with every request by the loader, cleared by a refresh and replaced by the cursor from
     * each successful response, so repeated bottom scrolls walk forward page by page.
     */
    public String nextCursor = "";

   @Override
   public final void onCreate(Bundle bundle) {
           loading= false;
           super.onCreate(bundle);
           this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
           this.setContentView(R.layout.activity_user_order);

           this.backButton = (AppCompatImageButton) this.findViewById(R.id.用户订单视图返回);
           this.refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.用户订单视图下拉刷新);
           this.recyclerView = (RecyclerView) this.findViewById(R.id.用户订单视图列表);
           this.errorView = (LinearLayout) this.findViewById(R.id.用户订单视图加载失败);
           this.emptyView = (LinearLayout) this.findViewById(R.id.用户订单视图暂无内容);

           this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
               @Override
               public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                   //滚动停止且已到底部时加载下一页
                   if (newState == 0) {
                       // canScrollVertically(1) is false once nothing is left below; requiring a
                       // non-empty list keeps an empty or failed first load from triggering
                       // paging, and the loading check stops overlapping requests.
                       if (!UserOrderActivity.this.recyclerView.canScrollVertically(1)
                               && UserOrderActivity.this.orders.size() > 0 && !loading)
                           loadOrders(false);
                   }
               }
           });

           this.backButton.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   UserOrderActivity.this.finish();
               }
           });

           // Must exist before the adapter is created and before the first loadOrders call, since
           // both the adapter and the result handler use this list.
           this.orders = new ArrayList();
           LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
           this.recyclerView.setLayoutManager(linearLayoutManager);
           this.orderAdapter = new OrderListAdapter(this,this.orders);
           this.recyclerView.setAdapter(this.orderAdapter);

           this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
               @Override
               public void onRefresh() {
                   loadOrders(true);
               }
           });

           // Tapping the error view retries as a full refresh, so the list is rebuilt from the
           // first page.
           this.errorView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   loadOrders(true);
               }
           });

           // The first load is a refresh, so the spinner shows and paging starts from a cleared
           // cursor.
           loadOrders(true);
       }

    /**
     * Touches views, so it must run on the UI thread; both status views are hidden up front so
     * that only this request's outcome can show one again.
     */
    public final void loadOrders(boolean refresh) {
        this.emptyView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        loading = true;
        if (refresh) {
            this.refreshLayout.setRefreshing(true);
            this.nextCursor = "";
        }
        // The loader reads nextCursor when its thread runs, after the reset above has already
        // happened.
        new Thread(new OrderLoader(this,refresh)).start();
    }
    /**
     * Holds the activity explicitly and runs off the UI thread; its nested runnables reach the
     * activity through this loader instead of keeping their own reference.
     */
    private static final class OrderLoader implements Runnable {
        private final UserOrderActivity activity;
        private final boolean refresh;

        OrderLoader(UserOrderActivity activity, boolean refresh) {
            this.activity = activity;
            this.refresh = refresh;
     }

        @Override
        public void run() {
            JSONObject request = ApiClient.buildRequestJson(this.activity, "");
            JSONObject params = new JSONObject();
            try {
                // The cursor is read here on the background thread, while the handler writes it on
                // the UI thread.
                params.put("", this.activity.nextCursor);
                request.put("", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String response = ApiClient.sendQuery(request.toString());
            // Results are posted before the pause, so the list updates at once while the spinner
            // stays up.
            this.activity.runOnUiThread(new OrderResultHandler(this,response));
            //刷新动画至少保留一段时间
            try {
                Thread.sleep(800L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Stops the spinner only while the activity is still alive, so no view of a destroyed
            // activity is touched.
            if (this.activity != null && !this.activity.isDestroyed()) {
                this.activity.runOnUiThread(new RefreshStopper(this));
            }
        }

        private static final class OrderResultHandler implements Runnable {
            private final OrderLoader loader;
            private final String response;

            OrderResultHandler(OrderLoader loader, String response) {
                this.loader = loader;
                this.response = response;
            }

            @Override
            public void run() {
                // The list is cleared before the response is checked, so a failed refresh leaves
                // an empty list with the error view shown.
                if (loader.refresh) {
                    this.loader.activity.orders.clear();
                }
                // A network failure on refresh shows the error view; on a next-page load only a
                // toast appears and the existing items stay.
                if (this.response.equals("httpErr")) {
                    if (this.loader.refresh) {
                        this.loader.activity.errorView.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showToast("网络错误");
                    }
                    this.loader.activity.loading = false;
                } else {
                    try {
                        JSONObject responseJson = new JSONObject(this.response);
                        // 200 is success; 201 shows the empty view, but only on refresh; any other
                        // code shows the error view and the server's message.
                        if (responseJson.getInt("") == 200) {
                            this.loader.activity.nextCursor = responseJson.optString("", "");
                            JSONArray dataArray = responseJson.optJSONArray("");
                            // A field missing from an item throws JSONException into the catch
                            // below; items already added from this page stay in the list.
                            for (int i = 0; i < dataArray.length(); i++) {
                                OrderItem item = new OrderItem();
                                item.orderId = dataArray.getJSONObject(i).getString("");
                                item.price = (float) dataArray.getJSONObject(i).getDouble("amount");
                                item.status = dataArray.getJSONObject(i).getInt("state");
                                item.wallpaperId = dataArray.getJSONObject(i).getString("wallpaper_id");
                                item.type = dataArray.getJSONObject(i).getInt("goods_type");
                                item.time = dataArray.getJSONObject(i).getString("create_time");
                                item.creatorId = dataArray.getJSONObject(i).getString("creator_id");
                                item.merchantName = dataArray.getJSONObject(i).getString("creator_name");
                                dataArray.getJSONObject(i).getString("creator_face");
                                item.name = dataArray.getJSONObject(i).getString("name");
                                item.imageName = dataArray.getJSONObject(i).getString("cover");
                                this.loader.activity.orders.add(item);
                            }
                            // After a refresh the list jumps back to the top so the first page is
                            // in view.
                            if (this.loader.refresh) {
                                this.loader.activity.recyclerView.scrollToPosition(0);
                            }
                            this.loader.activity.loading = false;
                        } else if (responseJson.getInt("") == 201) {
                            if (this.loader.refresh) {
                                this.loader.activity.emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            this.loader.activity.loading = false;
                            this.loader.activity.errorView.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(responseJson.getString(""));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        this.loader.activity.loading = false;
                        this.loader.activity.errorView.setVisibility(View.VISIBLE);
                        ToastUtils.showToast("");
                    }
                }
                // Runs after every branch, so a refresh that cleared the list is reflected even
                // when the request failed.
                this.loader.activity.orderAdapter.notifyDataSetChanged();
            }
        }
        /**
         * Posted by the loader after its pause to turn off the pull-to-refresh spinner.
         */
        private static final class RefreshStopper implements Runnable {
            private final OrderLoader loader;

            RefreshStopper(OrderLoader loader) {
                this.loader = loader;
            }

            @Override
            public void run() {
                this.loader.activity.refreshLayout.setRefreshing(false);
            }
        }
    }
}
