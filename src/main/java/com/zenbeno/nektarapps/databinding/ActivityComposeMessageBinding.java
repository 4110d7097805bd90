/*
 * Connects the activity_compose_message layout to typed references for its recipient field,
 * subject and message editors, add-contacts button, scroll container, label and toolbar. bind
 * checks the views in a fixed order and stops at the first missing one with an exception that
 * names it. inflate only creates the layout, optionally adds it to a parent, and then delegates to
 * bind.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeButton;
import com.zenbeno.nektarapps.MessageCenterController.ComposeMessage.MessageTokenizer;
import com.zenbeno.nektarapps.R;

public final class ActivityComposeMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeButton addMessageContacts;

  @NonNull
  public final AppBarLayout appBarLayoutTop;

  @NonNull
  public final AppCompatEditText composeMessage;

  @NonNull
  public final AppCompatEditText composeSubject;

  /**
   * The compose_users view in the layout must be a MessageTokenizer. Otherwise the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final MessageTokenizer composeUsers;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView staticToText;

  @NonNull
  public final Toolbar toolbar;

  private ActivityComposeMessageBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeButton addMessageContacts, @NonNull AppBarLayout appBarLayoutTop,
      @NonNull AppCompatEditText composeMessage, @NonNull AppCompatEditText composeSubject,
      @NonNull MessageTokenizer composeUsers, @NonNull NestedScrollView scrollView,
      @NonNull TextView staticToText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addMessageContacts = addMessageContacts;
    this.appBarLayoutTop = appBarLayoutTop;
    this.composeMessage = composeMessage;
    this.composeSubject = composeSubject;
    this.composeUsers = composeUsers;
    this.scrollView = scrollView;
    this.staticToText = staticToText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so it can supply layout params. The add is done by hand below, and
    // it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_compose_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeMessageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its ID.
    int id;
    // Setting id before each lookup means a break leaves behind the id of the view that was
    // missing. For example, if compose_subject is absent, the error names that view even though
    // later views were never checked.
    missingId: {
      id = R.id.add_message_contacts;
      FontAwesomeButton addMessageContacts = rootView.findViewById(id);
      if (addMessageContacts == null) {
        break missingId;
      }

      id = R.id.app_bar_layout_top;
      AppBarLayout appBarLayoutTop = rootView.findViewById(id);
      if (appBarLayoutTop == null) {
        break missingId;
      }

      id = R.id.compose_message;
      AppCompatEditText composeMessage = rootView.findViewById(id);
      if (composeMessage == null) {
        break missingId;
      }

      id = R.id.compose_subject;
      AppCompatEditText composeSubject = rootView.findViewById(id);
      if (composeSubject == null) {
        break missingId;
      }

      id = R.id.compose_users;
      MessageTokenizer composeUsers = rootView.findViewById(id);
      if (composeUsers == null) {
        break missingId;
      }

      // This id is camelCase in the layout, and the field keeps the same name.
      id = R.id.scrollView;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.static_to_text;
      TextView staticToText = rootView.findViewById(id);
      if (staticToText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a RelativeLayout, or ClassCastException
      // is thrown.
      return new ActivityComposeMessageBinding((RelativeLayout) rootView, addMessageContacts,
          appBarLayoutTop, composeMessage, composeSubject, composeUsers, scrollView, staticToText,
          toolbar);
    }
    // The resource name turns the numeric id into readable text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
