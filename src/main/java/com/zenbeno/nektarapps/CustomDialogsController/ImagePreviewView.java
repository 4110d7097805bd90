package com.zenbeno.nektarapps.CustomDialogsController;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenbeno.nektarapps.CustomUtils.Log;

import java.io.OutputStream;

/**
 * Saving and sharing the picture an ImageView shows.
 */
public class ImagePreviewView {
    private static final String TAG = ImagePreviewView.class.getSimpleName();

    /** The picture goes to the device's pictures as a JPEG; a toast says whether it did. */
    public static void saveImageToDevice(Context context, ImageView imageView) {
        Uri saved = insertImage(context, imageView);
        Toast.makeText(context, saved != null ? "Image saved." : "The image could not be saved.", Toast.LENGTH_SHORT).show();
    }

    /** The picture is saved as for saveImageToDevice and offered to the apps that take an image. */
    public static void shareImage(ImageView imageView) {
        Context context = imageView.getContext();
        Uri saved = insertImage(context, imageView);
        if (saved == null) {
            Toast.makeText(context, "The image could not be shared.", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, saved)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Uri insertImage(Context context, ImageView imageView) {
        Bitmap bitmap = bitmapOf(imageView.getDrawable());
        if (bitmap == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "image_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            return uri;
        } catch (Exception e) {
            Log.e(TAG, "Saving the image failed", e);
            return null;
        }
    }

    private static Bitmap bitmapOf(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
