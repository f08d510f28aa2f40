/*
 * Abstract base for the binding of layout lfp_notification_settings_row, adding no fields or
 * variables to ViewDataBinding. Its four static factories come in pairs: inflate builds a new view
 * tree and binds it, and bind attaches to an existing one. In each pair, the short form supplies
 * DataBindingUtil's default component and then calls the long form.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.nba.mobileapp.R;

/** Binding of layout/lfp_notification_settings_row (written in the form the data binding compiler gives). */
public abstract class LfpNotificationSettingsRowBinding extends ViewDataBinding {
  protected LfpNotificationSettingsRowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // All three arguments pass straight to ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LfpNotificationSettingsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static LfpNotificationSettingsRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null, and then LayoutInflater ignores attachToRoot and the view is returned
    // unattached.
    return ViewDataBinding.<LfpNotificationSettingsRowBinding>inflateInternal(inflater, R.layout.lfp_notification_settings_row, root, attachToRoot, component);
  }

  public static LfpNotificationSettingsRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static LfpNotificationSettingsRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the library builds for the view.
    return (LfpNotificationSettingsRowBinding)bind(component, view, R.layout.lfp_notification_settings_row);
  }
}
