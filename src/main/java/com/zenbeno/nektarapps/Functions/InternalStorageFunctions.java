package com.zenbeno.nektarapps.Functions;

import android.graphics.Bitmap;

import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images kept in the app's private storage (its files folder), by file name.
 */
public class InternalStorageFunctions {
    private static final String TAG = InternalStorageFunctions.class.getName();

    /**
     * @return the stored file, or null when no file of that name is stored
     */
    public static File loadImageFileFromStorage(String fileName) {
        File file = new File(NektarApplication.getAppContext().getFilesDir(), fileName);
        return file.exists() ? file : null;
    }

    /**
     * Writes the bitmap as a JPEG under the given name, replacing any earlier file.
     */
    public static void saveImageToInternalStorage(Bitmap bitmap, String fileName) {
        File file = new File(NektarApplication.getAppContext().getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "Unable to save image " + fileName + ": " + e, e);
        }
    }
}
