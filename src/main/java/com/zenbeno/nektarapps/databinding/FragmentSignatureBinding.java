package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.SignatureView;
import com.zenbeno.nektarapps.R;

/**
  * A view binding class for layout/fragment_signature.xml.
**/
public final class FragmentSignatureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  // Non-nullable views are not null as per their layout resource constraints.
  @NonNull
  public final Toolbar bottomToolbar;

  /**
   * The SignatureView is found by ID like the toolbars. A view with this ID of another type fails
   * with ClassCastException inside bind.
   */
  @NonNull
  public final SignatureView signView;

  @NonNull
  public final Toolbar topToolbar;

  private FragmentSignatureBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar bottomToolbar, @NonNull SignatureView signView,
      @NonNull Toolbar topToolbar) {
    this.rootView = rootView;
    this.bottomToolbar = bottomToolbar;
    this.signView = signView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates an instance of the binding class for the layout file associated with this class.
   *
   * @param inflater The LayoutInflater used to inflate the binding layout
   * @return the binding instance
   */
  @NonNull
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static FragmentSignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps root as the layout's own root, while parent
    // still supplies layout params. When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_signature, parent, false);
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
  public static FragmentSignatureBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up. Missing views are reported in the order bottom_toolbar,
    // sign_view, top_toolbar.
    int id;
    missingId: {
      id = R.id.bottom_toolbar;
      Toolbar bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
      if (bottomToolbar == null) {
        break missingId;
      }

      id = R.id.sign_view;
      SignatureView signView = rootView.findViewById(R.id.sign_view);
      if (signView == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      Toolbar topToolbar = rootView.findViewById(R.id.top_toolbar);
      if (topToolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentSignatureBinding((LinearLayout) rootView, bottomToolbar, signView,
          topToolbar);
    }
    // The message carries the qualified package:id/entry name of the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
