/*
 * Abstract binding type for layout lfp_consents_landing_fragment, and callers get instances
 * through its inflate and bind factories. Every overload ends in ViewDataBinding and passes the
 * layout id, so the library returns the matching concrete subclass. The overloads without a
 * component use DataBindingUtil's default one, which is null unless the app has set one.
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

/** Binding of layout/lfp_consents_landing_fragment (written in the form the data binding compiler gives). */
public abstract class LfpConsentsLandingFragmentBinding extends ViewDataBinding {
  protected LfpConsentsLandingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // Forwards the observed-field count unchanged, since this type adds no fields of its own.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LfpConsentsLandingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload so both share one inflation path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static LfpConsentsLandingFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LfpConsentsLandingFragmentBinding>inflateInternal(inflater, R.layout.lfp_consents_landing_fragment, root, attachToRoot, component);
  }

  public static LfpConsentsLandingFragmentBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static LfpConsentsLandingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LfpConsentsLandingFragmentBinding)bind(component, view, R.layout.lfp_consents_landing_fragment);
  }
}
