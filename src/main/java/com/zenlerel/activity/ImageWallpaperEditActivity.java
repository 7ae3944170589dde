/*
 * Edits one image wallpaper identified by the intent's wallpaper id and loads its details on a
 * background thread when created. Tapping the cover opens ImageSelectActivity; the picked path
 * comes back through onActivityResult and starts a cover update behind a loading dialog. The shelf
 * button asks for confirmation and then starts the take-off or put-on task according to
 * shelfState. The toolbar's confirm item validates the inputs before starting the save task.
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

import app.ui2.LoadingDialog;
import app.ui2.ToastUtils;

import com.zenlerel.R;

import base.BaseActivity;

import task.SaveImageWallpaperTask;
import task.LoadDetailTask;
import task.PutOnShelfTask;
import task.TakeOffShelfTask;
import task.UpdateCoverTask;

public class ImageWallpaperEditActivity extends BaseActivity {
    public Toolbar toolbar;
    public AppCompatTextView idText, onlineStatusText, exposureCountText, viewCountText, downloadCountText, favoriteCountText, purchaseCountText, purchaseAmountText;
    public AppCompatEditText nameInput, detailInput, levelInput, priceInput;
    public AppCompatImageView coverImage;
    public LoadingDialog loadingDialog;
    public AppCompatButton shelfButton;
    public int shelfState = 1; // 0下架 1上架
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 6587 matches the request made by the cover click. Only result code 8174, carrying a path
        // extra, starts an update, so a cancelled pick changes nothing.
        if(requestCode == 6587 && resultCode == 8174){
            String path =  intent.getStringExtra("path");
            loadingDialog.setMessage("封面修改中");
            loadingDialog.show();
            new Thread(new UpdateCoverTask(ImageWallpaperEditActivity.this, path)).start();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_image_wallpaper_edit);
        // Without a wallpaper id extra, the activity finishes.
        if(getIntent().getStringExtra("壁纸id") == null){
            finish();
        }
        toolbar = findViewById(R.id.图片壁纸编辑工具栏);
        idText = findViewById(R.id.图片壁纸编辑id);
        nameInput = findViewById(R.id.图片壁纸编辑名称);
        detailInput = findViewById(R.id.图片壁纸编辑详情);
        coverImage = findViewById(R.id.图片壁纸编辑封面);
        onlineStatusText = findViewById(R.id.图片壁纸编辑在线状态);
        shelfButton = findViewById(R.id.图片壁纸编辑上下架);
        exposureCountText = findViewById(R.id.图片壁纸编辑曝光数);
        viewCountText = findViewById(R.id.图片壁纸编辑浏览数);
        downloadCountText = findViewById(R.id.图片壁纸编辑下载数);
        favoriteCountText = findViewById(R.id.图片壁纸编辑收藏数);
        purchaseCountText = findViewById(R.id.图片壁纸编辑购买量);
        purchaseAmountText = findViewById(R.id.图片壁纸编辑购买金额);
        levelInput = findViewById(R.id.图片壁纸编辑level);
        priceInput = findViewById(R.id.图片壁纸编辑价格);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("图片壁纸编辑");
        // Enables the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        idText.setText(getIntent().getStringExtra("壁纸id"));
        // Request code 6587 ties this pick to the check in onActivityResult; the extra sets the
        // picker's title.
        coverImage.setOnClickListener(v -> startActivityForResult(new Intent(this, ImageSelectActivity.class).putExtra("标题名称", "封面选择"), 6587));
        shelfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ImageWallpaperEditActivity.this);
                // The prompt follows shelfState: 1 asks whether to take the wallpaper off the
                // shelf and 0 whether to put it on. Any other value leaves the dialog without a
                // message.
                if(shelfState == 1){
                    builder.setMessage("确定下架吗？");
                } else if(shelfState == 0){
                    builder.setMessage("确定上架吗？");
                }
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // shelfState is read again at confirmation, so the task started matches
                        // the state at that moment. With a value other than 0 or 1, confirming
                        // starts nothing.
                        if(shelfState == 1){
                            new Thread(new TakeOffShelfTask(ImageWallpaperEditActivity.this)).start();
                        } else if(shelfState == 0){
                            new Thread(new PutOnShelfTask(ImageWallpaperEditActivity.this)).start();
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
        // Created before the detail load and before any cover result can arrive, since
        // onActivityResult shows it.
        loadingDialog = new LoadingDialog(ImageWallpaperEditActivity.this);
        new Thread(new LoadDetailTask(ImageWallpaperEditActivity.this)).start();
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the one handled as case 1 in onOptionsItemSelected, and it always shows in
        // the toolbar.
        menu.add(Menu.NONE, 1, 1, "确定")
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case 1:
                // Checks in order: price present, then price a number in [0, 100), then name and
                // detail non-empty and level exactly one character. For example, 0 and 99.99 pass,
                // while 100, -1 and "." fail.
                if(priceInput.getText().length() == 0){
                    ToastUtils.showToast("请输入价格");
                } else if(!priceInput.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+") || Double.valueOf(priceInput.getText().toString()) < 0 || Double.valueOf(priceInput.getText().toString()) >= 100){
                    ToastUtils.showToast("请输入合理价格，大于等于0，小于100");
                } else if(InputUtils.textLength(nameInput) <= 0 || InputUtils.textLength(detailInput) <= 0 || levelInput.getText().length() != 1){
                } else {
                    // The save task starts only after every check above passes.
                    new Thread(new SaveImageWallpaperTask(ImageWallpaperEditActivity.this)).start();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks both home and the confirm item as handled here.
        return true;
    }
}
