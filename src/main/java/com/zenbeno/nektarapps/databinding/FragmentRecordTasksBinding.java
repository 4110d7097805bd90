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

/**
  * A view binding class for layout/fragment_record_tasks.xml.
**/
public final class FragmentRecordTasksBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  // Non-nullable views are not null as per their layout resource constraints.
  @NonNull
  public final FloatingActionButton addFab;

  /**
   * This is the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final CoordinatorLayout listContainer;

  private FragmentRecordTasksBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addFab, @NonNull CoordinatorLayout listContainer) {
    this.rootView = rootView;
    this.addFab = addFab;
    this.listContainer = listContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of the binding class for the layout file associated with this class.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout
   * @return the binding instance
   */
  @NonNull
  public static FragmentRecordTasksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an instance of the binding class for the layout file associated with this class.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout
   * @param parent The parent ViewGroup into which the binding layout is inflated
   * @param attachToParent Whether the binding layout is immediately attached to the parent
   * @return the binding instance
   */
  @NonNull
  public static FragmentRecordTasksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_record_tasks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided View hierarchy to an instance of the binding class for the layout file
   * associated with this class.
   *
   * @param rootView The View hierarchy to be bound
   * @return the binding instance
   */
  @NonNull
  public static FragmentRecordTasksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // add_fab is the only lookup, so any missing-view error from this bind names add_fab.
      id = R.id.add_fab;
      FloatingActionButton addFab = rootView.findViewById(R.id.add_fab);
      if (addFab == null) {
        break missingId;
      }

      // There is no lookup here, so this can never be missing. It fails only with
      // ClassCastException if the root is not a CoordinatorLayout.
      CoordinatorLayout listContainer = (CoordinatorLayout) rootView;

      return new FragmentRecordTasksBinding((CoordinatorLayout) rootView, addFab, listContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
