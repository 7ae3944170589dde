/*
 * Binds the wallpaper play list, drawing each PlayItem from the info.json stored on disk for its
 * id. Ten-character ids are read as downloaded video wallpapers under wallpaper_downloaded, and
 * twelve-character ids as imported image wallpapers under wallpaper_import. For ids of any other
 * length, only the item and index are updated, and the rest keeps what the reused row last showed.
 * The playing row is drawn bold with the animated indicator and its elapsed time; other rows are
 * plain, with the apply button and the size. Each holder wires its root, apply button, indicator
 * and more button to listeners that read the holder's item at click time.
 */
package adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zenlerel.R;
import com.zenlerel.myapp;
import com.zenlerel.tools.FileUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.List;

import fileio.TextFiles;
import model.ImageWallpaperInfo;
import u3.PlayItem;
import model.WallpaperInfo;
import util.InputUtils;

public final class PlayListAdapter extends RecyclerView.Adapter {
    public final List<PlayItem> items;
    public final Fragment fragment;
    public final FragmentActivity activity;

    /**
     * Needs an attached fragment, since the activity is taken once here from getActivity().
     */
    public PlayListAdapter(Fragment fragment, List<PlayItem> items) {
        this.items = items;
        this.fragment = fragment;
        // This activity supplies the files directory, the shared preferences and the Glide
        // fallback for every bind.
        this.activity = fragment.getActivity();
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WallpaperInfo wallpaperInfo;
        PlayListViewHolder playListViewHolder = (PlayListViewHolder) holder;
        playListViewHolder.item = this.items.get(i);
        // The index is one-based with a trailing space, so position 0 shows "1 ".
        playListViewHolder.indexText.setText((i + 1) + " ");
        if (playListViewHolder.item.id.length() == 10) {
            File infoFile = new File(InputUtils.concat(new StringBuilder().append(this.activity.getFilesDir()).append("/wallpaper_downloaded/"), playListViewHolder.item.id, "/info.json"));
            if (infoFile.exists()) {
                // info.json is read and parsed on the UI thread on every bind of this row.
                WallpaperInfo videoInfo = WallpaperInfo.parse(TextFiles.readText(infoFile.getPath()));
                // 列表子项中壁纸名称
                playListViewHolder.nameText.setText(videoInfo.name);
                // 当前正在播放的壁纸
                if (playListViewHolder.item.isPlaying) {
                    playListViewHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
                    playListViewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                    playListViewHolder.setWallpaperButton.setVisibility(View.GONE);
                    playListViewHolder.setWallpaperIndicator.show();
                    // The elapsed/total form is used only when the play manager holds at least two
                    // tracks and its order mode passes this check; otherwise only the elapsed time
                    // is shown.
                    if (!myapp.play_manager.orderMode.equals("") && myapp.play_manager.tracks.size() >= 2) {
                        // The minimum play time defaults to 60 when the preference has never been
                        // written.
                        int minDuration = this.activity.getSharedPreferences("", Activity.MODE_MULTI_PROCESS).getInt("最短播放时长", 60);
                        float totalDuration = videoInfo.video.duration;
                        // Adds the clip length until the total reaches the minimum, giving the
                        // smallest multiple not below it; for example, duration 25 with minimum 60
                        // goes 25, 50, 75, and 75 is shown. A zero or negative duration skips the
                        // loop, so it cannot spin, and leaves the raw duration.
                        while (videoInfo.video.duration > 0 && totalDuration < minDuration) {
                            totalDuration += videoInfo.video.duration;
                        }
                        // Elapsed time comes from the "当前播放时间" preference, with a default of 0,
                        // and both values are formatted by FileUtils.formatTime.
                        playListViewHolder.sizeText.setText(FileUtils.formatTime(this.activity.getSharedPreferences("当前播放时间", Activity.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)) + "/" + FileUtils.formatTime((int) totalDuration));
                        // wallpaperInfo is set in each of the three branches, so the resolution
                        // badge below can read it.
                        wallpaperInfo = videoInfo;
                    } else {
                        playListViewHolder.sizeText.setText(FileUtils.formatTime(this.activity.getSharedPreferences("当前播放时间", Activity.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)));
                        wallpaperInfo = videoInfo;
                    }
                } else {
                    // 壁纸大小
                    playListViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                    playListViewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
                    playListViewHolder.setWallpaperButton.setVisibility(View.VISIBLE);
                    playListViewHolder.setWallpaperIndicator.hide();
                    // The size is converted from kilobytes by dividing by 1024.0, so 5120 becomes
                    // 5.0 before formatting.
                    playListViewHolder.sizeText.setText(String.format("", videoInfo.video.sizeKb / 1024.0d) + "");
                    wallpaperInfo = videoInfo;
                }
                // Downloaded wallpapers get the resolution badge, whose text is derived from the
                // video code by FileUtils.formatResolution.
                playListViewHolder.resolutionText.setBackgroundResource(R.drawable.play_list_item_res_bg);
                playListViewHolder.resolutionText.setTextColor(-9729800);
                playListViewHolder.resolutionText.setText(FileUtils.formatResolution(wallpaperInfo.video.code));
                // 图标
                if (this.fragment != null) {
                    // When a fragment is present, Glide is bound to it so loads follow the
                    // fragment's lifecycle; otherwise the load is tied to the activity.
                    Glide.with(this.fragment).load(this.activity.getFilesDir() + "/wallpaper_downloaded/" + playListViewHolder.item.id + "").centerCrop().dontAnimate().into(playListViewHolder.iconImage);
                } else {
                    Glide.with(this.activity).load(this.activity.getFilesDir() + "/wallpaper_downloaded/" + playListViewHolder.item.id + "").centerCrop().dontAnimate().into(playListViewHolder.iconImage);
                }
            } else {
                // 壁纸文件已不存在
                playListViewHolder.nameText.setText("已删除的壁纸");
                // When info.json is missing, only the name and typefaces are reset; the icon,
                // size, badge and button visibility keep what the reused holder showed before.
                playListViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                playListViewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
            }
        } else if (playListViewHolder.item.id.length() == 12) {
            // Imported wallpapers use the same layout under wallpaper_import, keyed by the
            // twelve-character id.
            File infoFile = new File(InputUtils.concat(new StringBuilder().append(this.activity.getFilesDir()).append("/wallpaper_import/"), playListViewHolder.item.id, "/info.json"));
            if (infoFile.exists()) {
                ImageWallpaperInfo imageInfo = ImageWallpaperInfo.parse(TextFiles.readText(infoFile.getPath()));
                // 名称
                playListViewHolder.nameText.setText(imageInfo.name);
                // 未在播放的壁纸
                if (!playListViewHolder.item.isPlaying) {
                    // 大小
                    playListViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                    playListViewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
                    playListViewHolder.setWallpaperButton.setVisibility(View.VISIBLE);
                    playListViewHolder.setWallpaperIndicator.hide();
                    // The same division by 1024.0 as for video sizes is applied to the image's
                    // size field.
                    playListViewHolder.sizeText.setText(String.format("", imageInfo.size / 1024.0d) + "");
                } else {
                    playListViewHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);
                    playListViewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD_ITALIC);
                    playListViewHolder.setWallpaperButton.setVisibility(View.GONE);
                    playListViewHolder.setWallpaperIndicator.show();
                    if (!myapp.play_manager.orderMode.equals("") && myapp.play_manager.tracks.size() >= 2) {
                        int minDuration = this.activity.getSharedPreferences("", Activity.MODE_MULTI_PROCESS).getInt("最短播放时长", 60);
                        float totalDuration = imageInfo.duration;
                        // The same rounding up to a multiple of the image's duration as for
                        // videos; a non-positive duration leaves the total unchanged.
                        while (imageInfo.duration > 0 && totalDuration < minDuration) {
                            totalDuration += imageInfo.duration;
                        }
                        playListViewHolder.sizeText.setText(FileUtils.formatTime(this.activity.getSharedPreferences("当前播放时间", Activity.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)) + "/" + FileUtils.formatTime((int) totalDuration));
                    } else {
                        playListViewHolder.sizeText.setText(FileUtils.formatTime(this.activity.getSharedPreferences("当前播放时间", Activity.MODE_MULTI_PROCESS).getInt("当前播放时间", 0)));
                    }
                }
                // 分辨率
                playListViewHolder.resolutionText.setBackgroundResource(R.drawable.play_list_item_local_bg);
                // Imported wallpapers get the local badge background, and the badge text is set
                // from a literal instead of a resolution.
                playListViewHolder.resolutionText.setTextColor(-6710887);
                playListViewHolder.resolutionText.setText("");
                // 图标
                if (this.fragment != null) {
                    Glide.with(this.fragment).load(this.activity.getFilesDir() + "/wallpaper_import/" + playListViewHolder.item.id + "").centerCrop().dontAnimate().into(playListViewHolder.iconImage);
                } else {
                    Glide.with(this.activity).load(this.activity.getFilesDir() + "/wallpaper_import/" + playListViewHolder.item.id + "").centerCrop().dontAnimate().into(playListViewHolder.iconImage);
                }
            } else {
                // The missing-file case here resets the same few fields as for downloaded
                // wallpapers, and the rest stays stale.
                playListViewHolder.nameText.setText("已删除的壁纸");
                playListViewHolder.nameText.setTypeface(Typeface.DEFAULT);
                playListViewHolder.indexText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int viewType) {
        // The holder receives this adapter's activity, which its listeners use to start the
        // wallpaper and to open the popup menu.
        return new PlayListViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.item_play_list, recyclerView, false), this.activity);
    }

    /**
     * item is reassigned on each bind. The four listeners are attached once in the constructor and
     * hold this holder, not an item, so every click acts on the row's current binding.
     */
    public final class PlayListViewHolder extends RecyclerView.ViewHolder {
        public final AVLoadingIndicatorView setWallpaperIndicator;
        public final AppCompatTextView indexText;
        public PlayItem item;
        public final Activity activity;
        public final AppCompatTextView nameText;
        public final AppCompatImageView iconImage;
        public final AppCompatTextView resolutionText;
        public final AppCompatTextView sizeText;
        public final AppCompatImageButton setWallpaperButton;
        public final AppCompatImageButton moreButton;

        public PlayListViewHolder(View view, FragmentActivity activity) {
            super(view);
            this.activity = activity;
            this.nameText = (AppCompatTextView) view.findViewById(R.id.播放列表子项名称);
            this.iconImage = (AppCompatImageView) view.findViewById(R.id.播放列表子项图标);
            this.resolutionText = (AppCompatTextView) view.findViewById(R.id.播放列表子项分辨率);
            this.sizeText = (AppCompatTextView) view.findViewById(R.id.播放列表子项大小);
            RelativeLayout rootLayout = (RelativeLayout) view.findViewById(R.id.播放列表子项根布局);
            this.setWallpaperButton = (AppCompatImageButton) view.findViewById(R.id.播放列表子项设置壁纸);
            this.moreButton = (AppCompatImageButton) view.findViewById(R.id.播放列表子项更多);
            this.indexText = (AppCompatTextView) view.findViewById(R.id.播放列表子项序号);
            this.setWallpaperIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.播放列表子项设置壁纸动态图标);
            // The root, apply button, indicator and more button each get their own listener
            // instance bound to this holder.
            rootLayout.setOnClickListener(new LocalWallpaperClickListener(this));
            this.setWallpaperButton.setOnClickListener(new ApplyWallpaperClickListener(this));
            this.setWallpaperIndicator.setOnClickListener(new ApplyWallpaperIndicatorClickListener(this));
            this.moreButton.setOnClickListener(new PlayItemMoreListener(this));
        }
    }
}
