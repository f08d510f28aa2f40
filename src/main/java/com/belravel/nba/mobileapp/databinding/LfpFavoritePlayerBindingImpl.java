/*
 * Shows one PlayerData in layout lfp_favorite_player: its player_card name goes into the name
 * TextView, and its image_url is loaded with Picasso into the ImageView. setPlayerData and
 * setVariable store the player and set bit 0x1 of mDirtyFlags, and invalidateAll sets bit 0x2.
 * requestRebind later runs executeBindings, which takes and clears the flags under this object's
 * lock and refreshes both views if either bit was set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobileapp.BR;
import com.squareup.picasso.Picasso;
import com.belravel.nba.mobileapp.R;

/**
 * Binds layout/lfp_favorite_player. aapt1 takes no &lt;layout&gt; files, so the layout is a plain one whose root
 * carries the tag layout/lfp_favorite_player_0; the views are found by id.
 */
public class LfpFavoritePlayerBindingImpl extends LfpFavoritePlayerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The image and name views land in slots 1 and 2 of the bindings array, and slot 0 is the
    // root, hence the count of 3 below.
    sViewsWithIds.put(R.id.lfp_favorite_player_image, 1);
    sViewsWithIds.put(R.id.lfp_favorite_player_name, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public LfpFavoritePlayerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private LfpFavoritePlayerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the invalidate-all bit, and executeBindings' 0x3 mask also accepts it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.playerData == variableId) {
      // A value of another type fails this cast with ClassCastException.
      setPlayerData((PlayerData) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPlayerData(@Nullable PlayerData playerData) {
    this.mPlayerData = playerData;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells listeners registered on this binding that BR.playerData changed.
    notifyPropertyChanged(BR.playerData);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reading mPlayerData once keeps the whole pass on one player, even if the setter runs
    // meanwhile.
    PlayerData playerData = mPlayerData;
    String playerDataPlayerCardName = null;
    String playerDataPlayerCardImageUrl = null;
    if ((dirtyFlags & 0x3L) != 0) {
      // A null player or a null player_card leaves both name and URL null, so the text is cleared
      // and the default image is shown.
      if (playerData != null && playerData.player_card != null) {
        playerDataPlayerCardName = playerData.player_card.name;
        playerDataPlayerCardImageUrl = playerData.player_card.image_url;
      }
      TextViewBindingAdapter.setText(this.lfpFavoritePlayerName, playerDataPlayerCardName);
      // Example: an image_url of "" has length 0, so the default drawable is used instead of a
      // Picasso request.
      if (playerDataPlayerCardImageUrl != null && playerDataPlayerCardImageUrl.length() > 0) {
        Picasso.get().load(playerDataPlayerCardImageUrl).into(this.lfpFavoritePlayerImage);
      } else {
        this.lfpFavoritePlayerImage.setImageResource(R.drawable.playerphoto_default_lfp);
      }
    }
  }

  /** flag 1 (0x2L): null */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
