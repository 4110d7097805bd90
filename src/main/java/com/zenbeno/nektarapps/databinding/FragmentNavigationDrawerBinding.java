/*
 * Collects the ten required views of the fragment_navigation_drawer layout under a LinearLayout
 * root: labels for company name, user name and offline notification, a RecyclerView menu, message
 * centre icon, icon container and icon count views, a separator, the user details container and a
 * profile picture. bind looks up each view by id, stopping at the first one missing, and the
 * constructor runs only after all ten are found. The inflate overloads differ just in whether a
 * parent supplies layout params and receives the root.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.AutoResizeTextViewClasses.AutoResizeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class FragmentNavigationDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView companyNameLabel;

  @NonNull
  public final RecyclerView menuListView;

  @NonNull
  public final FontAwesomeTextView messageCentreIcon;

  @NonNull
  public final RelativeLayout messageCentreIconContainer;

  @NonNull
  public final AutoResizeTextView messageCentreIconCount;

  @NonNull
  public final TextView offlineNotification;

  /**
   * separator is typed as plain View, so any view class carrying this id satisfies the binding.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final LinearLayout userDetailsContainer;

  @NonNull
  public final TextView userNameLabel;

  @NonNull
  public final RoundedImageView userProfilePic;

  private FragmentNavigationDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView companyNameLabel, @NonNull RecyclerView menuListView,
      @NonNull FontAwesomeTextView messageCentreIcon,
      @NonNull RelativeLayout messageCentreIconContainer,
      @NonNull AutoResizeTextView messageCentreIconCount, @NonNull TextView offlineNotification,
      @NonNull View separator, @NonNull LinearLayout userDetailsContainer,
      @NonNull TextView userNameLabel, @NonNull RoundedImageView userProfilePic) {
    this.rootView = rootView;
    this.companyNameLabel = companyNameLabel;
    this.menuListView = menuListView;
    this.messageCentreIcon = messageCentreIcon;
    this.messageCentreIconContainer = messageCentreIconContainer;
    this.messageCentreIconCount = messageCentreIconCount;
    this.offlineNotification = offlineNotification;
    this.separator = separator;
    this.userDetailsContainer = userDetailsContainer;
    this.userNameLabel = userNameLabel;
    this.userProfilePic = userProfilePic;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigation_drawer, parent, false);
    // The root is added after inflation instead of through inflate's attach flag, so the returned
    // value is always the root, never the parent. A null parent with attachToParent true throws
    // NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigationDrawerBinding bind(@NonNull View rootView) {
    int id;
    // Checks follow the alphabetical order of the field names, from company_name_label to
    // user_profile_pic; if several views are missing, the message names the first in that order,
    // e.g. menu_list_view before separator.
    missingId: {
      id = R.id.company_name_label;
      TextView companyNameLabel = rootView.findViewById(id);
      if (companyNameLabel == null) {
        break missingId;
      }

      id = R.id.menu_list_view;
      RecyclerView menuListView = rootView.findViewById(id);
      if (menuListView == null) {
        break missingId;
      }

      id = R.id.message_centre_icon;
      // The custom view types FontAwesomeTextView, AutoResizeTextView and RoundedImageView are
      // enforced by the generic findViewById cast: a plain TextView under one of these ids raises
      // ClassCastException instead of breaking out.
      FontAwesomeTextView messageCentreIcon = rootView.findViewById(id);
      if (messageCentreIcon == null) {
        break missingId;
      }

      id = R.id.message_centre_icon_container;
      RelativeLayout messageCentreIconContainer = rootView.findViewById(id);
      if (messageCentreIconContainer == null) {
        break missingId;
      }

      id = R.id.message_centre_icon_count;
      AutoResizeTextView messageCentreIconCount = rootView.findViewById(id);
      if (messageCentreIconCount == null) {
        break missingId;
      }

      id = R.id.offline_notification;
      TextView offlineNotification = rootView.findViewById(id);
      if (offlineNotification == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.user_details_container;
      LinearLayout userDetailsContainer = rootView.findViewById(id);
      if (userDetailsContainer == null) {
        break missingId;
      }

      id = R.id.user_name_label;
      TextView userNameLabel = rootView.findViewById(id);
      if (userNameLabel == null) {
        break missingId;
      }

      id = R.id.user_profile_pic;
      RoundedImageView userProfilePic = rootView.findViewById(id);
      if (userProfilePic == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches field order, so swapping
      // two same-typed ones such as companyNameLabel and userNameLabel would compile yet bind the
      // wrong labels.
      return new FragmentNavigationDrawerBinding((LinearLayout) rootView, companyNameLabel,
          menuListView, messageCentreIcon, messageCentreIconContainer, messageCentreIconCount,
          offlineNotification, separator, userDetailsContainer, userNameLabel, userProfilePic);
    }
    // getResourceName maps the stored int id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
