/*
 * Wraps the cell_section_header layout: a RelativeLayout root holding header and description
 * labels, a rounded header icon, an inner linear layout and a mandatory indicator. bind looks up
 * the six children one after another in a fixed order and stops at the first absent one, throwing
 * a NullPointerException whose message names that id. Only when all six lookups succeed does it
 * call the private constructor. Because both inflate overloads end in bind, every instance has all
 * fields non-null.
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
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.CustomLinkTextView;
import com.zenbeno.nektarapps.CustomControls.CustomViews.RoundedImageView;
import com.zenbeno.nektarapps.R;

public final class CellSectionHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomLinkTextView descriptionLabel;

  @NonNull
  public final TextView descriptionLabel2;

  @NonNull
  public final RoundedImageView headerIcon;

  @NonNull
  public final CustomLinkTextView headerLabel;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Same object as rootView, exposed under a second name.
   */
  @NonNull
  public final RelativeLayout mainSectionHeaderLayout;

  /**
   * Typed as a plain View, so callers get only generic View operations on it without casting.
   */
  @NonNull
  public final View mandatoryIndicator;

  private CellSectionHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomLinkTextView descriptionLabel, @NonNull TextView descriptionLabel2,
      @NonNull RoundedImageView headerIcon, @NonNull CustomLinkTextView headerLabel,
      @NonNull LinearLayout mainLayout, @NonNull RelativeLayout mainSectionHeaderLayout,
      @NonNull View mandatoryIndicator) {
    this.rootView = rootView;
    this.descriptionLabel = descriptionLabel;
    this.descriptionLabel2 = descriptionLabel2;
    this.headerIcon = headerIcon;
    this.headerLabel = headerLabel;
    this.mainLayout = mainLayout;
    this.mainSectionHeaderLayout = mainSectionHeaderLayout;
    this.mandatoryIndicator = mandatoryIndicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the view is attached afterwards when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellSectionHeaderBinding bind(@NonNull View rootView) {
    // Updated before every lookup; e.g. if description_label and description_label2 are found but
    // header_icon is not, the break leaves id at R.id.header_icon and the message ends with
    // id/header_icon, as getResourceName returns a package:type/entry name.
    int id;
    missingId: {
      id = R.id.description_label;
      CustomLinkTextView descriptionLabel = rootView.findViewById(id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.description_label2;
      TextView descriptionLabel2 = rootView.findViewById(id);
      if (descriptionLabel2 == null) {
        break missingId;
      }

      id = R.id.header_icon;
      RoundedImageView headerIcon = rootView.findViewById(id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.header_label;
      CustomLinkTextView headerLabel = rootView.findViewById(id);
      if (headerLabel == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      // The root itself, so there is no lookup and no id change; the mandatory indicator is still
      // checked afterwards.
      RelativeLayout mainSectionHeaderLayout = (RelativeLayout) rootView;

      id = R.id.mandatory_indicator;
      View mandatoryIndicator = rootView.findViewById(id);
      if (mandatoryIndicator == null) {
        break missingId;
      }

      return new CellSectionHeaderBinding((RelativeLayout) rootView, descriptionLabel,
          descriptionLabel2, headerIcon, headerLabel, mainLayout, mainSectionHeaderLayout,
          mandatoryIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
