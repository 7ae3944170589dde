package b4;

import android.content.Context;

/**
 * Stand-in for the video-cache library's store of source information: this replacement needs
 * none, as a cached file is found by its name alone.
 */
public class SourceInfoStorage {
    public SourceInfoStorage(Context context) {
    }
}
