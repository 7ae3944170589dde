/*
 * Builds the side drawer of the main screen: it inflates the layout, pads it below the status bar
 * and wires each row to an action. Follow and history rows open a login screen when no token is
 * stored, otherwise their own lists; help, agreement and privacy rows open a web view with a fixed
 * address. Settings opens on click and, for a logged-in user with a positive type, a test screen
 * on long press. Update state comes only from stored preferences compared with the installed
 * version code, through hasNewVersion, which drives the red badge and the update dialog; closing
 * the wallpaper shows the host's loading dialog and hands the work to ClearWallpaperTask.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.zenlerel.R;
import com.zenlerel.activity.FollowListActivity;
import com.zenlerel.activity.IndexActivity;
import com.zenlerel.activity.JSTestActivity;
import com.zenlerel.activity.LoginOrSignActivity;
import com.zenlerel.activity.SeeLogActivity;
import com.zenlerel.activity.SetActivity;
import com.zenlerel.activity.WebViewActivity;
import com.zenlerel.myapp;
import com.zenlerel.tools.installapk;

import app.ui2.ToastUtils;

public class IndexDrawerFragment extends androidx.fragment.app.Fragment
{
    public View rootView;
    public RelativeLayout drawerRoot;
    public LinearLayout followItem, historyItem, helpItem, agreementItem, privacyItem, updateItem, settingsItem, versionItem, closeWallpaperItem;
    public AppCompatTextView versionText;
    /**
     * Fetched once, but read on each click, so a token saved after the drawer was built is still
     * seen.
     */
    public SharedPreferences prefs;
    /**
     * Its visibility is set only in onViewCreated, from hasNewVersion.
     */
    public View updateBadge; // 小红点

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_index_drawer, container, false);
        drawerRoot = rootView.findViewById(R.id.主页侧滑栏视图根布局);
        followItem = rootView.findViewById(R.id.主页侧滑栏视图我的关注);
        historyItem = rootView.findViewById(R.id.主页侧滑栏视图浏览记录);
        helpItem = rootView.findViewById(R.id.主页侧滑栏视图使用帮助);
        agreementItem = rootView.findViewById(R.id.主页侧滑栏视图用户协议);
        privacyItem = rootView.findViewById(R.id.主页侧滑栏视图隐私政策);
        updateItem = rootView.findViewById(R.id.主页侧滑栏视图检查更新);
        settingsItem = rootView.findViewById(R.id.主页侧滑栏视图设置);
        versionItem = rootView.findViewById(R.id.主页侧滑栏视图版本);
        versionText = rootView.findViewById(R.id.主页侧滑栏视图版本文本);
        closeWallpaperItem = rootView.findViewById(R.id.主页侧滑栏视图关闭壁纸);
        updateBadge = rootView.findViewById(R.id.主页侧滑栏视图可更新);
        // 获取状态栏高度
        int statusHeight = 0;
        // getIdentifier returns 0 when no such dimension exists, so the top padding then stays 0;
        // otherwise the drawer content starts below the status bar.
        int resourceId = getActivity().getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) statusHeight = getActivity().getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        drawerRoot.setPadding(0, statusHeight, 0, 0);
        prefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        followItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An absent token reads as the default empty string, so missing and empty both
                // count as logged out.
                if (prefs.getString("token", "").equals("")){
                    Intent suiyi = new Intent();
                    suiyi.setClass(getActivity(), LoginOrSignActivity.class);
                    getActivity().startActivity(suiyi);
                }
                else{
                    Intent suiyi = new Intent();
                    suiyi.setClass(getActivity(), FollowListActivity.class);
                    getActivity().startActivity(suiyi);
                }
            }
        });
        historyItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (prefs.getString("token", "").equals("")){
                    Intent suiyi = new Intent();
                    suiyi.setClass(getActivity(), LoginOrSignActivity.class);
                    getActivity().startActivity(suiyi);
                }
                else{
                    Intent suiyi = new Intent();
                    suiyi.setClass(getActivity(), SeeLogActivity.class);
                    getActivity().startActivity(suiyi);
                }
            }
        });
        helpItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent suiyi = new Intent();
                suiyi.setClass(getActivity(), WebViewActivity.class);
                suiyi.putExtra("", "");
                suiyi.putExtra("", "http://help.sample-app.example");
                startActivity(suiyi);
            }
        });
        agreementItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent suiyi = new Intent();
                suiyi.setClass(getActivity(), WebViewActivity.class);
                suiyi.putExtra("", "");
                suiyi.putExtra("", "http://help.sample-app.example/yhxy240101.html");
                startActivity(suiyi);
            }
        });
        privacyItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent suiyi = new Intent();
                suiyi.setClass(getActivity(), WebViewActivity.class);
                suiyi.putExtra("", "");
                suiyi.putExtra("", "http://help.sample-app.example/yszc240101.html");
                startActivity(suiyi);
            }
        });
        updateItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 先检查本地版本，不访问服务器
                if (hasNewVersion())
                {
                    final SharedPreferences updatePrefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
                    AlertDialog.Builder update = new AlertDialog.Builder(getActivity());
                    update.setCancelable(true);
                    update.setTitle(updatePrefs.getString("", "null"));
                    update.setMessage(updatePrefs.getString("", "null"));
                    update.setPositiveButton("", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // The download uses the stored address; an absent entry passes an
                            // empty string.
                            new installapk().downloadApk(getActivity(), updatePrefs.getString("", ""));
                        }
                    });
                    update.create().show();
                }
                else
                {
                    ToastUtils.showToast("\u5df2\u7ecf\u662f\u6700\u65b0\u7248\u672c\u5566");
                }
            }
        });
        settingsItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent suiyi = new Intent();
                suiyi.setClass(getActivity(), SetActivity.class);
                getActivity().startActivity(suiyi);
            }
        });
        // Returning false leaves the long press unconsumed, so Android also runs the click
        // listener on release.
        settingsItem.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                SharedPreferences local = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
                //登录状态并且type大于0时生效
                if (!local.getString("token", "").equals("") && local.getInt("type", 0) > 0)
                {
                    Intent suiyi = new Intent();
                    suiyi.setClass(getActivity(), JSTestActivity.class);
                    startActivity(suiyi);
                }
                return false;
            }
        });
        // Setting a listener makes the row clickable, but the listener itself does nothing.
        versionItem.setOnClickListener(new EmptyClickListener());
        closeWallpaperItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 显示加载对话框
                if (getActivity() instanceof IndexActivity)
                {
                    ((IndexActivity) getActivity()).loadingDialog.setMessage("");
                    ((IndexActivity) getActivity()).loadingDialog.show();
                }
                // The clear runs on a new thread, and ClearWallpaperTask dismisses the dialog
                // shown above; if the host is not an IndexActivity, no dialog is shown but the
                // task still runs.
                new Thread(new ClearWallpaperTask(IndexDrawerFragment.this)).start();
            }
        });
        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        // versionText is ready here because onCreateView has already assigned it.
        versionText.setText(myapp.versionName);
        // 检查是否有新版本（仅读取本地数据，不访问服务器）
        if (hasNewVersion())
        {
            // 显示小红点
            updateBadge.setVisibility(View.VISIBLE);
        }
        else
        {
            // 隐藏小红点
            updateBadge.setVisibility(View.GONE);
        }
        //更新弹窗更新询问模式
        SharedPreferences local = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        // The installed version code is fetched again here rather than through hasNewVersion; a
        // failed lookup keeps 99999999, which makes the following comparison false for any smaller
        // stored value, so no dialog appears.
        PackageManager packageManager = getActivity().getPackageManager();
        int versionCode = 99999999;
        try
        {
            versionCode = packageManager.getPackageInfo("", 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // 获取失败时保留默认值
        }
        if (versionCode < local.getInt("", 0) && local.getInt("", 0) != local.getInt("", 0))
        {
            final SharedPreferences updatePrefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
            AlertDialog.Builder update = new AlertDialog.Builder(getActivity());
            update.setCancelable(true);
            update.setTitle(updatePrefs.getString("", "null"));
            update.setMessage(updatePrefs.getString("", "null"));
            // The positive button downloads through InstallDialogClickListener; the negative one
            // goes to IgnoreVersionClickListener, both given this fragment.
            update.setPositiveButton("", new InstallDialogClickListener(IndexDrawerFragment.this, updatePrefs));
            update.setNegativeButton("", new IgnoreVersionClickListener(IndexDrawerFragment.this));
            update.create().show();
        }
    }

    // 检查是否有新版本（仅读取本地数据，不访问服务器）
    public final boolean hasNewVersion()
    {
        PackageManager packageManager = getActivity().getPackageManager();
        // Example: installed 105 and stored 110 gives true; a failed lookup leaves 99999999 and
        // gives false unless the stored value is larger; a missing stored value reads as 0, which
        // gives false.
        int versionCode = 99999999;
        try
        {
            versionCode = packageManager.getPackageInfo("", 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // 获取失败时保留默认值
        }
        final SharedPreferences updatePrefs = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        return versionCode < updatePrefs.getInt("", 0);
    }

}
