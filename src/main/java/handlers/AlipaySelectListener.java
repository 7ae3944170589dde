/*
 * Marks Alipay as the chosen pay method in the buy dialog, setting the activity's payMethod and
 * giving the Alipay row the selected background and icon and the WeChat row the unselected ones.
 */
package handlers;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.zenlerel.R;
import com.zenlerel.activity.VideoWallpaperInfoActivity;

/** Selects Alipay (payMethod 1); acts only when WeChat was selected. */
public final class AlipaySelectListener implements View.OnClickListener {
    /**
     * The activity whose payMethod is read and changed; the two layouts and icons are that
     * dialog's rows.
     */
    public final VideoWallpaperInfoActivity activity;
    public final LinearLayout alipayLayout, wechatLayout;
    public final AppCompatImageView alipayIcon, wechatIcon;

    public AlipaySelectListener(VideoWallpaperInfoActivity activity, LinearLayout alipayLayout, LinearLayout wechatLayout, AppCompatImageView alipayIcon, AppCompatImageView wechatIcon) {
        this.activity = activity;
        this.alipayLayout = alipayLayout;
        this.wechatLayout = wechatLayout;
        this.alipayIcon = alipayIcon;
        this.wechatIcon = wechatIcon;
    }

    @Override
    public void onClick(View v) {
        // With payMethod already 1, a tap on Alipay changes nothing, so the drawables are only set
        // when the choice moves away from WeChat.
        if (activity.payMethod == 0) {
            activity.payMethod = 1;
            alipayLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_sele_bg);
            wechatLayout.setBackgroundResource(R.drawable.wallpaper_buy_dialog_pay_type_no_sele_bg);
            alipayIcon.setImageResource(R.drawable.wallpaper_pay_type_sele);
            wechatIcon.setImageResource(R.drawable.wallpaper_pay_type_no_sele);
        }
    }
}
