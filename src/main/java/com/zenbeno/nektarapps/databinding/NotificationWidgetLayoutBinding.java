/*
 * Binds the smaller notification-widget layout: a RelativeLayout root with a logo, a title, four
 * ImageButtons and one LinearLayout container. Its children use the same ID names as part of
 * NotificationWidgetBigLayoutBinding, and it follows the same path. inflate hands the root to
 * bind, which resolves all seven children by ID and throws naming the first one missing.
 */
package com.zenbeno.nektarapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenbeno.nektarapps.R;

public final class NotificationWidgetLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogoImage;

  @NonNull
  public final TextView appNotificationTitle;

  @NonNull
  public final ImageButton assetsNearMeFab;

  @NonNull
  public final ImageButton createAssetFab;

  @NonNull
  public final ImageButton recordTaskFab;

  @NonNull
  public final ImageButton viewAssetFab;

  @NonNull
  public final LinearLayout widgetShortcutContainer;

  /**
   * Four ImageButton parameters sit side by side, so their order must match the call in bind. A
   * swap would still compile but bind the wrong buttons.
   */
  private NotificationWidgetLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appLogoImage, @NonNull TextView appNotificationTitle,
      @NonNull ImageButton assetsNearMeFab, @NonNull ImageButton createAssetFab,
      @NonNull ImageButton recordTaskFab, @NonNull ImageButton viewAssetFab,
      @NonNull LinearLayout widgetShortcutContainer) {
    this.rootView = rootView;
    this.appLogoImage = appLogoImage;
    this.appNotificationTitle = appNotificationTitle;
    this.assetsNearMeFab = assetsNearMeFab;
    this.createAssetFab = createAssetFab;
    this.recordTaskFab = recordTaskFab;
    this.viewAssetFab = viewAssetFab;
    this.widgetShortcutContainer = widgetShortcutContainer;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationWidgetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView, so the inflater uses parent only for layout params.
    // Parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.notification_widget_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationWidgetLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block exits on the first null lookup, leaving id at that child's ID. If only
    // widget_shortcut_container is absent, the six earlier views are found and discarded, and the
    // message names widget_shortcut_container.
    missingId: {
      id = R.id.app_logo_image;
      ImageView appLogoImage = (ImageView) rootView.findViewById(id);
      if (appLogoImage == null) {
        break missingId;
      }

      id = R.id.app_notification_title;
      TextView appNotificationTitle = (TextView) rootView.findViewById(id);
      if (appNotificationTitle == null) {
        break missingId;
      }

      id = R.id.assets_near_me_fab;
      ImageButton assetsNearMeFab = (ImageButton) rootView.findViewById(id);
      if (assetsNearMeFab == null) {
        break missingId;
      }

      id = R.id.create_asset_fab;
      ImageButton createAssetFab = (ImageButton) rootView.findViewById(id);
      if (createAssetFab == null) {
        break missingId;
      }

      id = R.id.record_task_fab;
      ImageButton recordTaskFab = (ImageButton) rootView.findViewById(id);
      if (recordTaskFab == null) {
        break missingId;
      }

      id = R.id.view_asset_fab;
      ImageButton viewAssetFab = (ImageButton) rootView.findViewById(id);
      if (viewAssetFab == null) {
        break missingId;
      }

      id = R.id.widget_shortcut_container;
      LinearLayout widgetShortcutContainer = (LinearLayout) rootView.findViewById(id);
      if (widgetShortcutContainer == null) {
        break missingId;
      }

      // The root cast and the ImageButton casts above throw ClassCastException if the layout
      // declares a different class under a looked-up ID.
      return new NotificationWidgetLayoutBinding((RelativeLayout) rootView, appLogoImage,
          appNotificationTitle, assetsNearMeFab, createAssetFab, recordTaskFab, viewAssetFab,
          widgetShortcutContainer);
    }
    // The resource name, in package:type/entry form, is appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
