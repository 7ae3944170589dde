/*
 * Detail screen for one theme, chosen by a non-empty 主题id intent extra, with a horizontal image
 * strip and an action that imports the theme's status bar. Loading and installing run as
 * background tasks that get this activity and work through its public fields. ThemeInfoLoadTask
 * runs at creation, when the failure view is tapped, and when the edit screen returns 792. The
 * install tap passes several gates in order: installable, a non-empty statusBarPath, all-files
 * access on Android 11+, and a check that the target .hwt file is not already there. After that,
 * storage permissions must be granted before ThemeInstallTask starts, and permissionRequested lets
 * it start at most once per activity instance.
 */
package com.zenlerel.activity;

import util.InputUtils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;

import base.BaseActivity;

import j5.ThemeInstallDialog;

import java.io.File;
import java.util.ArrayList;

import t3.ThemeInstallTask;
import t3.ThemeInfoLoadTask;

import u3.ThemeInfoImageAdapter;

import y3.StatusBarImportedDialogFragment;

public class HuaweiThemeInfoActivity extends BaseActivity {

    public String themeId;//主题ID
    /**
     * Both install paths, the direct tap and the permission result, check and set this flag, so
     * ThemeInstallTask starts at most once per activity.
     */
    public boolean permissionRequested;//标记是否已启动导入状态栏任务，防止重复启动

    public AppCompatImageButton backButton;
    public LinearLayout loadFailedView;
    public RecyclerView imageRecycler;
    public RelativeLayout indicatorView;
    public View indicatorBar;
    public AppCompatTextView nameText;
    public AppCompatTextView heatText;
    public AppCompatTextView introText;
    public AppCompatTextView dateText;
    public AppCompatTextView installStatusButton;

    /**
     * The same list object is handed to the adapter, so items added to it later show in the strip
     * once the adapter is notified.
     */
    public ArrayList imageList;
    public LinearLayoutManager layoutManager;
    public ThemeInfoImageAdapter imageAdapter;

    /**
     * Install taps return at once while this is false; nothing in this class sets it to true.
     */
    public boolean installable = false;
    /**
     * Closed and cleared in onDestroy so that no dialog outlives the activity.
     */
    public ThemeInstallDialog installDialog;
    /**
     * An empty path makes install taps return early, and the name becomes the .hwt file name under
     * Huawei/Themes.
     */
    public String statusBarPath = "";
    public String statusBarName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        //初始化变量
        installable = false;
        // The flags are reset before super.onCreate, so a recreated activity starts with
        // installing blocked and the install task allowed again.
        permissionRequested = false;
        super.onCreate(savedInstanceState);
        //状态栏适配
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置视图
        setContentView(R.layout.activity_huawei_theme_info);
        //检查是否传递主题ID启动参数
        if (!getIntent().hasExtra("主题id")){
            finish();
            return;
        }
        //检查主题ID是否为空
        themeId = getIntent().getStringExtra("主题id");
        if (themeId.equals("")){
            finish();
            return;
        }
        //初始化控件
        backButton = findViewById(R.id.华为主题详情视图返回);
        loadFailedView = findViewById(R.id.华为主题详情视图加载失败);
        imageRecycler = findViewById(R.id.华为主题详情视图图片列表);
        indicatorView = findViewById(R.id.华为主题详情视图图片列表指示器);
        indicatorBar = findViewById(R.id.华为主题详情视图图片列表指示器指示条);
        nameText = findViewById(R.id.华为主题详情视图名称);
        heatText = findViewById(R.id.华为主题详情视图热度);
        introText = findViewById(R.id.华为主题详情视图简介);
        dateText = findViewById(R.id.华为主题详情视图日期);
        installStatusButton = findViewById(R.id.华为主题详情视图安装状态栏);
        //加载失败点击重试
        loadFailedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new Thread(new ThemeInfoLoadTask(HuaweiThemeInfoActivity.this)).start();
            }
        });
        //后退按钮监听器
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });
        //判断当前用户是否有管理权限
        SharedPreferences pref = getSharedPreferences("用户",MODE_PRIVATE);
        // Only a signed-in user, meaning a non-empty token, whose stored type is above 0 gets the
        // long-press shortcut to the edit screen.
        if (!pref.getString("token","").equals("") && pref.getInt("type",0)>0){
            //返回按钮长按监听器
            backButton.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    Intent intent = new Intent();
                    //跳转到主题编辑页面
                    intent.setClass(HuaweiThemeInfoActivity.this,HuaweiThemeEditActivity.class);
                    intent.putExtra("主题id",getIntent().getStringExtra("主题id"));
                    // Request code 791 is matched in onActivityResult, and there a result code of
                    // 792 reloads this theme.
                    startActivityForResult(intent,791);
                    return true;
                }
            });
        }
        //初始化列表控件
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        imageList = new ArrayList<>();
        imageAdapter = new ThemeInfoImageAdapter(this,imageList);
        imageRecycler.setLayoutManager(layoutManager);
        imageRecycler.setAdapter(imageAdapter);
        //图片列表用户滑动监听器
        imageRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The indicator bar's position mirrors the list's scroll position. Example: range
                // 3000, extent 1000 and offset 500 give a rate of 500/(3000-1000)=0.25; with an
                // indicator 200 wide and a bar 50 wide, the bar moves 0.25*150=37.5 px.
                int horizontalScrollRange = recyclerView.computeHorizontalScrollRange();//获取图片列表视图滚动总长度
                if (horizontalScrollRange <= 0){
                    horizontalScrollRange = 0;
                }
                int horizontalScrollExtent = recyclerView.computeHorizontalScrollExtent();//获取一屏宽度
                int horizontalScrollOffset = recyclerView.computeHorizontalScrollOffset();//获取滚动坐标
                //计算当前位于整个列表的百分比
                float rate = horizontalScrollRange > horizontalScrollExtent ? (float) (horizontalScrollOffset*1.0/(horizontalScrollRange-horizontalScrollExtent)) : 0;
                //根据比例设置指示条的位置
                float move = rate*(indicatorView.getWidth()-indicatorBar.getWidth());
                indicatorBar.setTranslationX(move);
            }

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
        });
        //安装状态栏按钮监听器
        installStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (!installable){
                    return;
                }
                if (statusBarPath.equals("")){
                    return;
                }
                //判断安卓版本为android11+，并且没有MANAGE_EXTERNAL_STORAGE权限，弹窗引导用户到权限设置页面
                int index = android.os.Build.VERSION.SDK_INT;
                // On Android 11 and later the app needs all-files access to write under external
                // storage, so without it the user is sent to the settings screen and nothing is
                // installed on this tap.
                if (index >= Build.VERSION_CODES.R && Environment.isExternalStorageManager() == false){
                    AlertDialog.Builder builder = new AlertDialog.Builder(HuaweiThemeInfoActivity.this);
                    builder.setTitle("状态栏导入失败");
                    builder.setMessage("因安卓系统限制，我们需要获取所有文件访问权限，才能为您导入状态栏");
                    builder.setCancelable(true);
                    builder.setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:com.zenlerel"));
                            // Request code 666 has no branch in onActivityResult, so coming back
                            // from settings does nothing here; the user must tap again so the
                            // check runs once more.
                            startActivityForResult(intent,666);
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    return;
                }
                File directory = new File(Environment.getExternalStorageDirectory()+"/Huawei/Themes/");
                if (!directory.exists()){
                    directory.mkdirs();
                }
                // For example, a statusBarName of abc gives <external
                // storage>/Huawei/Themes/abc.hwt.
                String path = InputUtils.concat(new StringBuilder().append(Environment.getExternalStorageDirectory()).append("/Huawei/Themes/"),statusBarName,".hwt");
                File themePath = new File(path);
                // If the file already exists, StatusBarImportedDialogFragment is shown and no install
                // task starts.
                if (themePath.exists()){//判断状态栏HWT文件是否已存在
                    StatusBarImportedDialogFragment dlg = new StatusBarImportedDialogFragment();
                    dlg.show(getSupportFragmentManager(),"");
                }else {//判断是否申请READ_EXTERNAL_STORAGE、WRITE_EXTERNAL_STORAGE权限
                    // Only the permissions still missing go into the request; if both are granted
                    // the list is empty and the task can start directly.
                    ArrayList permissionArray = new ArrayList();
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionArray.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissionArray.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if (permissionArray.size() == 0){
                        if (!permissionRequested){
                            permissionRequested = true;
                            new Thread(new ThemeInstallTask(HuaweiThemeInfoActivity.this)).start();//启动导入状态栏任务
                        }
                    }else {
                        String[] permissions = new String[permissionArray.size()];
                        permissionArray.toArray(permissions);
                        // The answer arrives in onRequestPermissionsResult under code 1024.
                        requestPermissions(permissions,1024);//调用Android权限请求对话框
                    }
                }
            }
        });
        //加载主题信息
        new Thread(new ThemeInfoLoadTask(this)).start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The null check covers activities whose dialog was never created.
        if (installDialog != null){
            installDialog.dismiss();
            installDialog = null;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //主题编辑页面返回结果792时，重新加载主题
        if (requestCode == 791 && resultCode == 792){
            new Thread(new ThemeInfoLoadTask(this)).start();
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        // An empty grantResults array, as when the request is cancelled, leaves isAllGranted true,
        // so the install task can still start.
        if (requestCode == 1024){
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (!isAllGranted) {
                // 如果有任一权限被拒绝授权，则直接退出
                Toast.makeText(HuaweiThemeInfoActivity.this,"安装状态栏失败，安装状态栏需要授予“极壁纸”存储权限",Toast.LENGTH_LONG).show();
                // A denied permission closes the whole detail screen, not only the install
                // attempt.
                finish();
                return;
            }
            if (!permissionRequested){
                permissionRequested = true;
                new Thread(new ThemeInstallTask(this)).start();//启动导入状态栏任务
            }
        }else {
            // Any request code other than 1024 also shows the failure toast and closes the screen.
            Toast.makeText(HuaweiThemeInfoActivity.this,"安装状态栏失败，安装状态栏需要授予“极壁纸”存储权限", Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
