/*
 * ButterKnife binding for OptionalConsentsLandingFragment: the constructor fills the title, skip,
 * list and continue fields from the inflated view by id, failing on a missing view or one of
 * another type. unbind nulls all four so the fragment keeps no views after onDestroyView.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class OptionalConsentsLandingFragment_ViewBinding implements Unbinder {
  private OptionalConsentsLandingFragment target;

  public OptionalConsentsLandingFragment_ViewBinding(OptionalConsentsLandingFragment target,
      View source) {
    this.target = target;

    target.mConsentsLandingTitle = Utils.findRequiredViewAsType(source, R.id.lfp_optional_consents_title, "field 'mConsentsLandingTitle'", TextView.class);
    target.mSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_skip_button, "field 'mSkipButton'", TextView.class);
    target.mConsentsList = Utils.findRequiredViewAsType(source, R.id.lfp_optional_consents_list, "field 'mConsentsList'", RecyclerView.class);
    target.mContinueButton = Utils.findRequiredViewAsType(source, R.id.lfp_continue_button, "field 'mContinueButton'", TextView.class);
  }

  @Override
  public void unbind() {
    OptionalConsentsLandingFragment target = this.target;
    // Throws on a second call; the fragment avoids this by nulling its Unbinder, and it clears the
    // list's adapter before this method nulls mConsentsList.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsentsLandingTitle = null;
    target.mSkipButton = null;
    target.mConsentsList = null;
    target.mContinueButton = null;
  }
}
