package com.belravel.lfp.onboarding.consents;

import static com.belravel.lfp.onboarding.OnboardingTestSupport.device;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.row;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.start;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.LFPOnboardingActivity;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.StepHost;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.GDPRManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.server.SignOnServer;

/** O4 one pending consent, O5 the optional consents list, O6 the profiling and offers consents. */
@RunWith(RobolectricTestRunner.class)
public class ConsentStepsTest {

    private static StepHost host() {
        return Robolectric.buildActivity(StepHost.class).setup().get();
    }

    /** Terms accepted, the optional consents not answered yet. */
    private static void termsAccepted() {
        ArrayList<KeyValuePair> answers = new ArrayList<>();
        answers.add(new KeyValuePair<>("optin_terms", "true"));
        answers.add(new KeyValuePair<>("optin_personalization", ""));
        answers.add(new KeyValuePair<>("optin_fluzo", ""));
        GDPRManager.setDeviceConsentOptins(answers);
    }

    @Test
    public void singlePendingConsentAskedOnTheNextStartAndAccepted() throws Exception {
        Intent intent = LFPOnboardingActivity.createIntent(start());
        // the terms and the other consents answered; the shipped terms' match alerts not yet
        ArrayList<KeyValuePair> answers = new ArrayList<>();
        answers.add(new KeyValuePair<>("optin_terms", "true"));
        answers.add(new KeyValuePair<>("optin_personalization", "false"));
        answers.add(new KeyValuePair<>("optin_fluzo", "false"));
        answers.add(new KeyValuePair<>("optin_alerts", ""));
        GDPRManager.setDeviceConsentOptins(answers);
        LFPOnboardingActivity screen = Robolectric.buildActivity(LFPOnboardingActivity.class, intent).setup().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(LFPOnboardingState.CONSENTS_LANDING.name()) != null);
        assertEquals("Avisos de partidos", ((TextView) screen.findViewById(R.id.lfp_consents_landing_title)).getText().toString());

        screen.findViewById(R.id.lfp_consents_landing_accept_button).performClick();
        waitFor(() -> "true".equals(device().get("optin_alerts")) && "true".equals(SignOnServer.consents().get("ALERTS")));
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(LFPOnboardingState.PUSH_NOTIFICATION_LANDING.name()) != null);
    }

    @Test
    public void optionalConsentsListStoresTheTickedOnes() throws Exception {
        start();
        termsAccepted();
        StepHost host = host();
        host.show(OptionalConsentsLandingFragment.newInstance(TermsConditionsConfigSingleton.INSTANCE.getConfig()));
        RecyclerView list = host.findViewById(R.id.lfp_optional_consents_list);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView proceed = host.findViewById(R.id.lfp_continue_button);
        assertFalse(proceed.isEnabled());

        row(list, 0).performClick();
        assertTrue(proceed.isEnabled());
        proceed.performClick();
        waitFor(() -> "true".equals(device().get("optin_personalization")) && SignOnServer.consents().containsKey("FLUZO"));
        assertEquals("false", device().get("optin_fluzo"));
        assertEquals("true", SignOnServer.consents().get("PERSONALIZATION"));
        assertEquals(LFPOnboardingState.PUSH_NOTIFICATION_LANDING, host.next.get(0));
    }

    @Test
    public void profilingAcceptedAndOffersSkipped() throws Exception {
        start();
        StepHost host = host();
        host.show(ProfilingConsentsFragment.newInstance(TermsConditionsConfigSingleton.INSTANCE.getConfig()));
        assertEquals("Quiero recibir contenido segun mis gustos.", ((TextView) host.findViewById(R.id.lfp_profiling_consents_text)).getText().toString());
        host.findViewById(R.id.lfp_profiling_consents_accept_button).performClick();
        waitFor(() -> "true".equals(device().get("optin_personalization")) && "true".equals(SignOnServer.consents().get("PERSONALIZATION")));
        assertEquals(LFPOnboardingState.PUSH_NOTIFICATION_LANDING, host.next.get(0));

        host.show(FluzoConsentsFragment.newInstance(TermsConditionsConfigSingleton.INSTANCE.getConfig()));
        assertEquals("Quiero recibir ofertas de los socios del club.", ((TextView) host.findViewById(R.id.lfp_fluzo_consents_text)).getText().toString());
        host.findViewById(R.id.lfp_fluzo_consents_skip_button).performClick();
        assertEquals(LFPOnboardingState.PUSH_NOTIFICATION_LANDING, host.next.get(1));
        assertNull(device().get("optin_fluzo"));
    }
}
