package com.zenlerel.tools;

/**
 * Told once by a renderer after it has drawn the frame it was waiting for.
 */
public interface FrameDrawnListener {
    void onFrameDrawn();
}
