package com.zenlerel.tools;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.ui2.TextureRenderer;

/**
 * A WallpaperService whose engines draw with OpenGL ES 2 through a GLSurfaceView that renders on
 * the engine's own surface.
 */
public abstract class BaseWallpaperService extends WallpaperService {

    public class BaseEngine extends Engine {
        public SurfaceRenderer surfaceRenderer;

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (surfaceRenderer != null) surfaceRenderer.detach();
        }

        /**
         * Draws the decoder's frames with a TextureRenderer (drawer) on the engine's surface. The
         * listener hears when the drawer's SurfaceTexture exists.
         */
        public class SurfaceRenderer extends GLSurfaceView {
            public final TextureRenderer drawer;

            public SurfaceRenderer(Context context, RenderListener listener) {
                super(context);
                surfaceRenderer = this;
                drawer = new TextureRenderer(listener, this);
                setEGLContextClientVersion(2);
                setRenderer(drawer);
                setRenderMode(RENDERMODE_WHEN_DIRTY);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            /** Ends the GL thread, as a view does when it leaves its window. */
            public void detach() {
                onDetachedFromWindow();
            }
        }
    }
}
