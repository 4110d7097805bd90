package com.zenbeno.nektarapps.BarcodeFrameworkController.VisionBarcodeReaderController.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Transparent layer over the camera preview of the barcode scanner screen, on which found
 * barcodes are marked.
 */
public class GraphicOverlay extends View {

    public GraphicOverlay(Context context) {
        super(context);
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
