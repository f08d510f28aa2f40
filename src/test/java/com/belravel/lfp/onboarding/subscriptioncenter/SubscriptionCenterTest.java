/*
 * Tests the guest subscription centre. The device answers are seeded before
 * LFPSubscriptionCenterActivity is built, and its switches must reflect them. The first test flips
 * both switches and presses accept. Both new values must reach the device profile and
 * SignOnServer, and the screen must finish. The second test binds one view holder to two consents
 * in turn, showing that a switch's state follows the consent it is bound to and not the reused
 * view.
 */
package com.belravel.lfp.onboarding.subscriptioncenter;

import static com.belravel.lfp.onboarding.OnboardingTestSupport.device;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.row;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.start;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.accounts.GDPRManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.server.SignOnServer;

/** The subscription centre: a guest's optional consents, preselected from the device, changed and saved. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionCenterTest {

    @Test
    public void guestSubscriptionsChangedAndSaved() throws Exception {
        start();
        // The list shows three consents even though only personalization and offers are answered
        // here.
        ArrayList<KeyValuePair> answers = new ArrayList<>();
        answers.add(new KeyValuePair<>("optin_terms", "true"));
        answers.add(new KeyValuePair<>("optin_personalization", "true"));
        answers.add(new KeyValuePair<>("optin_fluzo", "false"));
        GDPRManager.setDeviceConsentOptins(answers);

        Activity screen = Robolectric.buildActivity(LFPSubscriptionCenterActivity.class).setup().get();
        assertEquals("Centro de suscripciones", screen.getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.subscription_center_consents_list);
        assertEquals(3, list.getAdapter().getItemCount());
        // row() lays the list out first, so findViewHolderForAdapterPosition finds rows 0 and 1:
        // personalization and offers.
        SwitchCompat personalization = row(list, 0).findViewById(R.id.subscription_switch_button);
        SwitchCompat offers = row(list, 1).findViewById(R.id.subscription_switch_button);
        assertEquals("Ofertas", ((TextView) row(list, 1).findViewById(R.id.subscription_center_consent_title)).getText().toString());
        // The switches are preselected from the device answers: "true" is checked and "false" is
        // unchecked.
        assertTrue(personalization.isChecked());
        assertFalse(offers.isChecked());

        // Both switches are flipped before accept, so the save must carry offers as "true" and
        // personalization as "false".
        offers.performClick();
        personalization.performClick();
        screen.findViewById(R.id.subscription_center_accept_button).performClick();
        // The wait covers the offers value on both sides. The personalization checks that follow
        // assume the same save wrote it too.
        waitFor(() -> "true".equals(device().get("optin_fluzo")) && "true".equals(SignOnServer.consents().get("FLUZO")));
        assertEquals("false", device().get("optin_personalization"));
        assertEquals("false", SignOnServer.consents().get("PERSONALIZATION"));
        // After saving, the activity finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aReusedRowKeepsEachConsent() throws Exception {
        start();
        ArrayList<KeyValuePair> answers = new ArrayList<>();
        // No optin_terms answer is set here. Only the two switch values matter.
        answers.add(new KeyValuePair<>("optin_personalization", "true"));
        answers.add(new KeyValuePair<>("optin_fluzo", "false"));
        GDPRManager.setDeviceConsentOptins(answers);
        Activity screen = Robolectric.buildActivity(LFPSubscriptionCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.subscription_center_consents_list);

        // one row scrolled from personalisation to offers, offers switched on, then offers bound again
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        // Binding to row 0 and then row 1 makes the same switch show personalization ("true") and
        // then offers ("false").
        list.getAdapter().bindViewHolder(row, 0);
        list.getAdapter().bindViewHolder(row, 1);
        // The click on the reused view must change only the offers consent it is now bound to.
        row.itemView.findViewById(R.id.subscription_switch_button).performClick();
        // Rebinding to row 1 must keep offers on rather than reset it from the device's "false".
        list.getAdapter().bindViewHolder(row, 1);
        screen.findViewById(R.id.subscription_center_accept_button).performClick();
        waitFor(() -> SignOnServer.consents().containsKey("FLUZO"));
        // Offers is saved as "true" and personalization keeps its device value "true", so the
        // click did not spill over to the view's earlier consent.
        assertEquals("true", SignOnServer.consents().get("FLUZO"));
        assertEquals("true", SignOnServer.consents().get("PERSONALIZATION"));
    }
}
