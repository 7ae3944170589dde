package display;

import android.view.WindowManager;

public final class CutoutHelper {
    /** Lets the window reach into a display cutout on the short edges (API 28+). */
    public static void applyCutoutMode(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
