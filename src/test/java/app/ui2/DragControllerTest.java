package app.ui2;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DragControllerTest {
    float[] told = new float[3];

    DragController controller(float scaleX) {
        TextureRenderer renderer = new TextureRenderer(() -> { }, null);
        renderer.scaleX = scaleX;
        return new DragController(renderer, 1000, 2000, (x, y, s) -> told = new float[]{x, y, s});
    }

    // The magnet snaps an edge of the video that comes within 0.05 of the screen's edge; without
    // the magnet, or farther away, the placement stays as dragged.
    @Test
    public void magnetSnapsNearbyEdgesOnly() {
        DragController c = controller(2);
        c.magnetEnabled = true;
        // Twice the screen's width: the left edges meet at offset 1 - 1/2 = 0.5.
        c.offsetX = 0.52f;
        c.update();
        assertEquals(0.5f, told[0], 1e-6);
        c.offsetX = 0.6f;
        c.update();
        assertEquals(0.6f, told[0], 1e-6);
        c.magnetEnabled = false;
        c.offsetX = 0.52f;
        c.update();
        assertEquals(0.52f, told[0], 1e-6);
    }

    // Two fingers moving apart scale by the ratio of their distances and leave the offset alone.
    @Test
    public void pinchScalesByTheFingersDistance() {
        DragController c = controller(1);
        c.handleTouch(move(100, 300));
        c.handleTouch(move(100, 500));
        c.update();
        assertEquals(2f, told[2], 1e-6);
        assertEquals(0f, told[0], 1e-6);
    }

    static MotionEvent move(float x0, float x1) {
        MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        p[1].id = 1;
        MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        c[0].x = x0;
        c[1].x = x1;
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
