/*
 * Binds the fragment_message_center layout, a CoordinatorLayout root with one required floating
 * action button, compose_message_fab; bind checks that button before building the instance, and
 * the inflate overloads feed it a freshly inflated root.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zenbeno.nektarapps.R;

public final class FragmentMessageCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton composeMessageFab;

  private FragmentMessageCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton composeMessageFab) {
    this.rootView = rootView;
    this.composeMessageFab = composeMessageFab;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the inflated root keeps no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_message_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageCenterBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break here means compose_message_fab was absent, and id already
    // holds that id.
    missingId: {
      id = R.id.compose_message_fab;
      FloatingActionButton composeMessageFab = rootView.findViewById(id);
      if (composeMessageFab == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast; otherwise ClassCastException is
      // thrown.
      return new FragmentMessageCenterBinding((CoordinatorLayout) rootView, composeMessageFab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
