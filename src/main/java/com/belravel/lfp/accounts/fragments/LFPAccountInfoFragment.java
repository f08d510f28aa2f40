/*
 * Shows a static account-information layout as one onboarding step and reports LFP_ACCOUNT_INFO to
 * the host's onboarding flow. It keeps no view state, and the host activity must implement both
 * LFPOnboardingFlow and OnboardingSpinnerActions, since onAttach casts it to each.
 */
package com.belravel.lfp.accounts.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.lfp.onboarding.listener.OnboardingSpinnerActions;

public class LFPAccountInfoFragment extends YinzSupportFragment {

    public static final String TAG = LFPAccountInfoFragment.class.getSimpleName();
    private Context mContext;
    private LFPOnboardingFlow mOnboardingFlow;
    private OnboardingSpinnerActions spinnerActions;

    public static Fragment newInstance() {
        return new LFPAccountInfoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        spinnerActions = (OnboardingSpinnerActions) getActivity();
        mContext = context;
        // The state is set at attach time, before any view exists, and again in onResume each time
        // the step returns to the foreground.
        mOnboardingFlow.setState(LFPOnboardingState.LFP_ACCOUNT_INFO);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.lfp_account_info_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnboardingFlow.setState(LFPOnboardingState.LFP_ACCOUNT_INFO);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Nulled so the detached fragment drops its reference to the activity; onResume relies on
        // onAttach having set it again.
        this.mOnboardingFlow = null;
    }

    @Override
    public String getAnalyticsMajorString() {
        // Analytics reports this screen under a name that differs from its onboarding state name.
        return "LFP_ACCOUNT_DISCLAIMER";
    }

}
