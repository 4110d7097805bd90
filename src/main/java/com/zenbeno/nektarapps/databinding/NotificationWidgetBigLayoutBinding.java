/*
 * Binds a larger notification-widget layout: a RelativeLayout root with a logo, title and message
 * texts, three LinearLayout containers and seven ImageButtons. Both inflate overloads end in bind,
 * which looks up all thirteen children by ID in a fixed order and then builds the binding through
 * the private constructor. A null lookup aborts the labeled block with id holding that child's ID,
 * so the thrown exception names it. No partly filled binding is ever returned.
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

public final class NotificationWidgetBigLayoutBinding implements ViewBinding {
  /**
   * The root is kept private and reached through getRoot, which returns it as a RelativeLayout
   * without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appLogoImage;

  @NonNull
  public final TextView appNotificationMsg;

  @NonNull
  public final TextView appNotificationTitle;

  @NonNull
  public final ImageButton appSettings;

  @NonNull
  public final ImageButton assetsNearMeFab;

  @NonNull
  public final ImageButton composeMsgFab;

  @NonNull
  public final ImageButton createAssetFab;

  @NonNull
  public final LinearLayout msgWidgetShortcutContainer;

  @NonNull
  public final ImageButton recordTaskFab;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final ImageButton viewAssetFab;

  @NonNull
  public final ImageButton viewMessagesFab;

  @NonNull
  public final LinearLayout widgetShortcutContainer;

  /**
   * Argument order must match the order in which bind passes the views. Several parameters share a
   * type, so swapping two ImageButtons or two LinearLayouts would still compile but bind the wrong
   * views.
   */
  private NotificationWidgetBigLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appLogoImage, @NonNull TextView appNotificationMsg,
      @NonNull TextView appNotificationTitle, @NonNull ImageButton appSettings,
      @NonNull ImageButton assetsNearMeFab, @NonNull ImageButton composeMsgFab,
      @NonNull ImageButton createAssetFab, @NonNull LinearLayout msgWidgetShortcutContainer,
      @NonNull ImageButton recordTaskFab, @NonNull LinearLayout textContainer,
      @NonNull ImageButton viewAssetFab, @NonNull ImageButton viewMessagesFab,
      @NonNull LinearLayout widgetShortcutContainer) {
    this.rootView = rootView;
    this.appLogoImage = appLogoImage;
    this.appNotificationMsg = appNotificationMsg;
    this.appNotificationTitle = appNotificationTitle;
    this.appSettings = appSettings;
    this.assetsNearMeFab = assetsNearMeFab;
    this.composeMsgFab = composeMsgFab;
    this.createAssetFab = createAssetFab;
    this.msgWidgetShortcutContainer = msgWidgetShortcutContainer;
    this.recordTaskFab = recordTaskFab;
    this.textContainer = textContainer;
    this.viewAssetFab = viewAssetFab;
    this.viewMessagesFab = viewMessagesFab;
    this.widgetShortcutContainer = widgetShortcutContainer;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationWidgetBigLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent; the caller is responsible for placing getRoot() in a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationWidgetBigLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent's layout params. The addView below attaches when requested
    // and throws if parent is null.
    View root = inflater.inflate(R.layout.notification_widget_big_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationWidgetBigLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The lookups run in the order listed, so when several IDs are absent only the first is
    // reported. For instance, if both app_settings and view_messages_fab are missing, the message
    // names app_settings.
    missingId: {
      id = R.id.app_logo_image;
      ImageView appLogoImage = (ImageView) rootView.findViewById(id);
      if (appLogoImage == null) {
        break missingId;
      }

      id = R.id.app_notification_msg;
      TextView appNotificationMsg = (TextView) rootView.findViewById(id);
      if (appNotificationMsg == null) {
        break missingId;
      }

      id = R.id.app_notification_title;
      TextView appNotificationTitle = (TextView) rootView.findViewById(id);
      if (appNotificationTitle == null) {
        break missingId;
      }

      id = R.id.app_settings;
      ImageButton appSettings = (ImageButton) rootView.findViewById(id);
      if (appSettings == null) {
        break missingId;
      }

      id = R.id.assets_near_me_fab;
      ImageButton assetsNearMeFab = (ImageButton) rootView.findViewById(id);
      if (assetsNearMeFab == null) {
        break missingId;
      }

      id = R.id.compose_msg_fab;
      ImageButton composeMsgFab = (ImageButton) rootView.findViewById(id);
      if (composeMsgFab == null) {
        break missingId;
      }

      id = R.id.create_asset_fab;
      ImageButton createAssetFab = (ImageButton) rootView.findViewById(id);
      if (createAssetFab == null) {
        break missingId;
      }

      // This container and text_container below are both cast to LinearLayout. A different view
      // class under either ID throws ClassCastException instead of the missing-view exception.
      id = R.id.msg_widget_shortcut_container;
      LinearLayout msgWidgetShortcutContainer = (LinearLayout) rootView.findViewById(id);
      if (msgWidgetShortcutContainer == null) {
        break missingId;
      }

      id = R.id.record_task_fab;
      ImageButton recordTaskFab = (ImageButton) rootView.findViewById(id);
      if (recordTaskFab == null) {
        break missingId;
      }

      id = R.id.text_container;
      LinearLayout textContainer = (LinearLayout) rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = R.id.view_asset_fab;
      ImageButton viewAssetFab = (ImageButton) rootView.findViewById(id);
      if (viewAssetFab == null) {
        break missingId;
      }

      id = R.id.view_messages_fab;
      ImageButton viewMessagesFab = (ImageButton) rootView.findViewById(id);
      if (viewMessagesFab == null) {
        break missingId;
      }

      id = R.id.widget_shortcut_container;
      LinearLayout widgetShortcutContainer = (LinearLayout) rootView.findViewById(id);
      if (widgetShortcutContainer == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups returned non-null. The root cast assumes the
      // layout root is a RelativeLayout.
      return new NotificationWidgetBigLayoutBinding((RelativeLayout) rootView, appLogoImage,
          appNotificationMsg, appNotificationTitle, appSettings, assetsNearMeFab, composeMsgFab,
          createAssetFab, msgWidgetShortcutContainer, recordTaskFab, textContainer, viewAssetFab,
          viewMessagesFab, widgetShortcutContainer);
    }
    // getResourceName turns the numeric ID held in id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
