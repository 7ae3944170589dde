/*
 * Shows the device's images in a three-column staggered grid and loads them page by page on
 * background threads. On API 23 and later it first checks storage read and write permissions, asks
 * through a dialog when any are missing, and loads only once they are granted. loadImages opens a
 * media store cursor, hands the adapter a fresh list and starts the first LoadImagesTask. A scroll
 * listener starts further loads at the bottom of the grid. The loading flag keeps one load at a
 * time and keeps onDestroy from closing the cursor while a load runs.
 */
package com.zenlerel.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import adapter.ImageSelectListAdapter;

import app.ui2.ToastUtils;

import com.zenlerel.R;

import base.BaseActivity;

import java.util.ArrayList;

import task.LoadImagesTask;
import s3.PermissionCancelListener;
import s3.PermissionDialogKeyListener;
import s3.PermissionRequestListener;

public class ImageSelectActivity extends BaseActivity {
    public AppCompatImageButton backButton;
    public AppCompatTextView titleText;
    public RecyclerView imageList;
    /**
     * Opened by loadImages over the media store and kept open across page loads.
     */
    public Cursor cursor;
    public ImageSelectListAdapter adapter;
    /**
     * The same list object is handed to the adapter, so the grid draws from whatever this list
     * holds.
     */
    public ArrayList images;
    /**
     * True while a load is flagged as running; new loads start only while it is false.
     */
    public boolean loading = false;
    public int pageSize = 61;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        loading = false;
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_image_select);

        backButton = findViewById(R.id.图片选择视图返回);
        imageList = findViewById(R.id.图片选择视图列表);
        titleText = findViewById(R.id.图片选择标题名称);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText(getIntent().getStringExtra("标题名称"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only permissions still missing go into this list, so the dialog asks just for those.
            ArrayList permissionList = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (permissionList.size() == 0) { // 权限均已授予
                loadImages();
            } else { // 缺少权限，弹出提示
                AlertDialog.Builder dialog = new AlertDialog.Builder(ImageSelectActivity.this);
                dialog.setMessage("为读取手机图片设置头像，需要您授予本APP手机存储权限");
                // The listeners receive the activity and the missing list. Results come back to
                // onRequestPermissionsResult, which loads images only for request code 1024.
                dialog.setPositiveButton("授权", new PermissionRequestListener(ImageSelectActivity.this, permissionList));
                dialog.setNegativeButton("取消", new PermissionCancelListener(ImageSelectActivity.this));
                dialog.setOnKeyListener(new PermissionDialogKeyListener(ImageSelectActivity.this));
                Dialog permissionDialog = dialog.create();
                permissionDialog.show();
            }
        } else { // 早于6.0系统的安装既授权，直接读取
            loadImages();
        }
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A load reading the cursor clears loading once done; the cursor is closed only then.
        if (cursor != null && !loading) cursor.close();
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1024:
                boolean hasAllPermissionGranted = true;
                // Any single denial clears the flag. An empty grantResults array leaves it true,
                // so images load.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        hasAllPermissionGranted = false;
                        break;
                    }
                }
                if (hasAllPermissionGranted) {
                    loadImages();
                    break; // 全部授权时跳过下方提示，否则落入 default
                }
            // Any other request code also lands here, showing the toast and closing the picker.
            default:
                ToastUtils.showToast("为确保正常读取本地图片，请您授予本app存储权限");
                finish();
        }
    }
    public final void loadImages(){
        // A fresh list on each call, so the new adapter starts with no earlier items.
        images = new ArrayList();
        // Newest-modified images come first; only the _ID and DATA columns are fetched. The cursor
        // stays in a field and is closed at onDestroy.
        cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                android.provider.MediaStore.Images.Media._ID,
                android.provider.MediaStore.Images.Media.DATA
        }, null, null, android.provider.MediaStore.Images.Media.DATE_MODIFIED + " desc");

        imageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A further page is fetched only when scrolling has stopped, the grid cannot
                // scroll further down, and at least one image is already listed. An empty first
                // result therefore never triggers more loads from scrolling.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && !imageList.canScrollVertically(1) && images.size() > 0){
                    boolean isLoading = loading;
                    if(!isLoading && !isLoading){
                        loading = true;
                        new Thread(new LoadImagesTask(ImageSelectActivity.this)).start();
                    }
                }
            }
        });

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        imageList.setLayoutManager(layoutManager);
        Point windowSize = new Point();
        // The screen width in pixels is passed to the adapter along with the list.
        getWindowManager().getDefaultDisplay().getSize(windowSize);
        adapter = new ImageSelectListAdapter(this, images, windowSize.x);
        imageList.setAdapter(adapter);

        // The first page starts here unless a load is already flagged.
        if(!loading){
            loading = true;
            new Thread(new LoadImagesTask(this)).start();
        }
    }
}
