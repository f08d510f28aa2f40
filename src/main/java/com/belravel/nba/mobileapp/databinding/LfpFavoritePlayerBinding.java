/*
 * Abstract binding for layout lfp_favorite_player, holding its player image and name views and the
 * bound PlayerData. The subclass's setPlayerData stores the value in mPlayerData and triggers a
 * rebind, while getPlayerData just returns it. The static inflate and bind factories go through
 * ViewDataBinding with the layout id and DataBindingUtil's default component.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobileapp.R;

/** Binding of layout/lfp_favorite_player (written in the form the data binding compiler gives). */
public abstract class LfpFavoritePlayerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView lfpFavoritePlayerImage;

  @NonNull
  public final TextView lfpFavoritePlayerName;

  /**
   * Read by the subclass's executeBindings and may be null; in that case the name is left empty
   * and a default image is shown.
   */
  @Bindable
  protected PlayerData mPlayerData;

  protected LfpFavoritePlayerBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView lfpFavoritePlayerImage, TextView lfpFavoritePlayerName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lfpFavoritePlayerImage = lfpFavoritePlayerImage;
    this.lfpFavoritePlayerName = lfpFavoritePlayerName;
  }

  /**
   * Implemented by the subclass, which stores the value, marks it dirty and requests a rebind. A
   * null argument is accepted.
   */
  public abstract void setPlayerData(@Nullable PlayerData playerData);

  @Nullable
  public PlayerData getPlayerData() {
    return mPlayerData;
  }

  @NonNull
  public static LfpFavoritePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static LfpFavoritePlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LfpFavoritePlayerBinding>inflateInternal(inflater, R.layout.lfp_favorite_player, root, attachToRoot, component);
  }

  public static LfpFavoritePlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static LfpFavoritePlayerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LfpFavoritePlayerBinding)bind(component, view, R.layout.lfp_favorite_player);
  }
}
