/*
 * Renders a MediaItem into the carousel card. setItem stores the item and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. executeBindings, which runs after requestRebind, copies the title
 * into the text view and loads the thumbnail URL with Picasso. mapBindings fills a three-slot
 * array from the tagged root and the two ids in sViewsWithIds, and the constructor passes slots 1
 * and 2 to the base class. The flags are read and written only under the instance lock.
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
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobileapp.BR;
import com.squareup.picasso.Picasso;
import com.belravel.nba.mobileapp.R;

/**
 * Binds layout/media_carousel_card. aapt1 takes no &lt;layout&gt; files, so the layout is a plain one whose root
 * carries the tag layout/media_carousel_card_0; the views are found by id.
 */
public class MediaCarouselCardBindingImpl extends MediaCarouselCardBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Null, so mapBindings resolves no included layouts.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Maps each view id to its slot in the bindings array; slot 0 is left for the tagged root.
    sViewsWithIds.put(R.id.media_carousel_card_image, 1);
    sViewsWithIds.put(R.id.media_carousel_card_title, 2);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public MediaCarouselCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Length 3 covers the root plus the two id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private MediaCarouselCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots follow sViewsWithIds: 1 is the image and 2 is the title.
    super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2]);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can be found from the view later.
    setRootTag(root);
    // Sets the flags from all ones to 0x2, so the first rebind sets both views even if no item was
    // given.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x2 stands for a full rebind and is separate from the item bit 0x1; executeBindings
      // tests both with mask 0x3.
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
    // Only BR.item is accepted; any other id returns false and changes nothing.
    if (BR.item == variableId) {
      setItem((MediaItem) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable MediaItem item) {
    // The field is set before the flag, so the next executeBindings reads the new item.
    this.mItem = item;
    synchronized(this) {
      // ORing keeps a pending invalidateAll bit: after construction the flags are 0x2, and a
      // setItem before the rebind makes them 0x3.
      mDirtyFlags |= 0x1L;
    }
    // Listeners on the item property are told now, although the views change only when the rebind
    // runs.
    notifyPropertyChanged(BR.item);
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
      // The flags are copied and cleared under the lock; a setItem after this point leaves its bit
      // for the next pass.
      mDirtyFlags = 0;
    }
    MediaItem item = mItem;
    String itemMediaCarouselCardTitle = null;
    String itemMediaCarouselCardImage = null;
    // Example: flags of 0x2 give 0x2 & 0x3 = 2, so the views are set; flags of 0 skip all view
    // work.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null item leaves both strings null, which clears the title and the image below.
      if (item != null) {
        itemMediaCarouselCardTitle = item.title;
        itemMediaCarouselCardImage = item.thumbUrl;
      }
      TextViewBindingAdapter.setText(this.mediaCarouselCardTitle, itemMediaCarouselCardTitle);
      // Picasso refuses an empty path, so both null and "" take the else branch.
      if (itemMediaCarouselCardImage != null && itemMediaCarouselCardImage.length() > 0) {
        // The load is asynchronous; the image view is filled when the cache lookup or the download
        // finishes.
        Picasso.get().load(itemMediaCarouselCardImage).into(this.mediaCarouselCardImage);
      } else {
        // Clearing the drawable stops the card from showing the previous item's picture when the
        // new item has none.
        this.mediaCarouselCardImage.setImageDrawable(null);
      }
    }
  }

  /** flag 1 (0x2L): null */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
