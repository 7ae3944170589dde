/*
 * Reacts to the renderer's frame-drawn callback by fading out the play mask over the video and
 * then, a limited number of times, fading in the swipe-up hint for recommendations. The work is
 * posted to the UI thread because it changes views. The hint is governed by the private "上划设置"
 * preferences: it shows only while "已上划" is false and "上划次数" is below 3, and each showing raises
 * that count. It therefore appears at most three times, and never again once the activity records
 * a swipe in "已上划".
 */
package com.zenlerel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zenlerel.tools.FrameDrawnListener;

/**
 * setupPlayerListeners creates a fresh instance and installs it as the renderer's
 * frameDrawnListener each time a player is set up.
 */
public final class FirstFrameListener implements FrameDrawnListener {
    private final VideoWallpaperInfoActivity activity;

    public FirstFrameListener(VideoWallpaperInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFrameDrawn() {
        Runnable fadeTask = new Runnable() {
            @Override
            public void run() {
                // Only a visible mask is faded. Once the fade has ended and set the mask to GONE,
                // further calls do nothing until onPause makes it visible again.
                if (activity.playMask.getVisibility() == View.VISIBLE) {
                    AlphaAnimation fadeOut = new AlphaAnimation(1, 0);//1到0的渐变
                    fadeOut.setInterpolator(new AccelerateInterpolator());//设置加速器
                    fadeOut.setDuration(300);
                    fadeOut.setAnimationListener(new Animation.AnimationListener() {//设置动画事件监听器
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            activity.playMask.setVisibility(View.GONE);//动画效果完成后，隐藏遮罩
                            SharedPreferences swipePrefs = activity.getSharedPreferences("上划设置",Context.MODE_PRIVATE);
                            if(!swipePrefs.getBoolean("已上划",false)&&(swipePrefs.getInt("上划次数",0)<3)){
                                // Count example: a stored count of 2 passes the check, is saved as
                                // 3 and the hint shows. At the next first frame the check fails
                                // and the hint stays hidden.
                                swipePrefs.edit().putInt("上划次数",swipePrefs.getInt("上划次数",0)+1).apply();
                                //还没上划过
                                activity.swipeUpHint.setVisibility(View.VISIBLE);
                                AlphaAnimation fadeIn = new AlphaAnimation(0, 1);//0到1的渐变
                                fadeIn.setInterpolator(new AccelerateInterpolator());//设置加速器
                                fadeIn.setDuration(100);
                                fadeIn.setAnimationListener(new Animation.AnimationListener() {//设置动画事件监听器
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                    }
                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }
                                });
                                activity.swipeUpHint.startAnimation(fadeIn);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    activity.playMask.startAnimation(fadeOut);//开始动画
                }
            }
        };
        activity.runOnUiThread(fadeTask);
    }
}
