package task;

import android.provider.MediaStore;

import com.zenlerel.activity.ImageSelectActivity;

import java.util.ArrayList;

/**
 * Reads the next pageSize image paths from the activity's cursor, then on the UI thread adds them
 * to the list, refreshes the grid and clears the loading flag.
 */
public final class LoadImagesTask implements Runnable {
    public final ImageSelectActivity activity;

    public LoadImagesTask(ImageSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList<String> paths = new ArrayList<>();
        // MediaStore may answer null when it cannot query; nothing is added then.
        if (activity.cursor != null) {
            int column = activity.cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (paths.size() < activity.pageSize && activity.cursor.moveToNext()) {
                paths.add(activity.cursor.getString(column));
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.images.addAll(paths);
                activity.adapter.notifyDataSetChanged();
                activity.loading = false;
            }
        });
    }
}
