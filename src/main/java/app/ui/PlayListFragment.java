/*
 * Shows the wallpaper playlist in a RecyclerView, lets the user pick one of three order modes, and
 * shows the elapsed play time on the playing row. onCreateView binds the views, wires the click
 * handlers and builds a PlaylistManager whose change listener refills the list. onViewCreated
 * relies on that manager to select the mode tab, attach the adapter and register
 * PlayListPreDrawListener. The elapsed time lives in the multi-process preference 当前播放时间: mode
 * changes reset it to 0, and onResume briefly polls it so updateTimeLabels can redraw the playing
 * row.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlerel.R;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.SearchInputActivity;
import com.zenlerel.myapp;
import com.zenlerel.tools.PlaylistManager;
import com.zenlerel.tools.wallpaper_start;
import com.google.android.material.appbar.AppBarLayout;
import com.wang.avi.AVLoadingIndicatorView;

import adapter.PlayListAdapter;
import java.io.File;
import java.util.ArrayList;
import model.ImageWallpaperInfo;
import u3.PlayItem;
import model.WallpaperInfo;
import com.zenlerel.tools.FileUtils;
import fileio.TextFiles;

public class PlayListFragment extends Fragment
{
    public View rootView;
    /**
     * Clickable rows for the three order modes. Each click restyles the tabs, stores its mode and
     * resets the play time.
     */
    public LinearLayout 单张循环布局, 顺序播放布局, 随机播放布局;
    /**
     * Selection marks beside the modes. After any select*Tab call exactly one is VISIBLE and the
     * other two are GONE.
     */
    public AppCompatImageView 单张循环图标, 顺序播放图标, 随机播放图标;
    public AppCompatTextView 单张循环文本, 顺序播放文本, 随机播放文本;
    
    /**
     * Raw list behind the adapter. onViewCreated first points it at the manager's tracks list
     * object, and the change listener later refills it in place.
     */
    public ArrayList playItems;
    public RecyclerView 播放列表;
    public LinearLayoutManager layoutManager;

    public AppCompatImageButton 搜索按钮;
    public PlayListAdapter adapter;
    /**
     * Placeholder for an empty playlist, toggled both by the change listener and by
     * PlayListPreDrawListener.
     */
    public RelativeLayout 暂无壁纸;
    public PlaylistManager playManager;
    
    /**
     * True from the end of onViewCreated until onPause. onResume shows the indicator and polls the
     * play time only while it is set.
     */
    public boolean resumed = false;
    /**
     * Banner shown when the wallpaper service is not running even though a track is selected.
     * Tapping it calls wallpaper_start.start.
     */
    public RelativeLayout 视频壁纸未激活;
    /**
     * Cleared in onViewCreated so that PlayListPreDrawListener scrolls once, on the next draw of
     * the new view.
     */
    public boolean preDrawDone = false;
    /**
     * Index last scrolled to, or -1 before any scroll. It is shared with PlayListPreDrawListener
     * so the list is not scrolled to the same index twice.
     */
    public int lastScrollPosition = -1;
    /**
     * Last value read from the 当前播放时间 preference. The onResume poll compares against it to detect
     * a change.
     */
    public int currentPlayTime; 

    @Override
    public void onResume()
    {
        super.onResume();
        // onPause clears this flag and only onViewCreated sets it again, so the block runs on the
        // first resume after the view is created.
        if(resumed)
        {
            // Only rows currently attached to the list are scanned, and the loop stops at the
            // first row whose item is playing.
            for (int i = 0; i < layoutManager.getChildCount(); i++)
            {
                View childView = layoutManager.getChildAt(i);
                PlayListAdapter.PlayListViewHolder holder = (PlayListAdapter.PlayListViewHolder) 播放列表.getChildViewHolder(childView);
                PlayItem playItem = holder.item;
                if(playItem.isPlaying)
                {
                    holder.setWallpaperIndicator.show();
                    break;
                }
            }
            // 使用独立线程每0.2秒检查当前播放时间是否有变化
            new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // i runs from 0 to 7, giving at most eight checks 200 ms apart, about 1.6
                        // s. The thread then ends even if the value never changed.
                        for(int i = 0; i <= 7; i++)
                        {
                            try
                            {
                                Thread.sleep(200);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                            // Ends the poll once the fragment is detached or its activity
                            // destroyed, because every later step goes through the activity.
                            if(getActivity() == null || getActivity().isDestroyed())
                            {
                                return;
                            }
                            if(getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0) != currentPlayTime)
                            {
                                // The new value is stored first so that later comparisons use it.
                                // The label update touches views, so it is posted to the UI
                                // thread.
                                currentPlayTime = getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0);
                                getActivity().runOnUiThread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            updateTimeLabels();
                                        }
                                    });
                                // One detected change is enough: the poll ends after scheduling a
                                // single label refresh.
                                return;
                            }
                        }
                    }
                }).start();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // playManager was built in onCreateView, which runs before this. The banner needs the
        // wallpaper service to be stopped, at least one track, and a current index of 0 or more.
        if(!wallpaper_start.WallpaperIsRunning(getActivity()) && playManager.tracks != null && playManager.tracks.size() > 0 && playManager.currentIndex >= 0)
        {
            // 壁纸服务未运行时重置当前播放时间
            if(!getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).commit())
            {
                // If commit reports failure, the same write is queued again with apply.
                getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).apply();
            }
            视频壁纸未激活.setVisibility(View.VISIBLE);
        }
        else
        {
            视频壁纸未激活.setVisibility(View.GONE);
        }
        // An orderMode that matches none of the three strings selects no tab and leaves the
        // layout's initial styling.
        if(this.playManager.orderMode.equals("单张循环"))
        {
            selectSingleLoopTab();
        }
        else if(this.playManager.orderMode.equals("顺序播放"))
        {
            selectSequentialTab();
        }
        else if(this.playManager.orderMode.equals("随机播放"))
        {
            selectRandomTab();
        }
        // playItems now refers to the manager's own tracks list object, and the adapter is built
        // with it.
        playItems = this.playManager.tracks;
        layoutManager = new LinearLayoutManager(getActivity());
        adapter = new PlayListAdapter(this, playItems);
        播放列表.setLayoutManager(layoutManager);
        播放列表.setAdapter(adapter);
        // 第一次绘制前滚动到当前播放项
        final ViewTreeObserver observer = view.getViewTreeObserver();
        // The listener is never removed and returns true on every frame. Resetting preDrawDone
        // below limits its work to one pass.
        observer.addOnPreDrawListener(new PlayListPreDrawListener(this));
        // Baseline for the onResume poll, so it reacts only to a value that differs from the one
        // seen when the view was built.
        currentPlayTime = getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0);
        preDrawDone = false;
        // Set last so that the onResume following this view creation runs its indicator and
        // polling block.
        resumed = true;
    }
    
    /**
     * Finds the first attached row whose item is playing and writes the play time into its size
     * label, adding a total when tracks play in turn. A ten-character id is read from
     * wallpaper_downloaded/<id>/info.json as WallpaperInfo, and a twelve-character id from
     * wallpaper_import/<id>/info.json as ImageWallpaperInfo. Any other id length, or a missing
     * file, leaves the label unchanged.
     */
    public void updateTimeLabels()
    {
        for (int i = 0; i < layoutManager.getChildCount(); i++)
        {
            View childView = layoutManager.getChildAt(i);
            PlayListAdapter.PlayListViewHolder holder = (PlayListAdapter.PlayListViewHolder) 播放列表.getChildViewHolder(childView);
            PlayItem playItem = holder.item;
            TextView fileSizeLabel = holder.sizeText;
            if(playItem.isPlaying)
            {
                if(playItem.id.length() == 10)
                {
                    String infoFile = holder.activity.getFilesDir() + "/wallpaper_downloaded/" + playItem.id + "/info.json";
                    File file = new File(infoFile);
                    if (file.exists())
                    {
                        WallpaperInfo info = WallpaperInfo.parse(TextFiles.readText(file.getPath()));
                        // The order mode and track count come from myapp.play_manager, not this
                        // fragment's manager. A total is shown only outside 单张循环 and only when
                        // there are two or more tracks.
                        if(!myapp.play_manager.orderMode.equals("单张循环") && myapp.play_manager.tracks.size() >= 2)
                        {
                            float totalDuration = info.video.duration;
                            int minDuration = holder.activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).getInt("最短播放时长", 60);
                            // The total is the wallpaper's duration repeated until it reaches
                            // "最短播放时长" (default 60). Example: duration 25 with minimum 60 gives
                            // 25, 50, 75, so 75 is shown. A duration of 0 shows a total of 0.
                            while(info.video.duration > 0 && totalDuration < minDuration)
                            {
                                totalDuration += info.video.duration;
                            }
                            fileSizeLabel.setText(FileUtils.formatTime(holder.activity.getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)) + "/" + FileUtils.formatTime((int)totalDuration));
                        }
                        else
                        {
                            // In 单张循环 mode, or with a single track, the label shows the elapsed
                            // time alone.
                            fileSizeLabel.setText(FileUtils.formatTime(holder.activity.getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)));
                        }
                    }
                }
                else if(playItem.id.length() == 12)
                {
                    String infoFile = holder.activity.getFilesDir() + "/wallpaper_import/" + playItem.id + "/info.json";
                    File file = new File(infoFile);
                    if (file.exists())
                    {
                        ImageWallpaperInfo info = ImageWallpaperInfo.parse(TextFiles.readText(file.getPath()));
                        if(!myapp.play_manager.orderMode.equals("单张循环") && myapp.play_manager.tracks.size() >= 2)
                        {
                            // Same repetition as for downloaded wallpapers: a duration of 40 with
                            // a minimum of 90 gives 40, 80, 120, so 120 is the total.
                            float totalDuration = info.duration;
                            int minDuration = holder.activity.getSharedPreferences("壁纸设置", Context.MODE_MULTI_PROCESS).getInt("最短播放时长", 60);
                            while(info.duration > 0 && totalDuration < minDuration)
                            {
                                totalDuration += info.duration;
                            }
                            // The (int) cast drops any fraction, so a total of 62.5 is formatted
                            // as 62.
                            fileSizeLabel.setText(FileUtils.formatTime(holder.activity.getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)) + "/" + FileUtils.formatTime((int)totalDuration));
                        }
                        else
                        {
                            fileSizeLabel.setText(FileUtils.formatTime(holder.activity.getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)));
                        }
                    }
                }
                // Only one playing row is handled. The scan ends here even when its id length
                // matched neither case.
                break;
            }
        }
    }
  
    /**
     * Each of the three select methods makes its own mark VISIBLE with bold #333c4f text, and
     * hides the other two marks with plain #888888 text. They only restyle views and change no
     * mode.
     */
    public void selectSingleLoopTab()
    {
        单张循环图标.setVisibility(View.VISIBLE);
        顺序播放图标.setVisibility(View.GONE);
        随机播放图标.setVisibility(View.GONE);
        
        单张循环文本.setTextColor(Color.parseColor("#333c4f"));
        单张循环文本.setTypeface(Typeface.DEFAULT_BOLD);
        
        顺序播放文本.setTextColor(Color.parseColor("#888888"));
        顺序播放文本.setTypeface(Typeface.DEFAULT);
        
        随机播放文本.setTextColor(Color.parseColor("#888888"));
        随机播放文本.setTypeface(Typeface.DEFAULT);
    }
    
    /**
     * Same styling pattern as selectSingleLoopTab, with the 顺序播放 row highlighted.
     */
    public void selectSequentialTab()
    {
        单张循环图标.setVisibility(View.GONE);
        顺序播放图标.setVisibility(View.VISIBLE);
        随机播放图标.setVisibility(View.GONE);
        
        单张循环文本.setTextColor(Color.parseColor("#888888"));
        单张循环文本.setTypeface(Typeface.DEFAULT);
        
        顺序播放文本.setTextColor(Color.parseColor("#333c4f"));
        顺序播放文本.setTypeface(Typeface.DEFAULT_BOLD);
        
        随机播放文本.setTextColor(Color.parseColor("#888888"));
        随机播放文本.setTypeface(Typeface.DEFAULT);
    }
    
    public void selectRandomTab()
    {
        单张循环图标.setVisibility(View.GONE);
        顺序播放图标.setVisibility(View.GONE);
        随机播放图标.setVisibility(View.VISIBLE);
        
        单张循环文本.setTextColor(Color.parseColor("#888888"));
        单张循环文本.setTypeface(Typeface.DEFAULT);
        
        顺序播放文本.setTextColor(Color.parseColor("#888888"));
        顺序播放文本.setTypeface(Typeface.DEFAULT);
        
        随机播放文本.setTextColor(Color.parseColor("#333c4f"));
        随机播放文本.setTypeface(Typeface.DEFAULT_BOLD);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Views are looked up here and kept in fields. onViewCreated, onStart and the listeners
        // below all assume these fields are set.
        rootView = inflater.inflate(R.layout.fragment_play_list, container, false);
        
        单张循环布局 = rootView.findViewById(R.id.播放列表单张循环);
        顺序播放布局 = rootView.findViewById(R.id.播放列表顺序播放);
        随机播放布局 = rootView.findViewById(R.id.播放列表随机播放);
        
        单张循环图标 = rootView.findViewById(R.id.播放列表单张循环选中图标);
        顺序播放图标 = rootView.findViewById(R.id.播放列表顺序播放选中图标);
        随机播放图标 = rootView.findViewById(R.id.播放列表随机播放选中图标);
        
        单张循环文本 = rootView.findViewById(R.id.播放列表单张循环文本);
        顺序播放文本 = rootView.findViewById(R.id.播放列表顺序播放文本);
        随机播放文本 = rootView.findViewById(R.id.播放列表随机播放文本);
        
        播放列表 = rootView.findViewById(R.id.播放列表播放列表);
        搜索按钮 = rootView.findViewById(R.id.播放列表搜索按钮);
        
        暂无壁纸 = rootView.findViewById(R.id.播放列表暂无壁纸);
        视频壁纸未激活 = rootView.findViewById(R.id.播放列表视频壁纸未激活);
        
        AppBarLayout 顶部栏 = rootView.findViewById(R.id.播放列表顶部栏);
        AppCompatImageButton 侧滑导航栏按钮 = rootView.findViewById(R.id.播放列表侧滑栏按钮);
        侧滑导航栏按钮.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View p1)
                {
                    // Opens the drawer only when the host activity is IndexActivity. In any other
                    // activity the tap does nothing.
                    if(getActivity() instanceof IndexActivity)
                    {
                        ((IndexActivity)getActivity()).drawerLayout.openDrawer(android.view.Gravity.START);
                    }
                }
            });
        
        // 点击视频壁纸未激活提示时
        视频壁纸未激活.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View p1)
                {
                    wallpaper_start.start(getActivity());
                }
            });
        
        单张循环布局.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View p1)
                {
                    selectSingleLoopTab();
                    playManager.setOrderMode("单张循环");
                    // updateTimeLabels reads the mode from myapp.play_manager, so the mode is set
                    // there too before the labels are redrawn.
                    myapp.play_manager.orderMode = "单张循环";
                    // The elapsed time restarts at 0 on every mode change, so the redraw below
                    // shows the reset time.
                    if(!getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).commit())
                    {
                        getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).apply();
                    } 
                    updateTimeLabels();
                }
            });
            
        顺序播放布局.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View p1)
                {
                    // Same steps as the 单张循环 handler: restyle the tabs, store the mode in both
                    // managers, reset the time and redraw the label.
                    selectSequentialTab();
                    playManager.setOrderMode("顺序播放");
                    myapp.play_manager.orderMode = "顺序播放";
                    if(!getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).commit())
                    {
                        getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).apply();
                    } 
                    updateTimeLabels();
                }
            });
            
        随机播放布局.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View p1)
                {
                    // Same steps again, for 随机播放.
                    selectRandomTab();
                    playManager.setOrderMode("随机播放");
                    myapp.play_manager.orderMode = "随机播放";
                    if(!getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).commit())
                    {
                        getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).edit().putInt("当前播放时间", 0).apply();
                    } 
                    updateTimeLabels();
                }
            });
            
        // 点击搜索按钮时
        搜索按钮.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View p1)
                {
                    Intent intent = new Intent();
                    // Uses an explicit intent for SearchInputActivity and passes no extras.
                    intent.setClass(getActivity(), SearchInputActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        
        // 初始化播放列表管理器
        playManager = new PlaylistManager();
        playManager.init(getActivity(), true);
        playManager.listener = new PlaylistManager.PlaylistListener()
            {
                @Override
                public void onChanged()
                {
                    // Changes that arrive after the fragment is detached are dropped, because the
                    // banner test below needs the activity.
                    if(getActivity() != null)
                    {
                        // The list is refilled in place rather than replaced, and the adapter is
                        // then told that every row changed.
                        playItems.clear();
                        playItems.addAll(playManager.tracks);
                        adapter.notifyDataSetChanged();
                        if(playItems.size() == 0)
                        {
                            暂无壁纸.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            暂无壁纸.setVisibility(View.GONE);
                            // 滚动到当前播放项
                            if(playManager.currentIndex >= 0)
                            {
                                // Skips the scroll when the index is unchanged. For example, if
                                // tracks are added while the current index stays at 3, the list
                                // keeps its scroll position.
                                if(lastScrollPosition != playManager.currentIndex)
                                {
                                    lastScrollPosition = playManager.currentIndex;
                                    播放列表.scrollToPosition(playManager.currentIndex);
                                }
                            }
                        }
                        // Same banner test as in onViewCreated, checked again on each change.
                        if(!wallpaper_start.WallpaperIsRunning(getActivity()) && playManager.tracks != null && playManager.tracks.size() > 0 && playManager.currentIndex >= 0)
                        {
                            视频壁纸未激活.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            视频壁纸未激活.setVisibility(View.GONE);
                        }
                    }
                }
            };
        return rootView;
    }
    
    /** Reads the playlist again, e.g. after IndexActivity imported a wallpaper into it. */
    public void refresh()
    {
        playManager.reload();
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The receiver is unregistered through the manager's own context. If the manager holds no
        // receiver, nothing is unregistered.
        if (playManager.receiver != null)
        {
            playManager.context.unregisterReceiver(playManager.receiver);
        }
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Keeps the onResume block from running on later resumes of this view.
        resumed = false;
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
        // Refreshes the baseline before onResume, so its poll looks only for changes made after
        // this point.
        currentPlayTime = getActivity().getSharedPreferences("当前播放时间", Context.MODE_MULTI_PROCESS).getInt("当前播放时间", 0);
        // Fades out and hides the loading indicator of the first attached playing row. The
        // onResume that follows may show it again.
        for (int i = 0; i < layoutManager.getChildCount(); i++)
        {
            View child = layoutManager.getChildAt(i);
            PlayListAdapter.PlayListViewHolder holder = (PlayListAdapter.PlayListViewHolder) 播放列表.getChildViewHolder(child);
            PlayItem playItem = holder.item;
            if (playItem.isPlaying)
            {
                AVLoadingIndicatorView 设置壁纸指示器 = holder.setWallpaperIndicator;
                android.view.animation.Animation animationOut = AnimationUtils.loadAnimation(设置壁纸指示器.getContext(), android.R.anim.fade_out);
                设置壁纸指示器.startAnimation(animationOut);
                设置壁纸指示器.setVisibility(View.GONE);
                break;
            }
        }
    }
}
