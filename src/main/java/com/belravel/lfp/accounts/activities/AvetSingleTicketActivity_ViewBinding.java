/*
 * Binds the six ticket views of AvetSingleTicketActivity by id and releases them, in ButterKnife's
 * generated form. The one-argument constructor searches the activity's decor view, each required
 * lookup throws if its id is absent or the view has another type, and unbind nulls each field.
 */
package com.belravel.lfp.accounts.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class AvetSingleTicketActivity_ViewBinding implements Unbinder {
  private AvetSingleTicketActivity target;

  public AvetSingleTicketActivity_ViewBinding(AvetSingleTicketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AvetSingleTicketActivity_ViewBinding(AvetSingleTicketActivity target, View source) {
    this.target = target;

    // Each message string names the field in the exception thrown when that lookup fails, so the
    // error shows which view is missing from the layout.
    target.matchInfo = Utils.findRequiredViewAsType(source, R.id.avet_ticket_match_info, "field 'matchInfo'", TextView.class);
    target.dateInfo = Utils.findRequiredViewAsType(source, R.id.avet_ticket_date_info, "field 'dateInfo'", TextView.class);
    target.ticketSellingText = Utils.findRequiredViewAsType(source, R.id.avet_ticket_selling_text, "field 'ticketSellingText'", TextView.class);
    target.ticketAmount = Utils.findRequiredViewAsType(source, R.id.avet_ticket_amount, "field 'ticketAmount'", TextView.class);
    target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.avet_ticket_action_button_layout, "field 'buttonLayout'", LinearLayout.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.avet_ticket_action_button_text, "field 'buttonText'", TextView.class);
  }

  @Override
  public void unbind() {
    AvetSingleTicketActivity target = this.target;
    // Guards against a double unbind: target is nulled on the first call, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matchInfo = null;
    target.dateInfo = null;
    target.ticketSellingText = null;
    target.ticketAmount = null;
    target.buttonLayout = null;
    target.buttonText = null;
  }
}
