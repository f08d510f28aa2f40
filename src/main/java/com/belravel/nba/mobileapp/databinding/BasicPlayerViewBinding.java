/*
 * Binding type for the basic player layout. It exposes name and details text views, a check box,
 * and one variable, player. Callers inflate or bind through the static methods and then call
 * setPlayer; the concrete binding fills name and details from the player on its next rebind. The
 * check box is exposed to callers, and no binding expression writes to it.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobileapp.R;

/** Binding of layout/basic_player_view (written in the form the data binding compiler gives). */
public abstract class BasicPlayerViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView playerName;

  @NonNull
  public final TextView playerDetails;

  @NonNull
  public final CheckBox playerCheck;

  @Bindable
  protected StatisticsPlayer mPlayer;

  /**
   * The subclass passes in bindings slots 1, 2 and 3, in the order name, details, check.
   */
  protected BasicPlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView playerName, TextView playerDetails, CheckBox playerCheck) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerName = playerName;
    this.playerDetails = playerDetails;
    this.playerCheck = playerCheck;
  }

  /**
   * Implementations store the player, mark it dirty and request a rebind, so the views change on
   * that rebind.
   */
  public abstract void setPlayer(@Nullable StatisticsPlayer player);

  @Nullable
  public StatisticsPlayer getPlayer() {
    // Returns the last player set, or null before any player is set.
    return mPlayer;
  }

  @NonNull
  public static BasicPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static BasicPlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates basic_player_view and returns its binding. attachToRoot behaves as it does with
    // LayoutInflater.
    return ViewDataBinding.<BasicPlayerViewBinding>inflateInternal(inflater, R.layout.basic_player_view, root, attachToRoot, component);
  }

  public static BasicPlayerViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static BasicPlayerViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the concrete binding class. The view must be the root of a view tree
    // inflated from this layout.
    return (BasicPlayerViewBinding)bind(component, view, R.layout.basic_player_view);
  }
}
