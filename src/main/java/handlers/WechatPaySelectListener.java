/*
 * Switches the buy dialog's payment choice to WeChat (payMethod 0). It restyles both option rows
 * and both tick icons.
 */
package handlers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

/** Selects WeChat pay (payMethod 0); acts only when Alipay was selected. */
public final class WechatPaySelectListener implements View.OnClickListener {
    public final VideoWallpaperInfoActivity activity;
    public final LinearLayout wechatLayout, alipayLayout;
    public final AppCompatImageView wechatIcon, alipayIcon;

    public WechatPaySelectListener(VideoWallpaperInfoActivity activity, LinearLayout wechatLayout, LinearLayout alipayLayout, AppCompatImageView wechatIcon, AppCompatImageView alipayIcon) {
        this.activity = activity;
        this.wechatLayout = wechatLayout;
        this.alipayLayout = alipayLayout;
        this.wechatIcon = wechatIcon;
        this.alipayIcon = alipayIcon;
    }

    @Override
    public void onClick(View v) {
        // The listener acts only when payMethod is 1 (Alipay). If payMethod is already 0, or has
        // any other value, the tap does nothing and no styling changes. For example, payMethod 1
        // becomes 0, and the WeChat row and icon switch to the selected resources.
        if (activity.payMethod == 1) {
            activity.payMethod = 0;
            // Both rows and both icons are set each time, so exactly one option looks selected.
            wechatLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_sele_bg);
            alipayLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_no_sele_bg);
            wechatIcon.setImageResource(R.drawable.wallpaper_pay_type_sele);
            alipayIcon.setImageResource(R.drawable.wallpaper_pay_type_no_sele);
        }
    }
}
