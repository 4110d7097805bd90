package com.zenbeno.nektarapps.CustomUtils.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables, vector drawables included, on every API level the app runs on.
 */
public class DrawableUtils {

    public Drawable getVectorDrawableByResId(Context context, @DrawableRes int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
