/*
 * Shows a short toast centered on screen using a custom layout, replacing any toast already
 * showing. Both methods use the static context and toast, which must be set before the first call
 * because the previous toast is cancelled without a check. showToastOnUiThread does the same work
 * posted to the activity's UI thread.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToastUtils {

    public static Toast toast;
    public static Context context;

    public static void showToast(String text) {
        toast.cancel();
        toast = new Toast(context);
        //使用布局加载器，将布局转换为View对象
        View layout = LayoutInflater.from(context).inflate(com.zenlerel.R.layout.ui_center_toast, null);

        TextView tvTxt = layout.findViewById(com.zenlerel.R.id.ui_center_toast_text);
        tvTxt.setText(text);
        // measure(0, 0) passes unspecified specs, so the text view reports its natural width for
        // the text, which is then fixed as its layout width.
        tvTxt.measure(0, 0);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTxt.getLayoutParams();
        layoutParams.width = tvTxt.getMeasuredWidth();
        tvTxt.setLayoutParams(layoutParams);

        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);


        //设置Toast提示的时长
        toast.setDuration(Toast.LENGTH_SHORT);
        //显示Toast提示信息
        toast.show();
    }

    public static void showToastOnUiThread(Activity activity, String text) {
        // The activity is used only to reach its UI thread; the layout is still inflated from the
        // static context.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                ToastUtils.toast.cancel();
                toast = new Toast(context);
                View layout = LayoutInflater.from(context).inflate(com.zenlerel.R.layout.ui_center_toast, null);
                TextView tvTxt = layout.findViewById(com.zenlerel.R.id.ui_center_toast_text);
                tvTxt.setText(text);
                tvTxt.measure(0, 0);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tvTxt.getLayoutParams();
                layoutParams.width = tvTxt.getMeasuredWidth();
                tvTxt.setLayoutParams(layoutParams);

                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
