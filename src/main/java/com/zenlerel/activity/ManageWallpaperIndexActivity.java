/*
 * Lists wallpaper index entries fetched from the server, sorted by weight, and lets the user add a
 * new entry through a dialog. onCreate wires the RecyclerView to the shared wallpapers list and
 * starts loadWallpapers, which also runs on each pull-to-refresh. WallpaperLoader queries the
 * server on a background thread, then posts WallpaperResultHandler to the UI thread to rebuild the
 * list, and posts RefreshStopper to clear the loading flag and spinner. The loading flag is the
 * only guard against overlapping requests, and only RefreshStopper clears it.
 */
package com.zenlerel.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlerel.R;
import com.zenlerel.tools.ApiClient;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import listener.AddIndexClickListener;

import adapter.WallpaperIndexAdapter;

import model.WallpaperIndexItem;

import app.ui2.ToastUtils;

public class ManageWallpaperIndexActivity extends BaseActivity {
    //数据集
    public ArrayList wallpapers;
    //数据适配
    public WallpaperIndexAdapter adapter;
    //刷新控件
    public SwipeRefreshLayout refreshLayout;
    //滑动列表
    public RecyclerView recyclerView;
    //索引添加弹窗
    public AlertDialog indexDialog;
    //防重复加载
    public boolean loading = false;
    //索引类型
    public String type = "video";

    public void onCreate(Bundle savedInstanceState) {
        loading = false;
        //索引类型
        type = getIntent().getStringExtra("type");
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_manage_wallpaper_index);
        //工具栏
        Toolbar toolbar = (Toolbar) findViewById(R.id.壁纸索引管理工具栏);
        setSupportActionBar(toolbar);
        // The launching intent must carry the type extra, because it is dereferenced here; a
        // missing extra leaves type null and this call throws.
        if(type.equals("video")){
            getSupportActionBar().setTitle("");
        }else{
            getSupportActionBar().setTitle("");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //下拉刷新（刷新壁纸索引列表）
        recyclerView = (RecyclerView) findViewById(R.id.壁纸索引管理列表);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.壁纸索引管理列表下拉刷新);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(){
                loadWallpapers();
            }
        });
        // The adapter is handed this same list object, so the loader's clear and add calls on
        // wallpapers change what the adapter shows; it must be refilled in place, not replaced by
        // a new list afterwards.
        wallpapers = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new WallpaperIndexAdapter(this,wallpapers,type);
        recyclerView.setAdapter(adapter);
        loadWallpapers();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        //添加一个添加按钮
        menu.add(0,1,1,"").setShowAsAction(2);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Item id 1 is the add button created in onCreateOptionsMenu, so the two ids must stay
            // in step.
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(R.layout.dialog_add_find_index);
                indexDialog = builder.create();
                // The dialog's fields are looked up after show(), so the layout given to setView
                // has been inflated into the dialog by then.
                indexDialog.show();
                AppCompatEditText name = (AppCompatEditText) indexDialog.findViewById(R.id.索引添加弹窗名称);
                AppCompatEditText weight = (AppCompatEditText) indexDialog.findViewById(R.id.索引添加弹窗权重);
                // This local type is the dialog's type field and shadows the activity's type
                // string within this case.
                AppCompatEditText type = (AppCompatEditText) indexDialog.findViewById(R.id.索引添加弹窗类型);
                AppCompatEditText tag_id = (AppCompatEditText) indexDialog.findViewById(R.id.索引添加弹窗标签id);
                //确定
                AppCompatButton editOk = (AppCompatButton) indexDialog.findViewById(R.id.索引添加弹窗确定);
                // Reading and saving the entered values is left to AddIndexClickListener, which
                // gets this activity and the four fields.
                editOk.setOnClickListener(new AddIndexClickListener(this,name,type,weight,tag_id));
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void loadWallpapers(){
        // Calls made while a load is in flight are ignored, including a pull-to-refresh, and the
        // spinner stays on until RefreshStopper runs for the current load.
        if(!loading){
            //标记加载状态
            this.loading = true;
            //刷新控件竖着转圈
            refreshLayout.setRefreshing(true);
            //开线程请求服务器
            new Thread(new WallpaperLoader(this)).start();
        }
    }

    //加载壁纸索引
    public final class WallpaperLoader implements Runnable {
        private final ManageWallpaperIndexActivity activity;
        public WallpaperLoader(ManageWallpaperIndexActivity activity){this.activity = activity;}
        /**
         * Runs off the UI thread, so the network call blocks here, and every widget or list change
         * is posted back with runOnUiThread.
         */
        public void run(){
            //构建请求数据
            JSONObject jsonObject;
            if(activity.type.equals("")){
                jsonObject = ApiClient.buildRequestJson(activity,"");
            }else{
                jsonObject = ApiClient.buildRequestJson(activity,"");
            }
            //发送请求获取服务器返回文本
            String jsonString = ApiClient.sendQuery(jsonObject.toString());
            //通知ui更新
            activity.runOnUiThread(new WallpaperResultHandler(this,jsonString));
            //延时关闭刷新
            try {
                // The spinner stays visible at least 800 ms after the result is posted, and
                // loading stays true for that time, so refreshes in this window are dropped; if
                // the sleep is interrupted the stop is still posted, just sooner.
                Thread.sleep(800);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //通知ui关闭刷新控件
            activity.runOnUiThread(new RefreshStopper(this));
        }
        public final class WallpaperResultHandler implements Runnable {
            private final String result;
            private final WallpaperLoader wallpaperLoader;
            public WallpaperResultHandler(WallpaperLoader wallpaperLoader, String jsonString){
                this.wallpaperLoader = wallpaperLoader;
                this.result = jsonString;
            }
            public void run(){
                //判断请求是否失败
                if(result.equals("httpErr")){
                    ToastUtils.showToast("");
                }else{
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("");
                        // Only a code of 200 replaces the list; any other code leaves the previous
                        // entries on screen without a message.
                        if(code == 200){
                            // Clearing and refilling run in the same UI-thread task, so the
                            // adapter never sees a half-built list between them.
                            wallpaperLoader.activity.wallpapers.clear();
                            JSONArray array = object.optJSONArray("");
                            for (int i = 0; i < array.length(); i++) {
                                WallpaperIndexItem item = new WallpaperIndexItem();
                                item.id = array.getJSONObject(i).getString("");
                                item.name = array.getJSONObject(i).getString("name");
                                item.type = array.getJSONObject(i).getString("type");
                                item.tagId = array.getJSONObject(i).getString("tag_id");
                                item.tagName = array.getJSONObject(i).getString("tag_name");
                                // A missing key makes getString or getInt throw JSONException and
                                // ends the loop midway; entries already added stay in the list,
                                // but the sort and notify below are skipped.
                                item.weight = array.getJSONObject(i).getInt("weight");
                                wallpaperLoader.activity.wallpapers.add(item);
                            }
                            // Sorts in place before notifyDataSetChanged, so the adapter redraws
                            // once, already in weight order.
                            Collections.sort(wallpaperLoader.activity.wallpapers,new WeightComparator());
                            wallpaperLoader.activity.adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        ToastUtils.showToast("");
                        e.printStackTrace();
                    }
                }
            }

            //按权重从大到小排序
            public final class WeightComparator implements Comparator{
                public int compare(Object o1,Object o2){
                    WallpaperIndexItem item1=(WallpaperIndexItem) o1;
                    WallpaperIndexItem item2=(WallpaperIndexItem) o2;
                    // A positive result means item2 is heavier, so heavier items come first:
                    // weights 3 and 7 give 7 - 3 = 4, which places the 7 entry ahead.
                    return item2.weight - item1.weight;
                }
            }
        }

        public final class RefreshStopper implements Runnable {
            private final WallpaperLoader loader;
            public RefreshStopper(WallpaperLoader loader){this.loader = loader;}
            /**
             * Clears loading before hiding the spinner, so the next pull or call to loadWallpapers
             * can start a new request.
             */
            public void run() {
                //标记加载完成
                loader.activity.loading = false;
                //关闭刷新控件竖着转圈
                loader.activity.refreshLayout.setRefreshing(false);
            }
        }
    }
}
