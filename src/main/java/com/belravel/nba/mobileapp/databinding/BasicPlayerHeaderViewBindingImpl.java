/*
 * Concrete binding for the player header. mapBindings places the root in slot 0 and the heading
 * view in slot 1, following sViewsWithIds. Two dirty bits drive rebinding: 0x1 for the player
 * variable and 0x2 for invalidate-all. setPlayer and invalidateAll set their bit and request a
 * rebind. executeBindings takes and clears the bits under the lock, then writes the heading when
 * either bit is set.
 */
package com.belravel.nba.mobileapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobileapp.BR;
import com.belravel.nba.mobileapp.R;

/**
 * Binds layout/basic_player_header_view. aapt1 takes no &lt;layout&gt; files, so the layout is a plain one whose root
 * carries the tag layout/basic_player_header_view_0; the views are found by id.
 */
public class BasicPlayerHeaderViewBindingImpl extends BasicPlayerHeaderViewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 1 here must match bindings[1], which the constructor passes to the super constructor as
    // the heading view.
    sViewsWithIds.put(R.id.player_heading, 1);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public BasicPlayerHeaderViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the length of the bindings array: the root plus the heading.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private BasicPlayerHeaderViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (TextView) bindings[1]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns the flags rather than OR-ing them. The 0x2 bit alone already makes
      // executeBindings write every expression, because it tests the 0x3 mask.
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
    // BR.player is the only id handled. Passing an object of another type under this id fails the
    // cast with ClassCastException.
    if (BR.player == variableId) {
      setPlayer((StatisticsPlayer) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setPlayer(@Nullable StatisticsPlayer player) {
    this.mPlayer = player;
    synchronized(this) {
      // OR-ing the bit keeps any pending 0x2 bit from invalidateAll.
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding's own player property are notified before the rebind is scheduled.
    notifyPropertyChanged(BR.player);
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
    StatisticsPlayer player = mPlayer;
    String playerPlayerHeading = null;
    // The 0x3 mask covers both bits. After setPlayer only 0x1 is set, and after invalidateAll only
    // 0x2 is set; either one writes the text.
    if ((dirtyFlags & 0x3L) != 0) {
      if (player != null) {
        playerPlayerHeading = player.heading;
      }
      // A null player leaves playerPlayerHeading null, so the heading text is cleared.
      TextViewBindingAdapter.setText(this.playerHeading, playerPlayerHeading);
    }
  }

  /** flag 1 (0x2L): null */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
