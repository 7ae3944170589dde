package com.zenlerel.tools;

import app.ui2.TextureRenderer;

/**
 * Told by the wallpaper's renderer when its GL surface and SurfaceTexture are ready for video.
 */
public interface RenderListener extends TextureRenderer.ReadyCallback {
}
