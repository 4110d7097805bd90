package com.zenbeno.nektarapps.BarcodeFrameworkController.VisionBarcodeReaderController.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Frame drawn in the middle of the barcode scanner screen to show where to hold the barcode:
 * the screen outside it is dimmed and the frame is outlined.
 */
public class ViewFinder extends View {
    private final Paint dim = new Paint();
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewFinder(Context context) {
        this(context, null);
    }

    public ViewFinder(Context context, AttributeSet attrs) {
        super(context, attrs);
        dim.setColor(0x60000000);
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float side = Math.min(w, h) * 0.7f;
        float left = (w - side) / 2f;
        float top = (h - side) / 2f;
        canvas.drawRect(0, 0, w, top, dim);
        canvas.drawRect(0, top + side, w, h, dim);
        canvas.drawRect(0, top, left, top + side, dim);
        canvas.drawRect(left + side, top, w, top + side, dim);
        canvas.drawRect(left, top, left + side, top + side, frame);
    }
}
