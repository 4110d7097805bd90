/*
 * Shows the about screen as a full-screen dialog. onCreate picks the style before any view exists.
 * onCreateView fills the binding from the package manager, the device clock and string resources.
 * onDestroyView releases the binding, and the toolbar's back arrow is the way out.
 */
package com.zenbeno.nektarapps.SettingsController;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.zenbeno.nektarapps.NektarCustomClasses.NektarAlertFragment;
import com.zenbeno.nektarapps.R;
import com.zenbeno.nektarapps.databinding.AboutViewBinding;

import java.util.Calendar;

/**
 * The app's logo, version name and build number (from the package) and copyright, full screen
 * over the settings.
 */
public class AboutFragment extends NektarAlertFragment {

    /**
     * Non-null only from onCreateView to onDestroyView; nothing here reads it outside that span.
     */
    private AboutViewBinding binding;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is built, which is why it sits
        // in onCreate rather than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = AboutViewBinding.inflate(inflater, container, false);

        binding.toolbar.setTitle(R.string.about_title);
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        // dismissAllowingStateLoss still closes the screen if the tap lands after the activity has
        // saved its state, where a plain dismiss would throw.
        binding.toolbar.setNavigationOnClickListener(v -> dismissAllowingStateLoss());

        binding.logoImageView.setImageResource(R.mipmap.app_icon);
        binding.versionTextView.setText(getVersionText());
        // The year is read from the device clock when the view is created, so the text shows the
        // current year at the time the screen opens.
        binding.copyrightTextView.setText(getString(R.string.about_copyright_text,
                Calendar.getInstance().get(Calendar.YEAR), getString(R.string.app_name)));

        // Nothing in the app holds these texts yet.
        binding.newFeaturesTextView.setVisibility(View.GONE);
        binding.permissionsTextView.setVisibility(View.GONE);
        binding.privacyPolicyTextView.setVisibility(View.GONE);
        binding.licensesTextView.setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private String getVersionText() {
        try {
            PackageInfo packageInfo = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            return getString(R.string.about_version_text, packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the package manager cannot find the app's own package name; the
            // version line then shows the error text in place of a version.
            return getString(R.string.error_encountered_text);
        }
    }
}
