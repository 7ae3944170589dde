/*
 * Settings screen. A seek bar picks the shortest wallpaper play duration in 10-second steps, a
 * switch stores an ad preference, and a row opens an external web page in a browser. Values are
 * read from preferences when the screen opens. The duration is written only when the user lets go
 * of the seek bar; a change flag is then set and the shared play manager is told to reload.
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;
import com.zenlerel.myapp;

import base.BaseActivity;

public class SetActivity extends BaseActivity {
    public AppCompatSeekBar durationSeekBar;

    public AppCompatImageButton backButton;

    public AppCompatTextView durationText;

    public LinearLayout icpLayout;

    public Switch personalizedAdSwitch;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_set);

        backButton = (AppCompatImageButton) findViewById(R.id.设置视图返回);
        durationText = (AppCompatTextView) findViewById(R.id.设置视图最短播放时长设置时长);
        durationSeekBar = (AppCompatSeekBar) findViewById(R.id.设置视图最短播放时长设置拖动条);
        icpLayout = (LinearLayout) findViewById(R.id.设置视图ICP备案号);
        personalizedAdSwitch = (Switch) findViewById(R.id.个性化广告开关);

        // The switch starts on when no value has been stored.
        personalizedAdSwitch.setChecked(getSharedPreferences("广告", Context.MODE_PRIVATE).getBoolean("个性化广告", true));

        // The duration defaults to 60 seconds when unset.
        durationText.setText(getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).getInt("最短播放时长", 60) + "s");

        // Seek bar steps are 10 seconds each, starting at 10s
        durationSeekBar.setProgress((getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).getInt("最短播放时长", 60) / 10) - 1);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label follows the drag, for example progress 2 shows "30s"; nothing is
                // saved until tracking stops.
                durationText.setText(((progress + 1) * 10) + "s");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is converted back to seconds, so progress 5 gives 60. Both writes use
                // commit, which returns only after the value is written, so they are stored before
                // the play manager reloads. MODE_MULTI_PROCESS matches the mode used to read these
                // values.
                SetActivity.this.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putInt("最短播放时长", (durationSeekBar.getProgress() + 1) * 10).commit();
                SetActivity.this.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).edit().putBoolean("设置变更", true).commit();
                myapp.play_manager.reload();
            }
        });

        icpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                intent.setData(uri);
                SetActivity.this.startActivity(intent);
            }
        });

        personalizedAdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener is attached after the initial setChecked, so restoring the stored
                // value does not write it back; each later toggle saves at once.
                SetActivity.this.getSharedPreferences("广告", Context.MODE_PRIVATE).edit().putBoolean("个性化广告", isChecked).apply();
            }
        });
    }
}
