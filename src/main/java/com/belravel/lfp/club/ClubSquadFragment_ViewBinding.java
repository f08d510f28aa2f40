/*
 * Binds a ClubSquadFragment's list field to the RecyclerView in its inflated view, and sets that
 * field back to null on unbind. The target is cleared first, so a second unbind throws
 * IllegalStateException.
 */
package com.belravel.lfp.club;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class ClubSquadFragment_ViewBinding implements Unbinder {
    private ClubSquadFragment target;

    public ClubSquadFragment_ViewBinding(ClubSquadFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not a RecyclerView.
        target.squadRecyclerView = Utils.findRequiredViewAsType(source, R.id.lfp_club_squad_list, "field 'squadRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ClubSquadFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.squadRecyclerView = null;
    }
}
