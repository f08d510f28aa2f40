/*
 * Connects LFPPlayerBioFragment to its player bio layout. The constructor looks up fifteen views
 * by resource id inside the given source view and stores each one, cast to its expected type, in a
 * field of the fragment. unbind later sets those same fields back to null. The constructor runs
 * first, and unbind may succeed only once per instance.
 */
package com.belravel.lfp.match_center.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class LFPPlayerBioFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private LFPPlayerBioFragment target;

  /**
   * Must run on the main thread. source is the inflated view tree that holds every id below.
   */
  @UiThread
  public LFPPlayerBioFragment_ViewBinding(LFPPlayerBioFragment target, View source) {
    this.target = target;

    // Each lookup is required. If the id is not found in source or the view is not of the given
    // class, the library throws, and the quoted text names the field in that error.
    target.rootCard = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_rootcard, "field 'rootCard'", CardView.class);
    target.separator = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_separator, "field 'separator'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_number, "field 'number'", TextView.class);
    target.shortName = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_shortname, "field 'shortName'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_full_name, "field 'fullName'", TextView.class);
    target.otherInfoContainer = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_other_info_container, "field 'otherInfoContainer'", LinearLayout.class);
    target.headShot = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_headshot, "field 'headShot'", ImageView.class);
    target.mediaListHeaderText = Utils.findRequiredViewAsType(source, R.id.lfp_player_media_list_header, "field 'mediaListHeaderText'", TextView.class);
    target.mediaRecyclerView = Utils.findRequiredViewAsType(source, R.id.lfp_player_bio_media_list, "field 'mediaRecyclerView'", RecyclerView.class);
    target.socialIconsContainer = Utils.findRequiredViewAsType(source, R.id.lfp_player_details_social_icon_container, "field 'socialIconsContainer'", LinearLayout.class);
    target.playerLabelName = Utils.findRequiredViewAsType(source, R.id.lfp_player_label_header_name, "field 'playerLabelName'", TextView.class);
    target.playerLabelNumber = Utils.findRequiredViewAsType(source, R.id.lfp_player_label_header_number, "field 'playerLabelNumber'", TextView.class);
    target.playerLabelTableName = Utils.findRequiredViewAsType(source, R.id.lfp_player_label_header_table_name, "field 'playerLabelTableName'", TextView.class);
    target.playerLabelContainer = Utils.findRequiredViewAsType(source, R.id.lfp_player_labels_container, "field 'playerLabelContainer'", LinearLayout.class);
    target.playerStatsTableViewGroup = Utils.findRequiredViewAsType(source, R.id.lfp_player_stats_table, "field 'playerStatsTableViewGroup'", ViewGroup.class);
  }

  /**
   * Subclasses that override this must call it so that these fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    LFPPlayerBioFragment target = this.target;
    // A second call finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fifteen fields the constructor set, so the fragment keeps no references to
    // these views after unbind.
    target.rootCard = null;
    target.separator = null;
    target.number = null;
    target.shortName = null;
    target.fullName = null;
    target.otherInfoContainer = null;
    target.headShot = null;
    target.mediaListHeaderText = null;
    target.mediaRecyclerView = null;
    target.socialIconsContainer = null;
    target.playerLabelName = null;
    target.playerLabelNumber = null;
    target.playerLabelTableName = null;
    target.playerLabelContainer = null;
    target.playerStatsTableViewGroup = null;
  }
}
