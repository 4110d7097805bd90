/*
 * Gives typed access to the cell_title_caption_switch layout: a toggle switch, a mandatory
 * indicator and a nested title-caption block. bind finds the indicator, then the nested block,
 * which it binds through CellTitleCaptionBinding, then the switch; only when all of them succeed
 * is the object built.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeSwitch;
import com.zenbeno.nektarapps.R;

public final class CellTitleCaptionSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View mandatoryIndicator;

  @NonNull
  public final CellTitleCaptionBinding titleCaptionLayout;

  @NonNull
  public final FontAwesomeSwitch toggleSwitch;

  private CellTitleCaptionSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull View mandatoryIndicator, @NonNull CellTitleCaptionBinding titleCaptionLayout,
      @NonNull FontAwesomeSwitch toggleSwitch) {
    this.rootView = rootView;
    this.mandatoryIndicator = mandatoryIndicator;
    this.titleCaptionLayout = titleCaptionLayout;
    this.toggleSwitch = toggleSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTitleCaptionSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the caller places getRoot() into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTitleCaptionSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; the returned root is always the inflated layout.
    View root = inflater.inflate(R.layout.cell_title_caption_switch, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTitleCaptionSwitchBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; on a miss, id holds the missing one.
    int id;
    missingId: {
      id = R.id.mandatory_indicator;
      View mandatoryIndicator = rootView.findViewById(id);
      if (mandatoryIndicator == null) {
        break missingId;
      }

      id = R.id.title_caption_layout;
      View titleCaptionLayout = rootView.findViewById(id);
      if (titleCaptionLayout == null) {
        break missingId;
      }
      // The nested block is bound before toggle_switch is searched for, so an error inside that
      // block is raised even when the switch is also missing.
      CellTitleCaptionBinding binding_titleCaptionLayout = CellTitleCaptionBinding.bind(titleCaptionLayout);

      id = R.id.toggle_switch;
      FontAwesomeSwitch toggleSwitch = rootView.findViewById(id);
      if (toggleSwitch == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new CellTitleCaptionSwitchBinding((RelativeLayout) rootView, mandatoryIndicator,
          binding_titleCaptionLayout, toggleSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is fixed text followed by the resource name, e.g. the toggle_switch entry when
    // that lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
