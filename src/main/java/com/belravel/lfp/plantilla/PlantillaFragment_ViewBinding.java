/*
 * Binds PlantillaFragment's squadRecyclerView to the view with id lfp_club_squad_list and clears
 * that field again on unbind.
 */
package com.belravel.lfp.plantilla;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class PlantillaFragment_ViewBinding implements Unbinder {
  private PlantillaFragment target;

  @UiThread
  public PlantillaFragment_ViewBinding(PlantillaFragment target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a RecyclerView.
    target.squadRecyclerView = Utils.findRequiredViewAsType(source, R.id.lfp_club_squad_list, "field 'squadRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlantillaFragment target = this.target;
    // target is nulled after this check, so a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.squadRecyclerView = null;
  }
}
