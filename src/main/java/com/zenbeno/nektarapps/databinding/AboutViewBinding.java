/*
 * Connects the about_view layout to typed fields. inflate builds the layout and passes it to bind.
 * bind looks up each required child by id and gives them all to the private constructor. The
 * object only keeps references, and getRoot returns the layout's top view.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;

public final class AboutViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CustomLinkTextView copyrightTextView;

  @NonNull
  public final CustomLinkTextView licensesTextView;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final CustomLinkTextView newFeaturesTextView;

  @NonNull
  public final CustomLinkTextView permissionsTextView;

  @NonNull
  public final CustomLinkTextView privacyPolicyTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView versionTextView;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private AboutViewBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CustomLinkTextView copyrightTextView, @NonNull CustomLinkTextView licensesTextView,
      @NonNull ImageView logoImageView, @NonNull CustomLinkTextView newFeaturesTextView,
      @NonNull CustomLinkTextView permissionsTextView,
      @NonNull CustomLinkTextView privacyPolicyTextView, @NonNull Toolbar toolbar,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.copyrightTextView = copyrightTextView;
    this.licensesTextView = licensesTextView;
    this.logoImageView = logoImageView;
    this.newFeaturesTextView = newFeaturesTextView;
    this.permissionsTextView = permissionsTextView;
    this.privacyPolicyTextView = privacyPolicyTextView;
    this.toolbar = toolbar;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params for the
    // root, and the add happens on the next line. parent must be non-null when attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.about_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    // Each lookup stores its id before searching. When a break leaves the block, id names the
    // first view not found, in the order listed here.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.copyright_text_view;
      CustomLinkTextView copyrightTextView = rootView.findViewById(id);
      if (copyrightTextView == null) {
        break missingId;
      }

      id = R.id.licenses_text_view;
      CustomLinkTextView licensesTextView = rootView.findViewById(id);
      if (licensesTextView == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.new_features_text_view;
      CustomLinkTextView newFeaturesTextView = rootView.findViewById(id);
      if (newFeaturesTextView == null) {
        break missingId;
      }

      id = R.id.permissions_text_view;
      CustomLinkTextView permissionsTextView = rootView.findViewById(id);
      if (permissionsTextView == null) {
        break missingId;
      }

      id = R.id.privacy_policy_text_view;
      CustomLinkTextView privacyPolicyTextView = rootView.findViewById(id);
      if (privacyPolicyTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version_text_view;
      TextView versionTextView = rootView.findViewById(id);
      if (versionTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a RelativeLayout.
      return new AboutViewBinding((RelativeLayout) rootView, appBarLayout, copyrightTextView,
          licensesTextView, logoImageView, newFeaturesTextView, permissionsTextView,
          privacyPolicyTextView, toolbar, versionTextView);
    }
    // For example, a missing toolbar gives a message ending with the full resource name, such as
    // com.zenbeno.nektarapps:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
