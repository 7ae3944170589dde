/*
 * Dialog button handler that copies the int stored under "最新版本" into "忽略版本" in the private "版本"
 * preferences; a missing value is stored as 0.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class IgnoreVersionClickListener implements DialogInterface.OnClickListener {
    public final IndexDrawerFragment fragment;
    public IgnoreVersionClickListener(IndexDrawerFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("版本", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("忽略版本", preferences.getInt("最新版本", 0));
        // apply writes in the background, so the click returns without waiting for the disk.
        editor.apply();
    }
}
