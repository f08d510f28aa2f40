/*
 * Gives typed access to the man_of_the_match layout. Static inflate and bind methods create the
 * binding from new or existing views by passing this layout's resource id to ViewDataBinding
 * helpers. The overloads without a component add DataBindingUtil's default one and delegate.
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

/** Binding of layout/man_of_the_match (written in the form the data binding compiler gives). */
public abstract class ManOfTheMatchBinding extends ViewDataBinding {
  /**
   * Forwards to ViewDataBinding; the subclass passes zero local fields.
   */
  protected ManOfTheMatchBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ManOfTheMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and calls the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static ManOfTheMatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by resource id and returns the matching binding.
    return ViewDataBinding.<ManOfTheMatchBinding>inflateInternal(inflater, R.layout.man_of_the_match, root, attachToRoot, component);
  }

  public static ManOfTheMatchBinding bind(@NonNull View view) {
    // Mirrors the short inflate's use of the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static ManOfTheMatchBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast because the helper returns ViewDataBinding.
    return (ManOfTheMatchBinding)bind(component, view, R.layout.man_of_the_match);
  }
}
