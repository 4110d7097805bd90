/*
 * The screen starts from two arguments, a name and an id, either of which may be null. The name is
 * shown at once, the avatar loads if the id is known, and FetchUserAsync reads the user from the
 * server by id, else by name. showUser then fills the header and detailRows, which DetailsAdapter
 * reads directly. For the signed-in user, the photo capture returns in onActivityResult, goes
 * through UserCropFragment, and ends in UploadPictureAsync, which refreshes this avatar and the
 * drawer's. The binding is cleared in onDestroyView, so the task callbacks check isAdded or
 * binding before they use the views.
 */
package com.zenbeno.nektarapps.UserDetailsController;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zenbeno.nektarapps.CustomClasses.NektarResult;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.LinearLayoutManager;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.DataCollectionController.TaskEntryFragment;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.Functions.InternalStorageFunctions;
import com.zenbeno.nektarapps.MenuController.NavigationDrawerFragment;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.CellTitleCaptionBinding;
import com.zenbeno.nektarapps.databinding.FragmentUserDetailsBinding;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * A user's profile, shown full screen over the screen that opened it: avatar, name, user name and
 * the contact details the server holds for the user. Opened by id (the drawer header) or by user
 * name (work order and message rows). On the user's own profile the camera control takes a new
 * picture, which is cropped, uploaded as the user's picture and kept as userProfilePic.jpg.
 */
public class UserDetailsFragment extends NektarAlertFragment {

    private static final String ARG_USER_NAME = "userName";
    private static final String ARG_USER_ID = "userId";

    private FragmentUserDetailsBinding binding;
    /**
     * Each entry is {label, value}. showUser writes the list and DetailsAdapter reads it; both run
     * on the main thread.
     */
    private final ArrayList<String[]> detailRows = new ArrayList<>();

    public static UserDetailsFragment newInstance(String userName, String userId) {
        UserDetailsFragment fragment = new UserDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, userName);
        args.putString(ARG_USER_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The avatar of a user at 64 x 64.
     */
    public static String getUserAvatarLink(String userId) {
        return getUserAvatarLink(userId, "64", "64");
    }

    /**
     * The address of a user's avatar image. Image loaders send no headers, so the access token
     * goes in the address.
     */
    public static String getUserAvatarLink(String userId, String width, String height) {
        // The format arguments go in the order id, width, height, access token, and the token is
        // an empty string when none is stored. Picasso caches by this full address, so
        // UploadPictureAsync must rebuild the same address, token included, to invalidate it.
        return "https://" + UserConstants.getApiHostname() + "/" + NektarApplication.getResourceString(
                R.string.get_user_avatar_image_get_beta,
                userId,
                width,
                height,
                NektarApplication.getStringFromSharedPrefs("Auth_AccessToken", ""));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built, or the full-screen
        // theme is not applied.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUserDetailsBinding.inflate(inflater, container, false);

        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        binding.toolbar.setTitle(R.string.user_details_title_text);

        String userId = requireArguments().getString(ARG_USER_ID);
        binding.updateUserImage.setText(R.string.fa_camera);
        // The camera control shows only when the stored User_UserID equals the id argument. When
        // the screen is opened by name the id is null, equals(null) is false, and the control
        // stays hidden.
        binding.updateUserImage.setVisibility(sharedPrefs.getString("User_UserID", "").equals(userId) ? View.VISIBLE : View.GONE);
        // The capture result comes back to this fragment's onActivityResult, which accepts only
        // TaskEntryFragment.TAKE_PHOTO_REQUEST.
        binding.updateUserImage.setOnClickListener(v -> TaskEntryFragment.Companion.takePhoto(this));

        String userName = requireArguments().getString(ARG_USER_NAME);
        // This argument shows until the fetch answers. showUser replaces it only if the server
        // sends a non-empty UserName.
        binding.userName.setText(userName);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.userDetailsListview.setLayoutManager(layoutManager);
        binding.userDetailsListview.setAdapter(new DetailsAdapter());

        // Without an id the avatar waits for showUser, which loads it from the fetched UserID.
        if (userId != null) {
            loadAvatar(userId);
        }
        // The pool executor runs the fetch alongside other tasks instead of queuing it behind them
        // on AsyncTask's default serial executor.
        new FetchUserAsync(userName, userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void loadAvatar(String userId) {
        // The avatar is fetched at 128 x 128 and scaled to fit inside the view. A checkerboard
        // shows while it loads, and a user glyph drawn as text shows if the load fails.
        Picasso.with(requireContext().getApplicationContext())
                .load(getUserAvatarLink(userId, "128", "128"))
                .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                .error(new TextDrawable(getContext(), getResources(), getString(R.string.fa_user), 32, R.color.lightGray))
                .fit()
                .centerInside()
                .into(binding.userImage);
    }

    /** The camera's picture goes to the crop screen, which hands the cropped picture to the upload. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's bitmap arrives in the "data" extra. A null intent gives a null picture,
        // which the next check rejects.
        Bitmap picture = data != null ? data.getParcelableExtra("data") : null;
        // A different request code, a cancelled capture or a missing bitmap all end here without
        // effect.
        if (requestCode != TaskEntryFragment.TAKE_PHOTO_REQUEST || resultCode != Activity.RESULT_OK || picture == null) {
            return;
        }
        UserCropFragment crop = UserCropFragment.newInstance(picture);
        // The crop screen is a child dialog. Its Done listener starts the upload on the pool, and
        // closing it with the back arrow uploads nothing.
        crop.setOnDoneListener(cropped -> new UploadPictureAsync(cropped).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        crop.show(getChildFragmentManager(), "UserCropFragment");
    }

    /**
     * Fills the screen from the user object: name, user name and a row per contact detail it has.
     */
    private void showUser(JsonObject user) {
        // The fetch can answer after the view is gone, and then there is nothing to fill.
        if (binding == null) {
            return;
        }
        String fullName = stringOf(user, "FullName");
        String userName = stringOf(user, "UserName");
        binding.name.setText(fullName);
        if (!userName.isEmpty()) {
            binding.userName.setText(userName);
        }

        // The list is cleared first so a repeat call does not add duplicate rows. Rows keep the
        // order email, phone, company and skip empty values, so a user with only an Email gets one
        // row.
        detailRows.clear();
        addRow(R.string.user_details_email_text, stringOf(user, "Email"));
        addRow(R.string.user_details_phone_text, stringOf(user, "Phone"));
        addRow(R.string.user_details_company_text, stringOf(user, "ClientName"));
        binding.userDetailsListview.getAdapter().notifyDataSetChanged();

        // This runs only when the screen was opened by name, because with an id the avatar was
        // already requested in onCreateView.
        if (requireArguments().getString(ARG_USER_ID) == null && user.has("UserID")) {
            loadAvatar(stringOf(user, "UserID"));
        }
    }

    private void addRow(int labelRes, String value) {
        if (!value.isEmpty()) {
            detailRows.add(new String[]{getString(labelRes), value});
        }
    }

    private static String stringOf(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A missing key or a JSON null becomes "", so callers test isEmpty and never null. A
        // number comes back as its text, so 42 becomes "42".
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private class FetchUserAsync extends AsyncTask<Void, Void, JsonElement> {
        private final String userName;
        private final String userId;

        FetchUserAsync(String userName, String userId) {
            this.userName = userName;
            this.userId = userId;
        }

        @Override
        protected JsonElement doInBackground(Void... params) {
            // When both arguments are given, the id is used and the name is ignored.
            return userId != null ? CoreDataFunctions.FetchUserDetailsByUserID(userId)
                    : CoreDataFunctions.FetchUserDetailsByUserName(userName);
        }

        @Override
        protected void onPostExecute(JsonElement user) {
            // Once the fragment is detached, getString would throw for lack of a context, so a
            // late answer is dropped.
            if (!isAdded()) {
                return;
            }
            // A null answer or one that is not an object, such as an array, is reported as a
            // connection error.
            if (user != null && user.isJsonObject()) {
                showUser(user.getAsJsonObject());
            } else {
                showAlertDialog(getString(R.string.user_details_title_text), getString(R.string.error_server_conn_msg));
            }
        }
    }

    /**
     * Uploads the picture as the user's picture; once the server has it, it is kept as
     * userProfilePic.jpg, and the profile (from the server) and the drawer header (from the file) show it.
     */
    private class UploadPictureAsync extends AsyncTask<Void, Void, Boolean> {
        private final Bitmap picture;
        /**
         * The id is read from the arguments when the task is built, so doInBackground does not
         * touch the fragment's arguments.
         */
        private final String userId = requireArguments().getString(ARG_USER_ID);

        UploadPictureAsync(Bitmap picture) {
            this.picture = picture;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The picture is compressed to JPEG at quality 90 in memory.
            picture.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            JsonObject body = new JsonObject();
            // NO_WRAP leaves line breaks out of the Base64 text inside the JSON string.
            body.addProperty("UploadedImageBase64", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
            String url = new Uri.Builder().scheme("https").authority(UserConstants.getApiHostname())
                    .appendPath(NektarApplication.getResourceString(R.string.upload_user_avatar_post_beta, userId)).build().toString();
            JsonElement response = CoreDataFunctions.makePostJsonRequest(url, body);
            // The answer is parsed as a NektarResult. A null answer or success false counts as a
            // failed upload, and nothing is saved locally.
            if (response == null || !new Gson().fromJson(response, NektarResult.class).success) {
                return false;
            }
            // The local file and the User_HasProfilePic flag are written only after the server
            // accepts the picture. This still runs on the background thread.
            InternalStorageFunctions.saveImageToInternalStorage(picture, "userProfilePic.jpg");
            NektarApplication.updateMainSharePreferences("User_HasProfilePic", true);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean uploaded) {
            if (!isAdded()) {
                return;
            }
            if (!uploaded) {
                showAlertDialog(getString(R.string.user_details_title_text), getString(R.string.error_server_conn_msg));
                return;
            }
            // Both cached sizes are dropped, the default 64 and the 128 used by loadAvatar, so the
            // next loads fetch the new picture instead of the cached one.
            Picasso.with(requireContext().getApplicationContext()).invalidate(getUserAvatarLink(userId));
            Picasso.with(requireContext().getApplicationContext()).invalidate(getUserAvatarLink(userId, "128", "128"));
            loadAvatar(userId);
            // The drawer is looked up in the activity's fragment manager. The instanceof test also
            // covers a null result.
            Fragment drawer = requireActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
            if (drawer instanceof NavigationDrawerFragment) {
                ((NavigationDrawerFragment) drawer).updateUserImage();
            }
        }
    }

    private class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.RowHolder> {

        class RowHolder extends RecyclerView.ViewHolder {
            final CellTitleCaptionBinding cell;

            RowHolder(CellTitleCaptionBinding cell) {
                super(cell.getRoot());
                this.cell = cell;
            }
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(CellTitleCaptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            String[] row = detailRows.get(position);
            holder.cell.titleTextView.setText(row[0]);
            holder.cell.captionTextView.setText(row[1]);
            // Rows have only two texts, so the cell's third text is hidden on every bind. Recycled
            // cells therefore never keep a visible third text.
            holder.cell.captionTextView2.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return detailRows.size();
        }
    }
}
