/*
 * Binds the six views of AvetDigitalSubscriptionActivity by id and clears them again, in
 * ButterKnife's generated form. The one-argument constructor searches the activity's decor view,
 * each lookup throws when a view is missing or has the wrong type, and unbind nulls every bound
 * field.
 */
package com.belravel.lfp.accounts.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class AvetDigitalSubscriptionActivity_ViewBinding implements Unbinder {
  private AvetDigitalSubscriptionActivity target;

  public AvetDigitalSubscriptionActivity_ViewBinding(AvetDigitalSubscriptionActivity target) {
    // Delegates with the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AvetDigitalSubscriptionActivity_ViewBinding(AvetDigitalSubscriptionActivity target,
      View source) {
    this.target = target;

    // Each message string names the field in the exception thrown when its lookup fails, which
    // shows which view the layout lacks.
    target.subscriptionTitle = Utils.findRequiredViewAsType(source, R.id.avet_digital_subscription_title, "field 'subscriptionTitle'", TextView.class);
    target.fullName = Utils.findRequiredViewAsType(source, R.id.avet_user_name, "field 'fullName'", TextView.class);
    target.memberType = Utils.findRequiredViewAsType(source, R.id.avet_member_type, "field 'memberType'", TextView.class);
    target.qrImage = Utils.findRequiredViewAsType(source, R.id.avet_digital_qr_image, "field 'qrImage'", ImageView.class);
    target.qrReload = Utils.findRequiredViewAsType(source, R.id.avet_digital_reload, "field 'qrReload'", TextView.class);
    target.seatDetails = Utils.findRequiredViewAsType(source, R.id.avet_section_seat_details, "field 'seatDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    AvetDigitalSubscriptionActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriptionTitle = null;
    target.fullName = null;
    target.memberType = null;
    target.qrImage = null;
    target.qrReload = null;
    target.seatDetails = null;
  }
}
