/*
 * Binds the four TextView fields of ConsentLandingFragment to views in its inflated layout and
 * clears them again on unbind. ButterKnife.bind in the fragment returns an instance of this class
 * as its Unbinder.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class ConsentLandingFragment_ViewBinding implements Unbinder {
  private ConsentLandingFragment target;

  @UiThread
  public ConsentLandingFragment_ViewBinding(ConsentLandingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not a TextView; the
    // quoted field name appears in that error.
    target.mConsentsLandingTitle = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_title, "field 'mConsentsLandingTitle'", TextView.class);
    target.mConsentsLandingText = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_text, "field 'mConsentsLandingText'", TextView.class);
    target.mConsentsLandingSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_skip_button, "field 'mConsentsLandingSkipButton'", TextView.class);
    target.mConsentsLandingAcceptButton = Utils.findRequiredViewAsType(source, R.id.lfp_consents_landing_accept_button, "field 'mConsentsLandingAcceptButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConsentLandingFragment target = this.target;
    // A second unbind throws. Nulling target drops this binding's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views from a destroyed layout.
    target.mConsentsLandingTitle = null;
    target.mConsentsLandingText = null;
    target.mConsentsLandingSkipButton = null;
    target.mConsentsLandingAcceptButton = null;
  }
}
