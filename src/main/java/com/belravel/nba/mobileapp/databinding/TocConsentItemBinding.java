/*
 * Provides the typed entry points for the toc_consent_item layout. inflate creates a view tree
 * from R.layout.toc_consent_item, and bind wraps one that already exists. Each overload lacking a
 * component supplies DataBindingUtil.getDefaultComponent() to the overload that has one, which
 * passes the layout id to ViewDataBinding. bind casts the result to this type. The protected
 * constructor forwards its arguments unchanged.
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

/** Binding of layout/toc_consent_item (written in the form the data binding compiler gives). */
public abstract class TocConsentItemBinding extends ViewDataBinding {
  protected TocConsentItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static TocConsentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static TocConsentItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the tree to root; false uses root only for layout parameters.
    return ViewDataBinding.<TocConsentItemBinding>inflateInternal(inflater, R.layout.toc_consent_item, root, attachToRoot, component);
  }

  public static TocConsentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static TocConsentItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (TocConsentItemBinding)bind(component, view, R.layout.toc_consent_item);
  }
}
