/*
 * Gives typed access to the views of the fragment_user_details layout, whose root is a
 * CoordinatorLayout. Both inflate overloads inflate the layout under an optional parent and
 * delegate to bind, which can also be used on its own with a root inflated elsewhere. bind checks
 * the eight children in field order and stops at the first missing one, so a layout lacking
 * several ids reports only the earliest of them. Every field is final and is set once by the
 * private constructor.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class FragmentUserDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView name;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final FontAwesomeTextView updateUserImage;

  @NonNull
  public final RecyclerView userDetailsListview;

  @NonNull
  public final RoundedImageView userImage;

  @NonNull
  public final TextView userName;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so none of the public
   * fields can hold null.
   */
  private FragmentUserDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull TextView name, @NonNull Toolbar toolbar,
      @NonNull CollapsingToolbarLayout toolbarLayout,
      @NonNull FontAwesomeTextView updateUserImage,
      @NonNull RecyclerView userDetailsListview, @NonNull RoundedImageView userImage,
      @NonNull TextView userName) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.name = name;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.updateUserImage = updateUserImage;
    this.userDetailsListview = userDetailsListview;
    this.userImage = userImage;
    this.userName = userName;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the layout root even when a parent is
    // given; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_user_details, parent, false);
    // A true flag with a null parent throws here, since the no-parent overload is the only one
    // that passes null and it always passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById searches the root and all of its descendants, so these views may sit anywhere
      // in the tree, for example inside the app bar.
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      // If both app_bar and user_name were absent, the exception would name app_bar, because it is
      // checked first.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      CollapsingToolbarLayout toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.update_user_image;
      FontAwesomeTextView updateUserImage = rootView.findViewById(id);
      if (updateUserImage == null) {
        break missingId;
      }

      id = R.id.user_details_listview;
      RecyclerView userDetailsListview = rootView.findViewById(id);
      if (userDetailsListview == null) {
        break missingId;
      }

      id = R.id.user_image;
      RoundedImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.user_name;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // The root cast happens only after all eight lookups succeed; a root that is not a
      // CoordinatorLayout throws ClassCastException rather than the missing-view error.
      return new FragmentUserDetailsBinding((CoordinatorLayout) rootView, appBar, name, toolbar,
          toolbarLayout, updateUserImage, userDetailsListview, userImage, userName);
    }
    // getResourceName turns the int id into "package:type/entry" form, e.g.
    // "com.zenbeno.nektarapps:id/user_image".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
