/*
 * Binds the activity's five annotated views by looking each one up in a source view and checking
 * its type, and clears those fields again on unbind. The single-argument constructor uses the
 * window's decor view as the source.
 */
package com.belravel.lfp.accounts.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class RenewSubscriptionActivity_ViewBinding implements Unbinder {
  private RenewSubscriptionActivity target;

  public RenewSubscriptionActivity_ViewBinding(RenewSubscriptionActivity target) {
    // The decor view holds the whole window content, so every bound id set by setContentView is
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  public RenewSubscriptionActivity_ViewBinding(RenewSubscriptionActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type, so
    // binding needs the activity's layout set first.
    target.customerSupportCell = Utils.findRequiredViewAsType(source, R.id.customer_support_cell, "field 'customerSupportCell'", LinearLayout.class);
    target.renewOptionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.avet_renew_recycler_view, "field 'renewOptionsRecyclerView'", RecyclerView.class);
    target.renewPaymentButton = Utils.findRequiredViewAsType(source, R.id.avet_renew_pay_button, "field 'renewPaymentButton'", TextView.class);
    target.totalInstallments = Utils.findRequiredViewAsType(source, R.id.total_products_selected, "field 'totalInstallments'", TextView.class);
    target.totalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'totalAmount'", TextView.class);
  }

  @Override
  public void unbind() {
    RenewSubscriptionActivity target = this.target;
    // The target is cleared after the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customerSupportCell = null;
    target.renewOptionsRecyclerView = null;
    target.renewPaymentButton = null;
    target.totalInstallments = null;
    target.totalAmount = null;
  }
}
