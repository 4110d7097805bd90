/*
 * Shows a full-screen pager of pictures passed in through the fragment arguments, with the current
 * picture's label as the toolbar subtitle. A long press on a picture opens a menu to save or share
 * it, and to rotate it when the arguments allow. Rotating first checks a permission, then runs a
 * background task that asks the server to rotate the selected picture. Only after a successful
 * reply does it turn the view by 90 degrees. `selectedPosition` is kept by the base gallery class
 * and decides which picture the server rotates.
 */
package com.zenbeno.nektarapps.ViewAssetSummaryController.PhotosTab;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomDialogsController.ImagePreviewView;
import com.zenbeno.nektarapps.CustomUtils.Log;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Database.DaoClasses.Permissions.Permission;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarGalleryFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.ViewAssetSummaryController.AssetSummaryClass;
import com.zenbeno.nektarapps.ViewAssetSummaryController.TaskTab.TaskElementsFragment;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is also the long-click listener for every page's `PhotoView`, so one menu handler
 * serves all pages.
 */
public class PhotoGalleryFragment extends NektarGalleryFragment implements View.OnLongClickListener {
    private static final String TAG = PhotoGalleryFragment.class.getCanonicalName();

    ArrayList<TaskElementsFragment.GenericPictureElement> pictureElements;
    /**
     * Stays true until the first page change, so only the first page built at start can set the
     * subtitle from `instantiateItem`.
     */
    boolean initialLoad = true;
    String title;
    boolean allowRotate = false;

    @Override
    public void getBundleParameters() {
        Bundle args = getArguments();
        if (args != null) {
            pictureElements = args.getParcelableArrayList("pictureElements");
            // Both positions start at the same index, which defaults to 0 when absent, so the
            // pager opens on that picture and rotation targets it until the page changes.
            selectedPosition = preDefinedPosition = args.getInt("preDefinedPosition", 0);
            title = args.getString("title", getString(R.string.menu_item_title_photos));
            allowRotate = args.getBoolean("allowRotate", false);
        }
    }

    @Override
    public void setupToolbar() {
        if (mToolbar == null) {
            return;
        }

        mToolbar.setTitle(title);
        mToolbar.setTitleTextColor(Color.LTGRAY);
        mToolbar.setSubtitleTextColor(Color.WHITE);

        super.setupToolbar();
    }

    @Override
    public void getPagerItems(boolean forceRefill) {
        // The adapter is only built when a refill is forced and there is at least one picture; any
        // other call closes the fragment, so an empty gallery is never shown.
        if (forceRefill &&
                pictureElements != null && !pictureElements.isEmpty()) {
            initializeAdapter();
        } else {
            dismiss();
        }
    }

    @Override
    public void initializeAdapter() {
        // The first call creates and attaches the adapter; later calls keep it and only refresh
        // its data.
        if (mPager != null && mPager.getAdapter() == null) {
            nektarGalleryAdapter = new PicturesPagerAdapter(getContext());
            mPager.setAdapter(nektarGalleryAdapter);

            if (mIndicator != null) {
                mIndicator.setViewPager(mPager);

                // The indicator is cast to `CirclePageIndicator`, so the layout must supply that
                // class or this throws.
                CirclePageIndicator circlePageIndicator = (CirclePageIndicator) mIndicator;
                circlePageIndicator.setSnap(true);
            }

            // The page jump is posted so it runs after the pager has laid out its new adapter.
            if (preDefinedPosition != -1) {
                mPager.post(new Runnable() {
                    @Override
                    public void run() {
                        mPager.setCurrentItem(preDefinedPosition);
                    }
                });
            }
        } else if (mPager != null) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    public class PicturesPagerAdapter extends NektarGalleryAdapter {

        public PicturesPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            return pictureElements.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = mLayoutInflater.inflate(R.layout.fragment_photo_page, container, false);
            PhotoView imageView = itemView.findViewById(R.id.image_view_page);
            imageView.setOnLongClickListener(PhotoGalleryFragment.this);
            TaskElementsFragment.GenericPictureElement pictureElement = pictureElements.get(position);
            if (pictureElement != null && pictureElement.path != null) {
                // The in-memory cache is skipped, so each page built fetches its image again
                // rather than reusing a cached bitmap. Both placeholder and error use the same
                // checkerboard drawable.
                Picasso.with(getContext()).
                        load(pictureElement.path).
                        memoryPolicy(MemoryPolicy.NO_CACHE).
                        fit().
                        centerInside().
                        placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern)).
                        error(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern)).
                        into(imageView);

                // Sets the subtitle for page 0 on the first load only. Later subtitles come from
                // `pageSelected`.
                if (initialLoad && position == 0 && mToolbar != null && pictureElement.mobileLabel != null) {
                    mToolbar.setSubtitle(pictureElement.mobileLabel);
                }
            }

            container.addView(itemView);

            return itemView;
        }
    }

    @Override
    public void pageSelected(int position) {
        super.pageSelected(position);
        // A bad index or a null element on selection is swallowed, leaving the subtitle and
        // `initialLoad` unchanged.
        try {
            TaskElementsFragment.GenericPictureElement pictureElement = pictureElements.get(position);
            if (mToolbar != null) {
                mToolbar.setSubtitle(pictureElement.mobileLabel);
            }
            initialLoad = false;
        } catch (Exception ex) {
            //ignore
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v instanceof PhotoView) {
            // The order of options sets the indexes handled in `createOptionsDialog`: save is 0,
            // share is 1, and rotate, when added, is 2.
            List<CharSequence> options = new ArrayList<>();
            options.add(getString(R.string.save_image_text));
            options.add(getString(R.string.share_image_text));

            if (allowRotate) {
                options.add(getString(R.string.rotate_image_text));
            }

            createOptionsDialog(options.toArray(new CharSequence[options.size()]), v);
            return true;
        }
        return false;
    }

    public void createOptionsDialog(CharSequence[] options, final View anchorView) {
        AlertDialog popupMenu;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setItems(options, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Each index matches the order built in `onLongClick`; the casts hold because
                    // only a `PhotoView`, which is an `ImageView`, reaches this menu.
                    switch (which) {
                        case 0:
                            ImagePreviewView.saveImageToDevice(getContext(), (ImageView) anchorView);
                            break;
                        case 1:
                            ImagePreviewView.shareImage((ImageView) anchorView);
                            break;
                        case 2:
                            rotatePhoto((ImageView) anchorView);
                            break;
                        default:
                            break;
                    }
                }
            });
            popupMenu = builder.show();

            try {
                Window dialogWindow = popupMenu.getWindow();
                // The menu is sized to 60% of the screen width, so on a 1080 px wide screen it is
                // 648 px, and it is placed at the bottom start corner. Layout failures are ignored
                // and keep the default dialog size.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.60);
                dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupMenu.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
            } catch (Exception ex) {
                //ignore
            }
        } catch (Exception ex) {
            Log.e(TAG, "An exception occurred while creating popup menu with options. The exception is as follows: " + ex, ex);
        }
    }

    public void rotatePhoto(ImageView imageView) {
        // Without the rotate permission, a permissions alert is shown and no request is sent.
        if (userHasRotateAssetImagePermission()) {
            //This code will rotate the image on the server and then manually set the rotation here after.
            RotateTaskImageAsync rotateTaskImageAsync = new RotateTaskImageAsync(imageView);
            // Runs on the thread pool, so it does not wait behind other tasks on the serial
            // executor.
            rotateTaskImageAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            showAlertDialog(getString(R.string.bad_perms_text), getString(R.string.bad_perms_msg));
        }
    }

    public boolean userHasRotateAssetImagePermission() {
        String rotateTaskImagePermissionId = getString(R.string.rotate_asset_image_permission_id);
        return Permission.hasPermissionsForDefId(rotateTaskImagePermissionId);
    }

    /**
     * Makes the server call off the UI thread while a spinner blocks input. The view is only
     * turned after the server reports success.
     */
    private class RotateTaskImageAsync extends AsyncTask<Void, Void, NektarResult> {

        ImageView imageView;
        ProgressDialog progressDialog;

        private RotateTaskImageAsync(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cancelling here skips `doInBackground`. The `onCancelled` path then finds no
            // progress dialog and shows nothing more, because the network alert has already been
            // shown.
            if (!isNetworkReachable()) {
                cancel(true);
                showAlertDialog(getString(R.string.network_status_text), getString(R.string.error_active_internet_msg));
                return;
            }

            progressDialog = new ProgressDialog(getContext());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.processing_msg));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onCancelled(NektarResult nektarResult) {
            super.onCancelled(nektarResult);
            // A result is passed on only when it is not null, so a result that was computed is
            // still applied after a late cancel.
            if (nektarResult != null) {
                onPostExecute(nektarResult);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

            // A cancel from `onPreExecute` has already shown the network alert and has no dialog.
            if (progressDialog != null) {
                // A fresh result stands for failure here, so the spinner is closed and the rotate
                // error is shown.
                NektarResult nektarResult = new NektarResult();
                onPostExecute(nektarResult);
            }
        }

        @Override
        protected NektarResult doInBackground(Void... voids) {
            // Guards the index: with 3 pictures only positions 0 to 2 pass, and -1 means no page
            // is selected.
            if (selectedPosition != -1 && selectedPosition <= pictureElements.size() - 1) {
                TaskElementsFragment.GenericPictureElement pictureElement = pictureElements.get(selectedPosition);
                String elementType = null;
                // The type is picked from the path by the first match in the order photo,
                // signature, sketch. A path that matches none, or a picture with no value, sends
                // no request.
                if (pictureElement.path.toLowerCase().contains("photo")) {
                    elementType = "photo";
                } else if (pictureElement.path.toLowerCase().contains("signature")) {
                    elementType = "signature";
                } else if (pictureElement.path.toLowerCase().contains("sketch")) {
                    elementType = "sketch";
                }

                if (elementType != null && pictureElement.value != null) {
                    return AssetSummaryClass.rotateTaskImage(elementType, pictureElement.value);
                }
            }

            // A fresh result is returned when no request could be made, and `onPostExecute`
            // reports it as the rotate error.
            return new NektarResult();
        }

        @Override
        protected void onPostExecute(NektarResult nektarResult) {

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (nektarResult.success) {
                // Adds 90 degrees to the view's current rotation, so three rotations from 0 give
                // 270. The image itself is not reloaded.
                imageView.setRotation(imageView.getRotation() + 90);
            } else {
                showAlertDialog(getString(R.string.error_text), getString(R.string.task_image_rotating_error_msg));
            }
        }
    }
}
