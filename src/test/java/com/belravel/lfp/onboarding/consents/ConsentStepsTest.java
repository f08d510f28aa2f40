/*
 * Checks which consent step the onboarding activity opens on, given the optional answers already
 * stored for the device, then drives that step's buttons. Each test calls start(), then
 * onboarding() replaces the device answers in GDPRManager before the activity is built, so the
 * opening step follows only from the answers given here. A saved answer is checked in two places:
 * the device profile that device() reads and the consents map of SignOnServer. Saves land
 * asynchronously, so every check goes through waitFor, which runs the main looper until its
 * condition holds. Each path is expected to end on the push notification landing step.
 */
package com.belravel.lfp.onboarding.consents;

import static com.belravel.lfp.onboarding.OnboardingTestSupport.device;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.row;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.start;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.LFPOnboardingActivity;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.nba.mobile.accounts.GDPRManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubs.server.SignOnServer;

/** One pending consent, the optional consents list, the profiling and offers consents, as the onboarding opens on them. */
@RunWith(RobolectricTestRunner.class)
public class ConsentStepsTest {

    /** The onboarding as a start opens it: the terms accepted, the optional consents answered as given ("": never). */
    private static LFPOnboardingActivity onboarding(String personalization, String fluzo, String alerts) throws Exception {
        // optin_terms is always "true", so the terms are never the pending step. The three
        // optional keys take the caller's strings as they are, and "" marks a consent that was
        // never answered.
        ArrayList<KeyValuePair> answers = new ArrayList<>();
        answers.add(new KeyValuePair<>("optin_terms", "true"));
        answers.add(new KeyValuePair<>("optin_personalization", personalization));
        answers.add(new KeyValuePair<>("optin_fluzo", fluzo));
        answers.add(new KeyValuePair<>("optin_alerts", alerts));
        // This replaces the answers that start() waited for, and it must run before buildActivity
        // so that the new activity sees these answers and not the fetched ones.
        GDPRManager.setDeviceConsentOptins(answers);
        LFPOnboardingActivity screen = Robolectric.buildActivity(LFPOnboardingActivity.class,
                LFPOnboardingActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The first step's fragment may only be attached once the looper runs, so the finds below
        // wait until the container holds a fragment.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return screen;
    }

    /**
     * A step counts as shown when the fragment manager holds a fragment tagged with the state's
     * name. Only its presence is checked, not whether it is visible.
     */
    private static boolean shows(LFPOnboardingActivity screen, LFPOnboardingState step) {
        return screen.getSupportFragmentManager().findFragmentByTag(step.name()) != null;
    }

    @Test
    public void singlePendingConsentAskedOnTheNextStartAndAccepted() throws Exception {
        start();
        // the terms and the other consents answered; the shipped terms' match alerts not yet
        LFPOnboardingActivity screen = onboarding("false", "false", "");
        // Personalization and offers are answered "false" and only alerts is "", so a single
        // pending consent opens on the one-consent landing, titled after that consent.
        assertTrue(shows(screen, LFPOnboardingState.CONSENTS_LANDING));
        assertEquals("Avisos de partidos", ((TextView) screen.findViewById(R.id.lfp_consents_landing_title)).getText().toString());

        // Accepting writes "true" in two places: the device key optin_alerts and the server
        // consent ALERTS. These land separately, so the wait below covers both.
        screen.findViewById(R.id.lfp_consents_landing_accept_button).performClick();
        waitFor(() -> "true".equals(device().get("optin_alerts")) && "true".equals(SignOnServer.consents().get("ALERTS")));
        waitFor(() -> shows(screen, LFPOnboardingState.PUSH_NOTIFICATION_LANDING));
    }

    @Test
    public void optionalConsentsListStoresTheTickedOnes() throws Exception {
        start();
        // With all three answers "", every optional consent is pending and the list step opens
        // with one row per consent. Continue stays disabled until a row is ticked.
        LFPOnboardingActivity screen = onboarding("", "", "");
        RecyclerView list = screen.findViewById(R.id.lfp_optional_consents_list);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView proceed = screen.findViewById(R.id.lfp_continue_button);
        assertFalse(proceed.isEnabled());

        // Tapping row 0 ticks personalization. Once continue is pressed, ticked consents are
        // stored as "true" and unticked ones as "false", so offers is saved as "false". The FLUZO
        // key appearing on the server is the sign that the whole save has finished.
        row(list, 0).performClick();
        assertTrue(proceed.isEnabled());
        proceed.performClick();
        waitFor(() -> "true".equals(device().get("optin_personalization")) && SignOnServer.consents().containsKey("FLUZO"));
        assertEquals("false", device().get("optin_fluzo"));
        assertEquals("true", SignOnServer.consents().get("PERSONALIZATION"));
        waitFor(() -> shows(screen, LFPOnboardingState.PUSH_NOTIFICATION_LANDING));
    }

    @Test
    public void profilingAcceptedAndOffersSkipped() throws Exception {
        start();
        // Only personalization is unanswered here, so the profiling step opens and shows that
        // consent's text.
        LFPOnboardingActivity screen = onboarding("", "false", "false");
        assertEquals("Quiero recibir contenido segun mis gustos.", ((TextView) screen.findViewById(R.id.lfp_profiling_consents_text)).getText().toString());
        screen.findViewById(R.id.lfp_profiling_consents_accept_button).performClick();
        waitFor(() -> "true".equals(device().get("optin_personalization")) && "true".equals(SignOnServer.consents().get("PERSONALIZATION")));
        waitFor(() -> shows(screen, LFPOnboardingState.PUSH_NOTIFICATION_LANDING));

        // A second onboarding() call resets the device answers whatever the first screen saved.
        // With personalization "true" and offers "", the offers step opens. Skipping it stores
        // nothing, so optin_fluzo stays absent from the device profile.
        LFPOnboardingActivity offers = onboarding("true", "", "false");
        assertEquals("Quiero recibir ofertas de los socios del club.", ((TextView) offers.findViewById(R.id.lfp_fluzo_consents_text)).getText().toString());
        offers.findViewById(R.id.lfp_fluzo_consents_skip_button).performClick();
        waitFor(() -> shows(offers, LFPOnboardingState.PUSH_NOTIFICATION_LANDING));
        assertNull(device().get("optin_fluzo"));
    }
}
