/*
 * Connects the fragment's view fields and click handler to views in its layout, and undoes that in
 * unbind. The constructor finds each view by id, failing when one is missing or of the wrong type,
 * and sends clicks on the continue view to continueButton through a debouncing listener.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.common.android.ui.ProgressSpinner;

public class OnboardingFavoritePlayerFragment_ViewBinding implements Unbinder {
  private OnboardingFavoritePlayerFragment target;

  private View view7f0902b6;

  public OnboardingFavoritePlayerFragment_ViewBinding(final OnboardingFavoritePlayerFragment target,
      View source) {
    this.target = target;

    View view;
    // Resolved with butterknife's R, as imported, while the other views use the app's R.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.playersList = Utils.findRequiredViewAsType(source, com.belravel.lfp.alc.R.id.players_list, "field 'playersList'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belravel.lfp.alc.R.id.continue_button, "field 'continueButton' and method 'continueButton'");
    target.continueButton = Utils.castView(view, com.belravel.lfp.alc.R.id.continue_button, "field 'continueButton'", TextView.class);
    // Kept so unbind can detach the click listener.
    view7f0902b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.continueButton(clickedView);
      }
    });
    target.spinnerFrame = Utils.findRequiredView(source, com.belravel.lfp.alc.R.id.yinz_menu_activity_spinner_frame, "field 'spinnerFrame'");
    target.spinner = Utils.findRequiredViewAsType(source, com.belravel.lfp.alc.R.id.yinz_menu_activity_spinner, "field 'spinner'", ProgressSpinner.class);
  }

  @Override
  public void unbind() {
    OnboardingFavoritePlayerFragment target = this.target;
    // A second unbind throws; the fragment calls it once per destroyed view, on the unbinder from
    // that view's bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.playersList = null;
    target.continueButton = null;
    target.spinnerFrame = null;
    target.spinner = null;

    // Removing the listener stops clicks from reaching a fragment whose views are gone.
    view7f0902b6.setOnClickListener(null);
    view7f0902b6 = null;
  }
}
