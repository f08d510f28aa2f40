/*
 * ButterKnife binding for FluzoConsentsFragment: the constructor looks up the four TextView fields
 * by id in the inflated view and fails if one is missing or of another type. unbind clears them so
 * the fragment keeps no view references after onDestroyView.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class FluzoConsentsFragment_ViewBinding implements Unbinder {
  private FluzoConsentsFragment target;

  public FluzoConsentsFragment_ViewBinding(FluzoConsentsFragment target, View source) {
    this.target = target;

    target.mFluzoConsentsTitle = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_title, "field 'mFluzoConsentsTitle'", TextView.class);
    target.mFluzoConsentsText = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_text, "field 'mFluzoConsentsText'", TextView.class);
    target.mFluzoSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_skip_button, "field 'mFluzoSkipButton'", TextView.class);
    target.mFLuzoAcceptButton = Utils.findRequiredViewAsType(source, R.id.lfp_fluzo_consents_accept_button, "field 'mFLuzoAcceptButton'", TextView.class);
  }

  @Override
  public void unbind() {
    FluzoConsentsFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFluzoConsentsTitle = null;
    target.mFluzoConsentsText = null;
    target.mFluzoSkipButton = null;
    target.mFLuzoAcceptButton = null;
  }
}
