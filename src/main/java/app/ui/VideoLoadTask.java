package app.ui;

import java.util.ArrayList;

/**
 * Reads the next fragment.limit video paths ("_data") from the fragment's cursor, then on the UI
 * thread adds them to the recent-video list and refreshes it.
 */
public final class VideoLoadTask implements Runnable {
    public final VideoSelectFragment fragment;

    public VideoLoadTask(VideoSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final ArrayList<String> paths = new ArrayList<>();
        // MediaStore may answer null when it cannot query; nothing is added then.
        if (fragment.cursor != null) {
            // One reader at a time moves the shared cursor.
            synchronized (fragment.cursor) {
                int column = fragment.cursor.getColumnIndexOrThrow("_data");
                while (paths.size() < fragment.limit && fragment.cursor.moveToNext()) {
                    paths.add(fragment.cursor.getString(column));
                }
            }
        }
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.videos.addAll(paths);
                fragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
