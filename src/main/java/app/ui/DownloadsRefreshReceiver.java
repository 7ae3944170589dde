/*
 * Forwards every broadcast it receives to its DownloadedWallpaperFragment by calling
 * loadDownloads(false); the intent's action and extras are not read.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class DownloadsRefreshReceiver extends BroadcastReceiver {
        public final DownloadedWallpaperFragment fragment;

        public DownloadsRefreshReceiver(DownloadedWallpaperFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            this.fragment.loadDownloads(false);
        }

    }
