package app.ui2;

import android.view.MotionEvent;

/**
 * Move mode: one finger moves the video, two fingers pinch its scale. Touches change offsetX,
 * offsetY and scale, and DragLoop passes them on to the listener. With the magnet on, an edge or
 * the centre of the video that comes near an edge or the centre of the screen snaps to it.
 * Offsets are in the renderer's units (before scaling) and start from the renderer's values.
 */
public final class DragController {
    public interface PositionListener {
        void onPositionChanged(float xOffset, float yOffset, float scale);
    }

    /** How near, in clip space (the screen spans 2), an edge must come to snap. */
    public static final float MAGNET_DISTANCE = 0.05f;

    public final TextureRenderer renderer;
    public final int width, height;
    public final PositionListener listener;
    public boolean magnetEnabled;
    public Thread thread;
    public float offsetX, offsetY, scale;
    public float lastX, lastY, lastDistance;
    public float sentX, sentY, sentScale;

    public DragController(TextureRenderer renderer, int width, int height, PositionListener listener) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
        this.listener = listener;
        offsetX = sentX = renderer.offsetX;
        offsetY = sentY = renderer.offsetY;
        scale = sentScale = renderer.scale;
    }

    /** A finger went down or up: the next move starts afresh from where the fingers are. */
    public boolean restart = true;

    public void handleTouch(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            restart = true;
            return;
        }
        float x = event.getX(0), y = event.getY(0);
        float d = event.getPointerCount() >= 2 ? (float) Math.hypot(x - event.getX(1), y - event.getY(1)) : 0;
        if (!restart) {
            if (d > 0 && lastDistance > 0) {
                scale = scale * d / lastDistance;
            } else {
                // Pixels to clip space (the screen spans 2), then to offset units before scaling.
                offsetX += 2 * (x - lastX) / width / (renderer.scaleX * scale);
                offsetY -= 2 * (y - lastY) / height / (renderer.scaleY * scale);
            }
        }
        lastX = x;
        lastY = y;
        lastDistance = d;
        restart = false;
    }

    /** Offset (before scaling by s) that snaps to the centre or an edge, else offset itself. */
    public static float snap(float offset, float s) {
        float[] targets = {0f, 1 - 1 / s, 1 / s - 1};
        for (float target : targets) {
            if (Math.abs(s * (offset - target)) < MAGNET_DISTANCE) return target;
        }
        return offset;
    }

    /** Called by DragLoop: tells the listener the placement when it has changed. */
    public void update() {
        float x = offsetX, y = offsetY, s = scale;
        if (magnetEnabled) {
            x = snap(x, renderer.scaleX * s);
            y = snap(y, renderer.scaleY * s);
        }
        if (x != sentX || y != sentY || s != sentScale) {
            sentX = x;
            sentY = y;
            sentScale = s;
            listener.onPositionChanged(x, y, s);
        }
    }
}
