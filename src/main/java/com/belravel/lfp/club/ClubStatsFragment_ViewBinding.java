/*
 * Connects ClubStatsFragment to its layout for ButterKnife: the constructor looks up three views
 * by id and writes them into the fragment's fields, and unbind sets those fields back to null. It
 * can be unbound only once.
 */
package com.belravel.lfp.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class ClubStatsFragment_ViewBinding implements Unbinder {
    private ClubStatsFragment target;

    public ClubStatsFragment_ViewBinding(ClubStatsFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if the id is missing or the view has a different type.
        // The description string names the field in that error.
        target.rootTeamStatsContainerLayout = Utils.findRequiredViewAsType(source, R.id.lfp_club_team_stats_root_linearlayout, "field 'rootTeamStatsContainerLayout'", LinearLayout.class);
        target.rootTeamStatsHorizontalContainerLayout = Utils.findRequiredViewAsType(source, R.id.lfp_club_team_stats_container, "field 'rootTeamStatsHorizontalContainerLayout'", LinearLayout.class);
        target.clubCompetitionLogo = Utils.findRequiredViewAsType(source, R.id.lfp_club_competition_logo, "field 'clubCompetitionLogo'", ImageView.class);
    }

    @Override
    public void unbind() {
        ClubStatsFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference first makes any later unbind call hit the check above.
        this.target = null;

        target.rootTeamStatsContainerLayout = null;
        target.rootTeamStatsHorizontalContainerLayout = null;
        target.clubCompetitionLogo = null;
    }
}
