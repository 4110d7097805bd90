/*
 * Binds the cell_image_with_overlays layout, rooted in a FrameLayout, to a PhotoView, a comment
 * panel with icon and label, and a loading text view. inflate builds the tree and calls bind. bind
 * checks five ids in turn and stops at the first absent one with a NullPointerException naming it.
 * imagePanel is the root itself, so it is never searched for.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class CellImageWithOverlaysBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * PhotoView comes from the chrisbanes photoview library; found by id.
   */
  @NonNull
  public final PhotoView attachedImage;

  @NonNull
  public final FontAwesomeTextView commentIcon;

  @NonNull
  public final TextView commentLabel;

  @NonNull
  public final RelativeLayout commentPanel;

  /**
   * Same object as rootView and getRoot, taken by a cast rather than a lookup.
   */
  @NonNull
  public final FrameLayout imagePanel;

  @NonNull
  public final TextView loadingText;

  private CellImageWithOverlaysBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView attachedImage, @NonNull FontAwesomeTextView commentIcon,
      @NonNull TextView commentLabel, @NonNull RelativeLayout commentPanel,
      @NonNull FrameLayout imagePanel, @NonNull TextView loadingText) {
    this.rootView = rootView;
    this.attachedImage = attachedImage;
    this.commentIcon = commentIcon;
    this.commentLabel = commentLabel;
    this.commentPanel = commentPanel;
    this.imagePanel = imagePanel;
    this.loadingText = loadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellImageWithOverlaysBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellImageWithOverlaysBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, shapes layout params; attaching happens only through addView and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.cell_image_with_overlays, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellImageWithOverlaysBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      // id is set before each search, so a break keeps the id that failed.
      id = R.id.attached_image;
      PhotoView attachedImage = rootView.findViewById(id);
      if (attachedImage == null) {
        break missingId;
      }

      id = R.id.comment_icon;
      FontAwesomeTextView commentIcon = rootView.findViewById(id);
      if (commentIcon == null) {
        break missingId;
      }

      id = R.id.comment_label;
      TextView commentLabel = rootView.findViewById(id);
      if (commentLabel == null) {
        break missingId;
      }

      id = R.id.comment_panel;
      RelativeLayout commentPanel = rootView.findViewById(id);
      if (commentPanel == null) {
        break missingId;
      }

      // The cast sits between the lookups: a missing attached_image, comment_icon, comment_label
      // or comment_panel is reported before a non-FrameLayout root throws ClassCastException,
      // while loading_text is checked only after the cast succeeds.
      FrameLayout imagePanel = (FrameLayout) rootView;

      id = R.id.loading_text;
      TextView loadingText = rootView.findViewById(id);
      if (loadingText == null) {
        break missingId;
      }

      return new CellImageWithOverlaysBinding((FrameLayout) rootView, attachedImage, commentIcon,
          commentLabel, commentPanel, imagePanel, loadingText);
    }
    // Example: with comment_label and loading_text both absent, the message names only
    // comment_label, since the block is left at the first failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
