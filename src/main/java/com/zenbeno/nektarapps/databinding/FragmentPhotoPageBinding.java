/*
 * Wraps the fragment_photo_page layout in typed fields: a RelativeLayout root, a PhotoView for the
 * image, comment and star FontAwesomeTextView buttons, a comment panel and labels for the comment,
 * its date and the user name. Instances come only from bind, reached directly or through inflate,
 * and bind requires all seven children to be found before construction.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.R;

public final class FragmentPhotoPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontAwesomeTextView commentButton;

  @NonNull
  public final TextView commentDateLabel;

  @NonNull
  public final TextView commentLabel;

  @NonNull
  public final RelativeLayout commentPanel;

  @NonNull
  public final PhotoView imageViewPage;

  /**
   * starButton and commentButton share a type and are told apart only by their ids.
   */
  @NonNull
  public final FontAwesomeTextView starButton;

  @NonNull
  public final TextView userNameLabel;

  private FragmentPhotoPageBinding(@NonNull RelativeLayout rootView,
      @NonNull FontAwesomeTextView commentButton, @NonNull TextView commentDateLabel,
      @NonNull TextView commentLabel, @NonNull RelativeLayout commentPanel,
      @NonNull PhotoView imageViewPage, @NonNull FontAwesomeTextView starButton,
      @NonNull TextView userNameLabel) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.commentDateLabel = commentDateLabel;
    this.commentLabel = commentLabel;
    this.commentPanel = commentPanel;
    this.imageViewPage = imageViewPage;
    this.starButton = starButton;
    this.userNameLabel = userNameLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout root; attaching, when requested, is
    // done on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPageBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in alphabetical id order, comment_button through user_name_label, and a
    // break leaves id at the first absent one.
    missingId: {
      id = R.id.comment_button;
      FontAwesomeTextView commentButton = rootView.findViewById(id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.comment_date_label;
      TextView commentDateLabel = rootView.findViewById(id);
      if (commentDateLabel == null) {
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

      id = R.id.image_view_page;
      // image_view_page must resolve to a PhotoView; a plain ImageView under this id raises
      // ClassCastException here.
      PhotoView imageViewPage = rootView.findViewById(id);
      if (imageViewPage == null) {
        break missingId;
      }

      id = R.id.star_button;
      FontAwesomeTextView starButton = rootView.findViewById(id);
      if (starButton == null) {
        break missingId;
      }

      id = R.id.user_name_label;
      TextView userNameLabel = rootView.findViewById(id);
      if (userNameLabel == null) {
        break missingId;
      }

      // The three TextView labels are passed in field order; swapping commentLabel and
      // userNameLabel would still compile but bind the wrong views.
      return new FragmentPhotoPageBinding((RelativeLayout) rootView, commentButton,
          commentDateLabel, commentLabel, commentPanel, imageViewPage, starButton, userNameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
