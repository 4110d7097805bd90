/*
 * Connects four views found under the given root view to MapSearchFragment's fields by resource
 * id, and later clears them again. findOptionalViewAsType leaves a field null when its id is not
 * in the layout, so the constructor does not fail on a partial layout. unbind nulls the fields and
 * drops the target, so the bindings can be cleared only once.
 */
package com.zenbeno.nektarapps.MapSearchController;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenbeno.nektarapps.CustomControls.CustomViews.FaClasses.FontAwesomeTextView;
import com.zenbeno.nektarapps.CustomControls.MapScaleBar;
import com.zenbeno.nektarapps.R;

/**
 * The @BindView fields of MapSearchFragment, as ButterKnife's processor writes them (no processor
 * runs in this build). All are optional: the bottom toolbar's views come later and are set by
 * setUpBottomToolbar.
 */
public class MapSearchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have already been cleared.
   */
  private MapSearchFragment target;

  public MapSearchFragment_ViewBinding(MapSearchFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised if the view found has the wrong type.
    target.loadingProgressBar = Utils.findOptionalViewAsType(source, R.id.progressBar3, "field 'loadingProgressBar'", ProgressBar.class);
    target.loadingTextView = Utils.findOptionalViewAsType(source, R.id.textView2, "field 'loadingTextView'", TextView.class);
    target.refreshButton = Utils.findOptionalViewAsType(source, R.id.right_button, "field 'refreshButton'", FontAwesomeTextView.class);
    target.mMapScaleBar = Utils.findOptionalViewAsType(source, R.id.map_scale_bar, "field 'mMapScaleBar'", MapScaleBar.class);
  }

  @Override
  public void unbind() {
    MapSearchFragment target = this.target;
    // A second unbind throws IllegalStateException because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views.
    target.loadingProgressBar = null;
    target.loadingTextView = null;
    target.refreshButton = null;
    target.mMapScaleBar = null;
  }
}
