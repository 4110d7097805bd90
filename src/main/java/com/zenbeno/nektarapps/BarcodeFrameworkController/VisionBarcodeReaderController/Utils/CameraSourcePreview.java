/*
 * Lets start be called before or after the surface exists. start stores the source and starts it
 * at once only if surfaceCreated has already run; otherwise surfaceCreated starts it when the
 * surface appears. The surface callbacks set and clear surfaceAvailable, which both paths read.
 * stop and release act on the last source given, and release also drops it, so a later
 * surfaceCreated starts nothing until start is called again.
 */
package com.zenbeno.nektarapps.BarcodeFrameworkController.VisionBarcodeReaderController.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

/**
 * Holds the camera preview of the barcode scanner screen, filling the screen behind the
 * overlays. The camera source runs into its surface once the surface is there.
 */
public class CameraSourcePreview extends FrameLayout implements SurfaceHolder.Callback {
    private final SurfaceView surfaceView;
    private CameraSource cameraSource;
    private boolean surfaceAvailable = false;

    public CameraSourcePreview(Context context) {
        this(context, null);
    }

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Index 0 puts the surface below any other child, such as overlays declared in the layout.
        addView(surfaceView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void start(CameraSource cameraSource) throws IOException {
        this.cameraSource = cameraSource;
        if (surfaceAvailable) {
            // An IOException from starting here goes to the caller, unlike the start inside
            // surfaceCreated.
            cameraSource.start(surfaceView.getHolder());
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        if (cameraSource != null) {
            try {
                cameraSource.start(holder);
            } catch (IOException | SecurityException e) {
                // When a start fails for lack of camera permission or an I/O error, the source is
                // released and dropped, so the next surface does not retry it.
                release();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceAvailable = false;
    }
}
