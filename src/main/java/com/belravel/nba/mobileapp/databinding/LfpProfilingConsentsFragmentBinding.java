/*
 * Gives typed access to the lfp_profiling_consents_fragment layout. A caller can inflate a new
 * view tree or bind one that already exists. Every entry point ends in a ViewDataBinding helper
 * given this layout's resource id, and the overloads without a component supply DataBindingUtil's
 * default one before delegating.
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

/** Binding of layout/lfp_profiling_consents_fragment (written in the form the data binding compiler gives). */
public abstract class LfpProfilingConsentsFragmentBinding extends ViewDataBinding {
  /**
   * Only forwards to ViewDataBinding; the subclass passes zero observed local fields.
   */
  protected LfpProfilingConsentsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LfpProfilingConsentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the global default component, so both forms behave the same when no component
    // was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static LfpProfilingConsentsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by this layout's id and returns the binding created for the result.
    return ViewDataBinding.<LfpProfilingConsentsFragmentBinding>inflateInternal(inflater, R.layout.lfp_profiling_consents_fragment, root, attachToRoot, component);
  }

  public static LfpProfilingConsentsFragmentBinding bind(@NonNull View view) {
    // Fills in the default component, as the short inflate does.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static LfpProfilingConsentsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The helper's return type is the base class, hence the cast.
    return (LfpProfilingConsentsFragmentBinding)bind(component, view, R.layout.lfp_profiling_consents_fragment);
  }
}
