package com.google.android.gms.vision;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Stand-in for Google Play services' vision CameraSource (play-services-vision, not served): on a
 * device it runs the camera into a preview surface and feeds each frame to its detector. This one
 * only keeps whether it was started; it has no camera and sends no frames.
 */
public class CameraSource {

    public static final int CAMERA_FACING_BACK = 0;

    private boolean started;

    private CameraSource() {
    }

    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        started = true;
        return this;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        stop();
    }

    public static class Builder {
        public Builder(Context context, Detector<?> detector) {
        }

        public Builder setFacing(int facing) {
            return this;
        }

        public Builder setAutoFocusEnabled(boolean autoFocusEnabled) {
            return this;
        }

        public CameraSource build() {
            return new CameraSource();
        }
    }
}
