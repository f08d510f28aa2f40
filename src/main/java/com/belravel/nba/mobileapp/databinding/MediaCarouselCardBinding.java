/*
 * Gives typed access to the media_carousel_card layout. The binding exposes the card's image and
 * title views as fields and holds one MediaItem that the subclass renders into them. Callers
 * inflate the layout or bind an existing view through the static methods, which pass this layout's
 * id to ViewDataBinding helpers, and then call setItem to fill the card. getItem returns whatever
 * setItem last stored, which may be null.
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
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobileapp.R;

/** Binding of layout/media_carousel_card (written in the form the data binding compiler gives). */
public abstract class MediaCarouselCardBinding extends ViewDataBinding {
  /**
   * Set from slot 1 of the mapped view array by the subclass constructor, and receives the
   * thumbnail.
   */
  @NonNull
  public final ImageView mediaCarouselCardImage;

  /**
   * Set from slot 2 of the mapped array, and receives the item's title.
   */
  @NonNull
  public final TextView mediaCarouselCardTitle;

  /**
   * Written by setItem and read by executeBindings in the subclass on each rebind.
   */
  @Bindable
  protected MediaItem mItem;

  /**
   * Stores the two child views, which the subclass has already cast from the mapped array.
   */
  protected MediaCarouselCardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView mediaCarouselCardImage, TextView mediaCarouselCardTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaCarouselCardImage = mediaCarouselCardImage;
    this.mediaCarouselCardTitle = mediaCarouselCardTitle;
  }

  /**
   * The implementation stores the item, marks it dirty and schedules a rebind, so the views change
   * later and not during this call.
   */
  public abstract void setItem(@Nullable MediaItem item);

  @Nullable
  public MediaItem getItem() {
    // Returns null until setItem has been called with an item.
    return mItem;
  }

  @NonNull
  public static MediaCarouselCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component and delegates.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.inflate with a component instead. */
  @NonNull
  @Deprecated
  public static MediaCarouselCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by this layout's id and returns the matching binding.
    return ViewDataBinding.<MediaCarouselCardBinding>inflateInternal(inflater, R.layout.media_carousel_card, root, attachToRoot, component);
  }

  public static MediaCarouselCardBinding bind(@NonNull View view) {
    // Same default-component delegation as the short inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /** @deprecated use DataBindingUtil.bind with a component instead. */
  @Deprecated
  public static MediaCarouselCardBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast because ViewDataBinding.bind returns the base type.
    return (MediaCarouselCardBinding)bind(component, view, R.layout.media_carousel_card);
  }
}
