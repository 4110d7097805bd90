package com.zenbeno.nektarapps.CustomControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.Locale;

/**
 * A scale bar for a map: a line as long on screen as a round distance (1, 2 or 5 times a power of
 * ten metres, or kilometres from 1 km) at the camera's latitude and zoom, labelled with that
 * distance. It redraws every half second while shown, following the camera.
 */
public class MapScaleBar extends View {

    /** Metres per dp at zoom 0 on the equator (a world 256 dp wide). */
    private static final double EQUATOR_METRES_PER_DP = 156543.03392;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap map;

    public MapScaleBar(Context context) {
        this(context, null);
    }

    public MapScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.BLACK);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
    }

    public void setMap(GoogleMap map) {
        this.map = map;
        invalidate();
    }

    /** The distance the bar stands for and its length in pixels, for at most maxWidthPx. */
    double[] scaleFor(CameraPosition camera, float maxWidthPx) {
        float density = getResources().getDisplayMetrics().density;
        double metresPerPx = EQUATOR_METRES_PER_DP * Math.cos(Math.toRadians(camera.target.latitude)) / Math.pow(2, camera.zoom) / density;
        double maxMetres = metresPerPx * maxWidthPx;
        double power = Math.pow(10, Math.floor(Math.log10(maxMetres)));
        double metres = maxMetres >= 5 * power ? 5 * power : maxMetres >= 2 * power ? 2 * power : power;
        return new double[] {metres, metres / metresPerPx};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null || getWidth() == 0) {
            return;
        }
        double[] scale = scaleFor(map.getCameraPosition(), getWidth() - getPaddingLeft() - getPaddingRight());
        float left = getPaddingLeft();
        float bottom = getHeight() - getPaddingBottom() - linePaint.getStrokeWidth();
        canvas.drawLine(left, bottom, left + (float) scale[1], bottom, linePaint);
        String label = scale[0] >= 1000 ? String.format(Locale.ENGLISH, "%.0f km", scale[0] / 1000) : String.format(Locale.ENGLISH, "%.0f m", scale[0]);
        canvas.drawText(label, left, bottom - linePaint.getStrokeWidth() * 2, textPaint);
        postInvalidateDelayed(500);
    }
}
