/*
 * Binds the move-messages layout to typed fields: two app bar layouts, two toolbars, an
 * empty-message view, a list view and a swipe-refresh layout under a RelativeLayout root. inflate
 * builds R.layout.activity_move_messages and hands the root to bind. bind looks up all seven views
 * in a fixed order and throws on the first one missing. Only a complete set reaches the private
 * constructor.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.zenbeno.nektarapps.R;

public final class ActivityMoveMessagesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutBottom;

  @NonNull
  public final AppBarLayout appBarLayoutTop;

  @NonNull
  public final Toolbar bottomToolbar;

  @NonNull
  public final RelativeLayout emptyMessageView;

  /**
   * Holds the ListView found under R.id.recycler_view.
   */
  @NonNull
  public final ListView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final Toolbar toolbar;

  private ActivityMoveMessagesBinding(@NonNull final RelativeLayout rootView,
      @NonNull final AppBarLayout appBarLayoutBottom, @NonNull final AppBarLayout appBarLayoutTop,
      @NonNull final Toolbar bottomToolbar, @NonNull final RelativeLayout emptyMessageView,
      @NonNull final ListView recyclerView,
      @NonNull final SwipeRefreshLayout swipeRefreshLayout, @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayoutBottom = appBarLayoutBottom;
    this.appBarLayoutTop = appBarLayoutTop;
    this.bottomToolbar = bottomToolbar;
    this.emptyMessageView = emptyMessageView;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoveMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMoveMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build matching layout params; false returns the
    // layout's own root, and the manual addView below attaches it when asked. That path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_move_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMoveMessagesBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the view that failed. For
    // example, if only swipe_refresh_layout is absent, the first five lookups pass and the message
    // reports swipe_refresh_layout; toolbar is never checked.
    missingId: {
      id = R.id.app_bar_layout_bottom;
      AppBarLayout appBarLayoutBottom = rootView.findViewById(id);
      if (appBarLayoutBottom == null) {
        break missingId;
      }

      id = R.id.app_bar_layout_top;
      AppBarLayout appBarLayoutTop = rootView.findViewById(id);
      if (appBarLayoutTop == null) {
        break missingId;
      }

      id = R.id.bottom_toolbar;
      Toolbar bottomToolbar = rootView.findViewById(id);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.empty_message_view;
      RelativeLayout emptyMessageView = rootView.findViewById(id);
      if (emptyMessageView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ListView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityMoveMessagesBinding((RelativeLayout) rootView, appBarLayoutBottom,
          appBarLayoutTop, bottomToolbar, emptyMessageView, recyclerView, swipeRefreshLayout,
          toolbar);
    }
    // Converts the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
