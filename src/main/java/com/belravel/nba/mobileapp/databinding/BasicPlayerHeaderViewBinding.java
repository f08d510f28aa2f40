/*
 * Binding type for the player header layout. It exposes the heading text view and one variable,
 * player, of type StatisticsPlayer. Callers inflate or bind through the static methods and then
 * call setPlayer; the concrete binding writes the player's heading into playerHeading on its next
 * rebind. getPlayer returns the last value set, which may be null.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobileapp.R;

/** Binding of layout/basic_player_header_view (written in the form the data binding compiler gives). */
public abstract class BasicPlayerHeaderViewBinding extends ViewDataBinding {
  @NonNull
  public final TextView playerHeading;

  @Bindable
  protected StatisticsPlayer mPlayer;

  /**
   * The subclass passes in the heading view it found at bindings slot 1. _localFieldCount is the
   * number of observable fields being watched, which is 0 here.
   */
  protected BasicPlayerHeaderViewBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView playerHeading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerHeading = playerHeading;
  }

  /**
   * Implementations store the player, mark it dirty and request a rebind. The text changes on that
   * rebind, not during this call.
   */
  public abstract void setPlayer(@Nullable StatisticsPlayer player);

  @Nullable
  public StatisticsPlayer getPlayer() {
    return mPlayer;
  }

  @NonNull
  public static BasicPlayerHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static BasicPlayerHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates basic_player_header_view and returns its binding. attachToRoot behaves as it does
    // with LayoutInflater.
    return ViewDataBinding.<BasicPlayerHeaderViewBinding>inflateInternal(inflater, R.layout.basic_player_header_view, root, attachToRoot, component);
  }

  public static BasicPlayerHeaderViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static BasicPlayerHeaderViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the concrete binding class. The view must be the root of a view tree
    // inflated from this layout.
    return (BasicPlayerHeaderViewBinding)bind(component, view, R.layout.basic_player_header_view);
  }
}
