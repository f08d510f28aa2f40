/*
 * Wires the fragment's annotated views and click methods. The constructor looks up each required
 * view by id in source, casts it and stores it on target. For the three clickable views, it also
 * installs a DebouncingOnClickListener that forwards to the matching fragment method. unbind
 * reverses this by nulling every field and removing the listeners. A second unbind throws
 * IllegalStateException, because target is cleared on the first call.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class LFPClubTermsAndConditionsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it to detect a second call.
   */
  private LFPClubTermsAndConditionsFragment target;

  /**
   * Kept separately so unbind can remove the click listeners after the fragment's own fields are
   * nulled.
   */
  private View continueButtonView;
  private View termsConditionsMoreButtonView;
  private View consentsMoreButtonView;

  @UiThread
  public LFPClubTermsAndConditionsFragment_ViewBinding(final LFPClubTermsAndConditionsFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type; the quoted text
    // names the field in that error.
    target.mPageTitleView = Utils.findRequiredViewAsType(source, R.id.toc_title, "field 'mPageTitleView'", TextView.class);
    target.mTermsConditionsLayout = Utils.findRequiredViewAsType(source, R.id.toc_content_view, "field 'mTermsConditionsLayout'", LinearLayout.class);
    target.mTermsConditionsHtmlContentView = Utils.findRequiredViewAsType(source, R.id.toc_content_html_text, "field 'mTermsConditionsHtmlContentView'", WebView.class);
    target.mTermsConditionsContentView = Utils.findRequiredViewAsType(source, R.id.toc_content_text, "field 'mTermsConditionsContentView'", LinearLayout.class);
    target.mConsentsLayout = Utils.findRequiredViewAsType(source, R.id.consents_content_view, "field 'mConsentsLayout'", LinearLayout.class);
    target.mConsentsRecyclerView = Utils.findRequiredViewAsType(source, R.id.consents_list, "field 'mConsentsRecyclerView'", RecyclerView.class);
    // The description names both the field and the click method, so a missing view is reported
    // against either.
    view = Utils.findRequiredView(source, R.id.toc_continue_button, "field 'mContinueButton' and method 'continueButton'");
    target.mContinueButton = Utils.castView(view, R.id.toc_continue_button, "field 'mContinueButton'", TextView.class);
    continueButtonView = view;
    // The debouncing listener suppresses rapid repeat taps, so Continue's consent recording and
    // navigation are not triggered twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.continueButton(p0);
      }
    });
    target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.buttonLayout, "field 'mButtonLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toc_more_button, "field 'mTermsConditionsMoreButton' and method 'termsConditionsMoreButton'");
    target.mTermsConditionsMoreButton = Utils.castView(view, R.id.toc_more_button, "field 'mTermsConditionsMoreButton'", ImageView.class);
    termsConditionsMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsConditionsMoreButton(p0);
      }
    });
    target.mReadMoreLayout = Utils.findRequiredViewAsType(source, R.id.read_more_layout, "field 'mReadMoreLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.consents_more_button, "field 'mConsentsMoreButton' and method 'consentsMoreButton'");
    target.mConsentsMoreButton = Utils.castView(view, R.id.consents_more_button, "field 'mConsentsMoreButton'", ImageView.class);
    consentsMoreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.consentsMoreButton(p0);
      }
    });
    target.mConsentsTitle = Utils.findRequiredViewAsType(source, R.id.consents_title, "field 'mConsentsTitle'", TextView.class);
    target.mConsentsContentTitle = Utils.findRequiredViewAsType(source, R.id.consents_content_text, "field 'mConsentsContentTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LFPClubTermsAndConditionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call fails fast at the guard above.
    this.target = null;

    target.mPageTitleView = null;
    target.mTermsConditionsLayout = null;
    target.mTermsConditionsHtmlContentView = null;
    target.mTermsConditionsContentView = null;
    target.mConsentsLayout = null;
    target.mConsentsRecyclerView = null;
    target.mContinueButton = null;
    target.mButtonLayout = null;
    target.mTermsConditionsMoreButton = null;
    target.mReadMoreLayout = null;
    target.mConsentsMoreButton = null;
    target.mConsentsTitle = null;
    target.mConsentsContentTitle = null;

    // Removing the listeners stops these views from calling into the fragment once it is unbound.
    continueButtonView.setOnClickListener(null);
    continueButtonView = null;
    termsConditionsMoreButtonView.setOnClickListener(null);
    termsConditionsMoreButtonView = null;
    consentsMoreButtonView.setOnClickListener(null);
    consentsMoreButtonView = null;
  }
}
