/*
 * Shows one video wallpaper for editing, picked by the "壁纸id" intent extra. onCreate binds the
 * views, wires the cover, shelf and reduce-to-1080 actions, creates the loading dialog and starts
 * LoadWallpaperTask on a new thread. Each later change also runs as a task on its own thread and
 * receives this activity. A cover chosen in ImageSelectActivity comes back through
 * onActivityResult and starts CoverUploadTask. The toolbar's confirm item validates price, name,
 * detail and level before starting SaveWallpaperTask.
 */
package com.zenlerel.activity;

import util.InputUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.zenlerel.R;

import base.BaseActivity;

import task.ReduceTo1080Task;
import task.ShelfOnTask;
import task.ShelfOffTask;
import task.CoverUploadTask;
import task.LoadWallpaperTask;
import task.SaveWallpaperTask;

import app.ui2.LoadingDialog;
import app.ui2.ToastUtils;

//视频壁纸编辑界面
public class VideoWallpaperEditActivity extends BaseActivity {

    public AppCompatEditText nameEdit,detailEdit,levelEdit,priceEdit;
    public AppCompatTextView idText,onlineStatusText,exposureText,viewCountText;
    public AppCompatTextView downloadCountText,favoriteCountText,purchaseCountText,purchaseAmountText;
    public Toolbar toolbar;
    public AppCompatImageView coverImage;
    public AppCompatButton shelfButton,reduceButton;

    /**
     * Starts at 1. The shelf dialog reads it twice, once for its message and again on confirm, so
     * the task chosen follows its value at confirm time.
     */
    public int shelfStatus = 1;//0下架状态，1上架状态
    /**
     * Created in onCreate before any task starts; onActivityResult sets its message and shows it
     * before starting the cover upload.
     */
    public  LoadingDialog loadingDialog;//系统进度条

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The light status bar flag gives dark status bar icons on a light background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置浅色状态栏
        setContentView(R.layout.activity_video_wallpaper_edit);
        //没有壁纸id时关闭界面
        if(getIntent().getStringExtra("壁纸id")==null){
            finish();
        }

        toolbar = findViewById(R.id.视频壁纸编辑工具栏);
        idText = findViewById(R.id.视频壁纸编辑id);
        nameEdit = findViewById(R.id.视频壁纸编辑名称);
        detailEdit = findViewById(R.id.视频壁纸编辑详情);
        coverImage = findViewById(R.id.视频壁纸编辑封面);
        onlineStatusText = findViewById(R.id.视频壁纸编辑在线状态);
        shelfButton = findViewById(R.id.视频壁纸编辑上下架);
        exposureText = findViewById(R.id.视频壁纸编辑曝光数);
        viewCountText = findViewById(R.id.视频壁纸编辑浏览数);
        downloadCountText = findViewById(R.id.视频壁纸编辑下载数);
        favoriteCountText = findViewById(R.id.视频壁纸编辑收藏数);
        purchaseCountText = findViewById(R.id.视频壁纸编辑购买量);
        purchaseAmountText = findViewById(R.id.视频壁纸编辑购买金额);
        reduceButton = findViewById(R.id.视频壁纸编辑降1080);
        levelEdit = findViewById(R.id.视频壁纸编辑level);
        priceEdit = findViewById(R.id.视频壁纸编辑价格);

        setSupportActionBar(toolbar);//使用自定义的工具栏
        getSupportActionBar().setTitle("视频壁纸编辑");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The id comes from the same extra that was checked above.
        idText.setText(getIntent().getStringExtra("壁纸id"));

        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoWallpaperEditActivity.this, ImageSelectActivity.class);
                intent.putExtra("标题名称","封面选择");
                // onActivityResult checks for request code 6587, together with result code 8174,
                // before it takes the chosen path.
                VideoWallpaperEditActivity.this.startActivityForResult(intent,6587);
            }
        });


        shelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder  builder;
                builder = new AlertDialog.Builder(VideoWallpaperEditActivity.this);
                // With a value other than 0 or 1, the dialog has no message and its confirm starts
                // no task.
                if(shelfStatus == 1){//上架状态
                    builder.setMessage("确定下架吗？");
                }else if(shelfStatus == 0){//下架状态
                    builder.setMessage("确定上架吗？");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if(shelfStatus == 1){//上架状态
                            // A value of 1 starts ShelfOffTask and 0 starts ShelfOnTask, each on a
                            // new thread off the UI thread.
                            new Thread(new ShelfOffTask(VideoWallpaperEditActivity.this)).start();
                        }else if(shelfStatus == 0){//下架状态
                            new Thread(new ShelfOnTask(VideoWallpaperEditActivity.this)).start();
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });



        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder  builder;
                builder = new AlertDialog.Builder(VideoWallpaperEditActivity.this);
                builder.setMessage("确定降1080吗？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Nothing changes until the dialog is confirmed; cancelling it or
                        // dismissing it starts no task.
                        new Thread(new ReduceTo1080Task(VideoWallpaperEditActivity.this)).start();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });


        //实例化系统进度条
        loadingDialog = new LoadingDialog(this);


        // Started last, after every view field and loadingDialog are assigned.
        new Thread(new LoadWallpaperTask(this)).start();//加载壁纸相关信息

    }



    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Any other request or result code, such as the selector closing without 8174, leaves the
        // cover unchanged and shows no dialog.
        if(requestCode == 6587&&resultCode == 8174){

            // The selector's "path" extra is passed unchanged to CoverUploadTask, and the dialog
            // is shown on the UI thread before that thread starts.
            String guid = data.getStringExtra("path");


            loadingDialog.setMessage("封面修改中");//系统进度条
            loadingDialog.show();

            new Thread(new CoverUploadTask(this,guid)).start();//封面更换并上传
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        // Item id 1 is the case handled in onOptionsItemSelected; SHOW_AS_ACTION_ALWAYS keeps it
        // on the toolbar instead of in the overflow menu.
        menu.add(0, 1, 1, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This id comes from the up arrow enabled in onCreate.
            case android.R.id.home:
                finish();
                return true;

            case 1:

                // An empty price is checked first, and text that is no number such as "." next, so
                // the number parsing below never sees either.
                if(priceEdit.getText().length()==0){
                    ToastUtils.showToast("请输入价格");
                }else if(!priceEdit.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")||Double.valueOf(priceEdit.getText().toString())<0||Double.valueOf(priceEdit.getText().toString())>=100){
                    ToastUtils.showToast("请输入合理价格，大于等于0，小于100");
                }else if(InputUtils.textLength(nameEdit) > 0 && InputUtils.textLength(detailEdit) > 0 && levelEdit.getText().length() == 1){

                    new Thread(new SaveWallpaperTask(this)).start();//执行保存壁纸过程
                }
                // True is returned for every outcome, so the click is consumed even when
                // validation stops the save.
                return true;

            default:


        }
        // Item ids other than home and 1 go to the superclass.
        return super.onOptionsItemSelected(item);
    }



}
