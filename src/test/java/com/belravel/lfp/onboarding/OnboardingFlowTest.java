/*
 * Walks the guest onboarding in LFPOnboardingActivity and checks which step it shows at each
 * point. shown finds the current step by looking up a fragment tagged with each LFPOnboardingState
 * name. The test counts OnboardingPermissionsEventBus events on the RxBus to see the flow close,
 * then walks the terms, push, favourite-player and account steps. It then relaunches twice with
 * stored consent answers, once expecting the offers consent step and once expecting the screen to
 * finish during setup. Finally it destroys all three activities and waits two seconds so that
 * writes started in the background land before the next test.
 */
package com.belravel.lfp.onboarding;

import static com.belravel.lfp.onboarding.OnboardingTestSupport.device;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.row;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.start;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.listener.OnboardingPermissionsEventBus;
import com.belravel.nba.mobile.accounts.GDPRManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The guest onboarding walks its steps from the terms to the account step, and opens where answers are missing. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {

    /**
     * States are checked in enum order and the first visible one is returned; null means no step
     * is visible yet, which the waits use to detect the first step.
     */
    private static LFPOnboardingState shown(LFPOnboardingActivity screen) {
        for (LFPOnboardingState state : LFPOnboardingState.values()) {
            androidx.fragment.app.Fragment step = screen.getSupportFragmentManager().findFragmentByTag(state.name());
            if (step != null && step.isVisible()) return state;
        }
        return null;
    }

    @Test
    public void guestWalksTheStepsThenOnlyMissingAnswersAreAsked() throws Exception {
        // One event is expected each time the flow closes: one after the first walk and a second
        // after the third launch.
        AtomicInteger closed = new AtomicInteger();
        RxBus.getInstance().register(OnboardingPermissionsEventBus.class, e -> closed.incrementAndGet());
        Intent intent = LFPOnboardingActivity.createIntent(start());
        ActivityController<LFPOnboardingActivity> first = Robolectric.buildActivity(LFPOnboardingActivity.class, intent).setup();
        LFPOnboardingActivity screen = first.get();
        waitFor(() -> shown(screen) != null);
        assertEquals(LFPOnboardingState.TERMS_CONDITIONS_LANDING, shown(screen));

        // Expands the terms text, taps the first consent row and continues to the push step.
        screen.findViewById(R.id.read_more_layout).performClick();
        row(screen.findViewById(R.id.consents_list), 0).performClick();
        screen.findViewById(R.id.toc_continue_button).performClick();
        waitFor(() -> shown(screen) == LFPOnboardingState.PUSH_NOTIFICATION_LANDING);
        // The push step may or may not have raised a dialog; a showing dialog is declined with its
        // negative button, and otherwise the step's own continue button is used, so both paths
        // lead to the favourite-player step.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing()) {
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            screen.findViewById(R.id.continue_button).performClick();
        }
        // Also waits for the players list to have an adapter, so continue is clicked only after
        // the step has set up its list.
        waitFor(() -> shown(screen) == LFPOnboardingState.FAV_PLAYER_LANDING
                && ((RecyclerView) screen.findViewById(R.id.players_list)).getAdapter() != null);
        screen.findViewById(R.id.continue_button).performClick();
        waitFor(() -> shown(screen) == LFPOnboardingState.ACCOUNT_LANDING);
        // Accepting the terms is stored on the device as optin_terms "true".
        assertEquals("true", device().get("optin_terms"));

        // Skipping registration finishes the screen with RESULT_OK and posts the first close
        // event.
        screen.findViewById(R.id.skip_registration).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        waitFor(() -> closed.get() == 1);

        // next launch: terms accepted, only the offers consent never answered
        ArrayList<KeyValuePair> answers = new ArrayList<>();
        // These answers are stored before the same intent is relaunched, and the flow is then
        // expected to open at FLUZO_CONSENTS_LANDING rather than at the terms.
        answers.add(new KeyValuePair<>("optin_terms", "true"));
        answers.add(new KeyValuePair<>("optin_personalization", "false"));
        answers.add(new KeyValuePair<>("optin_fluzo", ""));
        answers.add(new KeyValuePair<>("optin_alerts", "false"));
        GDPRManager.setDeviceConsentOptins(answers);
        ActivityController<LFPOnboardingActivity> second = Robolectric.buildActivity(LFPOnboardingActivity.class, intent).setup();
        LFPOnboardingActivity again = second.get();
        waitFor(() -> shown(again) != null);
        assertEquals(LFPOnboardingState.FLUZO_CONSENTS_LANDING, shown(again));

        // all answered: nothing to ask, the screen closes at once
        answers.get(2).setValue("false");
        // The offers answer has just been changed in place; with every consent now answered, the
        // third launch finishes during setup and posts the second close event.
        ActivityController<LFPOnboardingActivity> third = Robolectric.buildActivity(LFPOnboardingActivity.class, intent).setup();
        assertTrue(third.get().isFinishing());
        waitFor(() -> closed.get() == 2);
        // closed as the system closes them: their steps let go of the buses
        first.pause().stop().destroy();
        second.pause().stop().destroy();
        third.pause().stop().destroy();
        // and what the steps sent off (profile and consent writes) lands before the next test
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
    }
}
