package com.zenbeno.nektarapps.UserDetailsController;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.zenbeno.nektarapps.CustomClasses.UserConstants;
import com.zenbeno.nektarapps.CustomControls.LinearLayoutManager;
import com.zenbeno.nektarapps.CustomControls.TextDrawable;
import com.zenbeno.nektarapps.CustomUtils.Utils.DrawableUtils;
import com.zenbeno.nektarapps.Functions.CoreDataFunctions;
import com.zenbeno.nektarapps.NektarApplicationController.NektarApplication;
import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.CellTitleCaptionBinding;
import com.zenbeno.nektarapps.databinding.FragmentUserDetailsBinding;

import java.util.ArrayList;

/**
 * A user's profile, shown full screen over the screen that opened it: avatar, name, user name and
 * the contact details the server holds for the user. Opened by id (the drawer header) or by user
 * name (work order and message rows).
 */
public class UserDetailsFragment extends NektarAlertFragment {

    private static final String ARG_USER_NAME = "userName";
    private static final String ARG_USER_ID = "userId";

    private FragmentUserDetailsBinding binding;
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
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentUserDetailsBinding.inflate(inflater, container, false);

        binding.toolbar.setNavigationIcon(R.drawable.ic_back);
        binding.toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());
        binding.toolbar.setTitle(R.string.user_details_title_text);

        // Changing the picture is not part of the profile screen yet.
        binding.updateUserImage.setVisibility(View.GONE);

        String userName = requireArguments().getString(ARG_USER_NAME);
        binding.userName.setText(userName);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.userDetailsListview.setLayoutManager(layoutManager);
        binding.userDetailsListview.setAdapter(new DetailsAdapter());

        String userId = requireArguments().getString(ARG_USER_ID);
        if (userId != null) {
            loadAvatar(userId);
        }
        new FetchUserAsync(userName, userId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void loadAvatar(String userId) {
        Picasso.with(requireContext().getApplicationContext())
                .load(getUserAvatarLink(userId, "128", "128"))
                .placeholder(new DrawableUtils().getVectorDrawableByResId(getContext(), R.drawable.ic_checkerboard_pattern))
                .error(new TextDrawable(getContext(), getResources(), getString(R.string.fa_user), 32, R.color.lightGray))
                .fit()
                .centerInside()
                .into(binding.userImage);
    }

    /**
     * Fills the screen from the user object: name, user name and a row per contact detail it has.
     */
    private void showUser(JsonObject user) {
        if (binding == null) {
            return;
        }
        String fullName = stringOf(user, "FullName");
        String userName = stringOf(user, "UserName");
        binding.name.setText(fullName);
        if (!userName.isEmpty()) {
            binding.userName.setText(userName);
        }

        detailRows.clear();
        addRow(R.string.user_details_email_text, stringOf(user, "Email"));
        addRow(R.string.user_details_phone_text, stringOf(user, "Phone"));
        addRow(R.string.user_details_company_text, stringOf(user, "ClientName"));
        binding.userDetailsListview.getAdapter().notifyDataSetChanged();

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
            return userId != null ? CoreDataFunctions.FetchUserDetailsByUserID(userId)
                    : CoreDataFunctions.FetchUserDetailsByUserName(userName);
        }

        @Override
        protected void onPostExecute(JsonElement user) {
            if (!isAdded()) {
                return;
            }
            if (user != null && user.isJsonObject()) {
                showUser(user.getAsJsonObject());
            } else {
                showAlertDialog(getString(R.string.user_details_title_text), getString(R.string.error_server_conn_msg));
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
            holder.cell.captionTextView2.setVisibility(View.GONE);
        }

        @Override
        public int getItemCount() {
            return detailRows.size();
        }
    }
}
