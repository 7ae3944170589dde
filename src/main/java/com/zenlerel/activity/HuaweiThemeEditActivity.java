/*
 * Edit screen for one theme whose ID comes in the 主题id intent extra. At creation it shows that ID
 * and starts ThemeEditLoadTask on a background thread. The action button starts ThemeOnlineTask or
 * ThemeOfflineTask depending on mode, and the toolbar's confirm item starts ThemeSaveTask. Each
 * task gets this activity as its only argument, so the public view and data fields are the state
 * the screen shares with them.
 */
package com.zenlerel.activity;

import util.InputUtils;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.zenlerel.R;

import base.BaseActivity;

import org.json.JSONArray;

import t3.ThemeOnlineTask;
import t3.ThemeSaveTask;
import t3.ThemeEditLoadTask;
import t3.ThemeOfflineTask;

public class HuaweiThemeEditActivity extends BaseActivity {

    public Toolbar toolbar;
    public AppCompatEditText nameEdit;//主题名称
    public AppCompatEditText detailEdit;//主题说明
    public AppCompatTextView idText;//主题ID
    public AppCompatButton actionButton;//上架主题，下架主题

    /**
     * A button tap starts ThemeOnlineTask when this is 1 and ThemeOfflineTask when it is 0. Any
     * other value makes the tap do nothing.
     */
    public int mode;//上下架按钮的执行模式，取值1或0
    /**
     * Nothing in this class assigns themeId, themeName or themeImages; they stay null until set
     * from outside.
     */
    public String themeId;//目标主题ID

    public String themeName;//主题名称
    public JSONArray themeImages;//主题图片

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏适配
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        //设置视图
        setContentView(R.layout.activity_huawei_theme_edit);
        //判断intent是不是传递主题ID参数
        if (getIntent().getStringExtra("主题id") == null){
            finish();
        }
        //初始化控件
        toolbar = findViewById(R.id.华为主题编辑工具栏);
        idText = findViewById(R.id.华为主题编辑id);
        nameEdit = findViewById(R.id.华为主题编辑名称);
        detailEdit = findViewById(R.id.华为主题编辑详情);
        actionButton = findViewById(R.id.华为主题编辑上下架);
        //设置Toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("华为主题编辑");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The ID text comes straight from the intent extra, not from themeId.
        idText.setText(getIntent().getStringExtra("主题id"));
        //主题上下架按钮监听器
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mode == 1){
                    new Thread(new ThemeOnlineTask(HuaweiThemeEditActivity.this)).start();
                }else if (mode == 0){
                    new Thread(new ThemeOfflineTask(HuaweiThemeEditActivity.this)).start();
                }
            }
        });
        //加载主题信息
        new Thread(new ThemeEditLoadTask(this)).start();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value matched by case 1 in onOptionsItemSelected; showing it always
        // keeps the confirm action in the toolbar instead of an overflow menu.
        menu.add(0, 1, 1, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only id 1 and the home arrow are handled here; every other id goes to the superclass.
        switch (item.getItemId()){
            default:
                return super.onOptionsItemSelected(item);
            case 1:{
                // Saving starts only when both the name and the detail field hold text.
                // Otherwise the tap is consumed with no feedback.
                if (InputUtils.textLength(nameEdit)>0 && InputUtils.textLength(detailEdit)>0){
                    new Thread(new ThemeSaveTask(HuaweiThemeEditActivity.this)).start();
                }
                return true;
            }
            // The home arrow works only because onCreate calls setDisplayHomeAsUpEnabled(true).
            case android.R.id.home:{
                finish();
                return true;
            }
        }
    }
}
