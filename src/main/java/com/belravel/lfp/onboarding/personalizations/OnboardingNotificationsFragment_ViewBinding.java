/*
 * Connects OnboardingNotificationsFragment's annotated fields and continue-button handler to views
 * found in the inflated layout, and undoes this on unbind. The fragment creates this binding
 * through ButterKnife.bind in onCreateView and releases it with unbind in onDestroyView.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.ProgressSpinner;

public class OnboardingNotificationsFragment_ViewBinding implements Unbinder {
  private OnboardingNotificationsFragment target;

  private View continueButtonView;

  /**
   * Each required lookup throws if its id is missing from the layout. The title id comes from the
   * imported butterknife R, while the other ids come from the app's R. The continue view is kept
   * so its listener can be removed later.
   */
  @UiThread
  public OnboardingNotificationsFragment_ViewBinding(
      final OnboardingNotificationsFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.belravel.lfp.alc.R.id.continue_button, "field 'continueButton' and method 'continueButton'");
    target.continueButton = Utils.castView(view, com.belravel.lfp.alc.R.id.continue_button, "field 'continueButton'", TextView.class);
    continueButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.continueButton(clicked);
      }
    });
    target.listFrame = Utils.findRequiredViewAsType(source, com.belravel.lfp.alc.R.id.table_list_frame, "field 'listFrame'", LinearLayout.class);
    target.spinnerFrame = Utils.findRequiredView(source, com.belravel.lfp.alc.R.id.yinz_menu_activity_spinner_frame, "field 'spinnerFrame'");
    target.spinner = Utils.findRequiredViewAsType(source, com.belravel.lfp.alc.R.id.yinz_menu_activity_spinner, "field 'spinner'", ProgressSpinner.class);
  }

  /**
   * Throws IllegalStateException on a second call. It nulls the fragment's view fields and removes
   * the click listener so that neither the fragment nor the binding holds the old views.
   */
  @Override
  @CallSuper
  public void unbind() {
    OnboardingNotificationsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.continueButton = null;
    target.listFrame = null;
    target.spinnerFrame = null;
    target.spinner = null;

    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
  }
}
