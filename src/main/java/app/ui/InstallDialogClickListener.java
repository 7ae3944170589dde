/*
 * Dialog button listener that, when clicked, starts an APK download for the fragment's activity
 * using an address read from the given preferences; an absent entry passes an empty string.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.zenlerel.tools.installapk;

// 安装对话框点击监听器
public final class InstallDialogClickListener implements DialogInterface.OnClickListener
{
    public final IndexDrawerFragment fragment;
    public final SharedPreferences preferences;
    
    public InstallDialogClickListener(IndexDrawerFragment fragment, SharedPreferences preferences)
    {
        this.fragment = fragment;
        this.preferences = preferences;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        new installapk().downloadApk(fragment.getActivity(), preferences.getString("", ""));
    }
}
