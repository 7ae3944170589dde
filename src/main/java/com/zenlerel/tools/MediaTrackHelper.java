/*
 * Finds the first track in a MediaExtractor whose MIME type starts with a given prefix, or returns
 * -1 when none does. A helper instance only holds an activity.
 */
package com.zenlerel.tools;

import android.app.Activity;
import android.media.MediaExtractor;
import android.media.MediaFormat;

public final class MediaTrackHelper {
    public final Activity activity;

    public interface Callback {}

    public MediaTrackHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * A prefix match means a mime of "audio/" selects the first audio track of any codec.
     */
    public static int findTrackByMime(MediaTrackHelper mediaTrackHelper, MediaExtractor extractor, String mime) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(mime)) {
                return i;
            }
        }
        return -1;
    }
}
