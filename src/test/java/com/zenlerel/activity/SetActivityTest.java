package com.zenlerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    // Settings: the shortest play time shows 60s until set; a drag shows and, when it ends, keeps
    // the new time in steps of 10s and flags the change for the player. The ad switch keeps its
    // state; the ICP row opens the filing site.
    @Test
    public void settingsKeepTheirValues() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("60s", set.durationText.getText().toString());
        assertEquals(5, set.durationSeekBar.getProgress());
        set.durationSeekBar.setProgress(2);
        assertEquals("30s", set.durationText.getText().toString());
        shadowOf(set.durationSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(set.durationSeekBar);
        SharedPreferences wallpaper = set.getSharedPreferences("壁纸设置", 4);
        assertEquals(30, wallpaper.getInt("最短播放时长", 0));
        assertTrue(wallpaper.getBoolean("设置变更", false));

        assertTrue(set.personalizedAdSwitch.isChecked());
        set.personalizedAdSwitch.performClick();
        assertFalse(set.getSharedPreferences("广告", 0).getBoolean("个性化广告", true));

        set.icpLayout.performClick();
        Intent site = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://beian.miit.gov.cn/", site.getDataString());
    }
}
