/*
 * Connects a WolvesHeadlineViewholder to the views of its inflated layout and later disconnects
 * it. The constructor looks up thirteen view ids under the source view and stores each one in the
 * matching field of the target. unbind then sets those same fields to null and forgets the target,
 * so it can run only once per binding.
 */
package com.belravel.lfp.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class WolvesHeadlineViewholder_ViewBinding implements Unbinder {
  /**
   * Holds the bound view holder until unbind; a null value afterwards marks the bindings as
   * cleared.
   */
  private WolvesHeadlineViewholder target;

  public WolvesHeadlineViewholder_ViewBinding(WolvesHeadlineViewholder target,
      View source) {
    this.target = target;

    // Each lookup is required. Butter Knife throws if the id is absent under source or if the view
    // is not of the given class, and the quoted field name goes into that error message.
    target.homeTeamLogo = Utils.findRequiredViewAsType(source, R.id.fa_home_team_logo, "field 'homeTeamLogo'", ImageView.class);
    target.awayTeamLogo = Utils.findRequiredViewAsType(source, R.id.fa_away_team_logo, "field 'awayTeamLogo'", ImageView.class);
    target.homeTeamName = Utils.findRequiredViewAsType(source, R.id.fa_home_team_name, "field 'homeTeamName'", TextView.class);
    target.awayTeamName = Utils.findRequiredViewAsType(source, R.id.fa_away_team_name, "field 'awayTeamName'", TextView.class);
    target.liveGameState = Utils.findRequiredViewAsType(source, R.id.fa_live_indicator, "field 'liveGameState'", TextView.class);
    target.ftGameState = Utils.findRequiredViewAsType(source, R.id.fa_fulltime_indicator, "field 'ftGameState'", TextView.class);
    target.homeTeamScore = Utils.findRequiredViewAsType(source, R.id.fa_home_team_score, "field 'homeTeamScore'", TextView.class);
    target.awayTeamScore = Utils.findRequiredViewAsType(source, R.id.fa_away_team_score, "field 'awayTeamScore'", TextView.class);
    target.clock = Utils.findRequiredViewAsType(source, R.id.fa_headline_clock, "field 'clock'", TextView.class);
    target.competition = Utils.findRequiredViewAsType(source, R.id.fa_headline_competition, "field 'competition'", TextView.class);
    target.kickOff = Utils.findRequiredViewAsType(source, R.id.fa_headline_kick_off_time, "field 'kickOff'", TextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.fa_headline_timestamp, "field 'timeStamp'", TextView.class);
    target.wolvesHeadlineButtonContainer = Utils.findRequiredViewAsType(source, R.id.wolves_headline_buttons_container, "field 'wolvesHeadlineButtonContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WolvesHeadlineViewholder target = this.target;
    // Reading and then nulling the field before the views are cleared makes a second unbind throw
    // instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeTeamLogo = null;
    target.awayTeamLogo = null;
    target.homeTeamName = null;
    target.awayTeamName = null;
    target.liveGameState = null;
    target.ftGameState = null;
    target.homeTeamScore = null;
    target.awayTeamScore = null;
    target.clock = null;
    target.competition = null;
    target.kickOff = null;
    target.timeStamp = null;
    target.wolvesHeadlineButtonContainer = null;
  }
}
