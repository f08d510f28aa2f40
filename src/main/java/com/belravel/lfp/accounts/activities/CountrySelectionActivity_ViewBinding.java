/*
 * Binds CountrySelectionActivity's search field and country list by id, looking them up under the
 * decor view or a given root and casting each to its field's type. Unbind nulls both fields and
 * may be called only once.
 */
package com.belravel.lfp.accounts.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.belravel.lfp.alc.R;

public class CountrySelectionActivity_ViewBinding implements Unbinder {
  private CountrySelectionActivity target;

  public CountrySelectionActivity_ViewBinding(CountrySelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountrySelectionActivity_ViewBinding(CountrySelectionActivity target, View source) {
    this.target = target;

    target.searchText = Utils.findRequiredViewAsType(source, R.id.avet_search_country_text_input, "field 'searchText'", TextInputEditText.class);
    target.countryListRecyclerView = Utils.findRequiredViewAsType(source, R.id.avet_search_country_recyclerview, "field 'countryListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CountrySelectionActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchText = null;
    target.countryListRecyclerView = null;
  }
}
