package com.belravel.lfp.onboarding;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * Test host of one onboarding step, in place of the onboarding screen (whose navigation waits on
 * the account steps): shows the step and records where it leads.
 */
public class StepHost extends AppCompatActivity implements LFPOnboardingFlow {

    public final List<LFPOnboardingState> next = new ArrayList<>();
    public boolean gdprDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.fragment_container);
        setContentView(frame);
    }

    public void show(Fragment step) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, step).commitNow();
    }

    @Override
    public void onNextOnboardingState(LFPOnboardingState state) {
        next.add(state);
    }

    @Override
    public void completeGDPR() {
        gdprDone = true;
    }

    @Override
    public void completeOnboarding() {
        finish();
    }

    @Override
    public void setState(LFPOnboardingState state) {
    }
}
