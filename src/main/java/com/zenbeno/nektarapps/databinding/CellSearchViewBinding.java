/*
 * Turns the cell_search_view layout into an object whose final fields hold its search view and a
 * nested binding over its count layout. Both inflate overloads end in bind. bind finds each
 * required child by id and builds the instance only when all of them are present. If one is
 * absent, it throws a NullPointerException that names the missing id.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class CellSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SearchCountLayoutBinding searchCountLayout;

  @NonNull
  public final SearchView searchView;

  private CellSearchViewBinding(@NonNull LinearLayout rootView,
      @NonNull SearchCountLayoutBinding searchCountLayout, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.searchCountLayout = searchCountLayout;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params; the view is
    // added afterwards only on request, so parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSearchViewBinding bind(@NonNull View rootView) {
    // Records the id being searched for, so when a lookup fails and the block is left, the message
    // below names that view; for example, a missing search view yields a name ending in
    // id/search_view.
    int id;
    missingId: {
      View searchCountLayout;
      id = R.id.search_count_layout;
      searchCountLayout = rootView.findViewById(id);
      if (searchCountLayout == null) {
        break missingId;
      }
      SearchCountLayoutBinding binding_searchCountLayout = SearchCountLayoutBinding.bind(searchCountLayout);

      id = R.id.search_view;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      return new CellSearchViewBinding((LinearLayout) rootView, binding_searchCountLayout,
          searchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
