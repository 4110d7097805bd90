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
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.R;

import java.io.OutputStream;

/**
 * A picture shown over the screen (fragment_photo_preview: a top toolbar with a back arrow that
 * closes it, the picture, a bottom toolbar), loaded from its address; and saving and sharing the
 * picture an ImageView shows.
 */
public class ImagePreviewView extends PopupWindow {
    private static final String TAG = ImagePreviewView.class.getSimpleName();

    private final ImageView previewImageView;
    private OnImageLoadErrorListener onImageLoadErrorListener;

    public interface OnImageLoadErrorListener {
        void imageLoadError();
    }

    /** The content view is an inflated fragment_photo_preview; -1 for a size fills the screen. */
    public ImagePreviewView(Context context, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        previewImageView = contentView.findViewById(R.id.preview_image_view);
    }

    public void setOnImageLoadErrorListener(OnImageLoadErrorListener onImageLoadErrorListener) {
        this.onImageLoadErrorListener = onImageLoadErrorListener;
    }

    /** Loads the picture; when it can't be had the listener is told. */
    public void setPreviewImage(String url) {
        Picasso.with(previewImageView.getContext()).load(url).into(previewImageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                if (onImageLoadErrorListener != null) {
                    onImageLoadErrorListener.imageLoadError();
                }
            }
        });
    }

    /** Shows the bottom toolbar, with the given menu (-1 for none), or hides it. */
    public void setUpBottomToolbar(boolean visible, int menuResId) {
        Toolbar bottomToolbar = getContentView().findViewById(R.id.bottom_toolbar);
        bottomToolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible && menuResId != -1) {
            bottomToolbar.inflateMenu(menuResId);
        }
    }

    /** The top toolbar's menu (-1 for none), title and subtitle, and a back arrow that closes the preview. */
    public void setUpTopToolbar(int menuResId, String title, String subtitle) {
        Toolbar topToolbar = getContentView().findViewById(R.id.top_toolbar);
        topToolbar.setTitle(title);
        topToolbar.setSubtitle(subtitle);
        topToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        topToolbar.setNavigationOnClickListener(v -> dismiss());
        if (menuResId != -1) {
            topToolbar.inflateMenu(menuResId);
        }
    }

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
