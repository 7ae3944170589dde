/*
 * Converts dp to pixels by scaling with display density, rounding half up.
 */
package com.zenlerel.tools;

import android.app.Activity;

public final class DensityUtil {

    public static int dpToPx(Activity activity, float val) {
        return (int) (val * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
