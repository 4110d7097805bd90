/*
 * Binds the login layout's views to typed fields so callers can reach them without repeated
 * findViewById calls. Either inflate overload builds R.layout.activity_login and hands its root to
 * bind. bind looks up ten child views by ID, stops at the first one that is absent, and otherwise
 * passes all of them with the RelativeLayout root to the private constructor. The fields are
 * final, so a binding stays tied to the tree it was built from; a new tree needs a new inflate or
 * bind call.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree, reachable only through getRoot; bind casts the given view to
   * RelativeLayout to fill it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emailLoginForm;

  @NonNull
  public final CustomLinkTextView forgotPassword;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final ScrollView loginForm;

  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final TextInputEditText loginUsername;

  @NonNull
  public final ImageView logoImageView;

  @NonNull
  public final LinearLayout miscArea;

  @NonNull
  public final TextView versionLabel;

  private ActivityLoginBinding(@NonNull final RelativeLayout rootView,
      @NonNull final LinearLayout emailLoginForm, @NonNull final CustomLinkTextView forgotPassword,
      @NonNull final ImageView loadingImageView, @NonNull final Button loginButton,
      @NonNull final ScrollView loginForm, @NonNull final TextInputEditText loginPassword,
      @NonNull final TextInputEditText loginUsername, @NonNull final ImageView logoImageView,
      @NonNull final LinearLayout miscArea, @NonNull final TextView versionLabel) {
    this.rootView = rootView;
    this.emailLoginForm = emailLoginForm;
    this.forgotPassword = forgotPassword;
    this.loadingImageView = loadingImageView;
    this.loginButton = loginButton;
    this.loginForm = loginForm;
    this.loginPassword = loginPassword;
    this.loginUsername = loginUsername;
    this.logoImageView = logoImageView;
    this.miscArea = miscArea;
    this.versionLabel = versionLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-specific layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build matching layout params, while false keeps the
    // return value the layout's own root rather than the parent. Attaching is done by hand below,
    // so bind always gets that root; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks straight out of this labeled block to the error path, and id still
    // holds the ID last tried. For example, if login_button is absent, the three lookups before it
    // succeed and the message names login_button.
    missingId: {
      id = R.id.email_login_form;
      LinearLayout emailLoginForm = rootView.findViewById(id);
      if (emailLoginForm == null) {
        break missingId;
      }

      id = R.id.forgot_password;
      CustomLinkTextView forgotPassword = rootView.findViewById(id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.loading_image_view;
      ImageView loadingImageView = rootView.findViewById(id);
      if (loadingImageView == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_form;
      ScrollView loginForm = rootView.findViewById(id);
      if (loginForm == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText loginPassword = rootView.findViewById(id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_username;
      TextInputEditText loginUsername = rootView.findViewById(id);
      if (loginUsername == null) {
        break missingId;
      }

      id = R.id.logo_image_view;
      ImageView logoImageView = rootView.findViewById(id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.misc_area;
      LinearLayout miscArea = rootView.findViewById(id);
      if (miscArea == null) {
        break missingId;
      }

      id = R.id.version_label;
      TextView versionLabel = rootView.findViewById(id);
      if (versionLabel == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast throws ClassCastException if the root
      // is not a RelativeLayout.
      return new ActivityLoginBinding((RelativeLayout) rootView, emailLoginForm, forgotPassword,
          loadingImageView, loginButton, loginForm, loginPassword, loginUsername, logoImageView,
          miscArea, versionLabel);
    }
    // Turns the numeric ID into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
