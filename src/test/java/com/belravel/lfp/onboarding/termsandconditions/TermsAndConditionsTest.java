/*
 * Tests two ways of accepting the legal terms. In TermsAndConditionsActivity, accept stays
 * disabled until the required consent in the read-more list is ticked. Saving writes legal_version
 * "3" and the answers to the device profile and SignOnServer, records a policy acceptance and
 * finishes the screen. TermsAndConditionsDialogActivity shows a dialog whose accept button is
 * enabled by a single box; accepting stores the same version, dismisses the dialog and finishes.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import static com.belravel.lfp.onboarding.OnboardingTestSupport.device;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.row;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.start;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.alc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SignOnServer;

/** Terms and consents accepted in the terms screen; the re-acceptance dialog. */
@RunWith(RobolectricTestRunner.class)
public class TermsAndConditionsTest {

    @Test
    public void termsAcceptedOnceTheRequiredConsentIsTicked() throws Exception {
        // start() returns the application, which serves as the intent's context. The
        // CallingActivity extra is set to "test".
        Intent intent = new Intent(start(), TermsAndConditionsActivity.class).putExtra("CallingActivity", "test");
        Activity screen = Robolectric.buildActivity(TermsAndConditionsActivity.class, intent).setup().get();
        // The title view appears asynchronously, so the test waits for it before reading its text.
        waitFor(() -> screen.findViewById(R.id.toc_title) != null);
        assertEquals("Condiciones legales", ((TextView) screen.findViewById(R.id.toc_title)).getText().toString());
        TextView accept = screen.findViewById(R.id.toc_continue_button);
        assertFalse(accept.isEnabled());

        // read more: the guest consents (terms, personalisation, offers, match alerts), the required one ticked by a tap on its row
        screen.findViewById(R.id.read_more_layout).performClick();
        // The list has four rows, and row 0 is the required terms consent. Tapping its row ticks
        // it, which is enough to enable accept.
        RecyclerView consents = screen.findViewById(R.id.consents_list);
        assertEquals(4, consents.getAdapter().getItemCount());
        row(consents, 0).performClick();
        assertTrue(accept.isEnabled());
        // a consent ticked by its box is cleared again by one tap on its row
        CheckBox personalisation = row(consents, 1).findViewById(R.id.select_item);
        personalisation.performClick();
        // A tap on the row toggles the box rather than setting it, so a consent already ticked by
        // its box is cleared.
        row(consents, 1).performClick();
        assertFalse(personalisation.isChecked());

        accept.performClick();
        // The device's legal_version "3" and the server's FLUZO key each show that one save path
        // has finished. Offers was never ticked, so it is stored as "false".
        waitFor(() -> "3".equals(device().get("legal_version")) && SignOnServer.consents().containsKey("FLUZO"));
        assertEquals("true", device().get("optin_terms"));
        assertEquals("false", device().get("optin_fluzo"));
        assertEquals("false", SignOnServer.consents().get("PERSONALIZATION"));
        // The first policy acceptance SignOnServer recorded must contain the version "3" as a
        // quoted string.
        assertTrue(SignOnServer.policyAcceptances().get(0).contains("\"3\""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reacceptanceDialogStoresTheRequiredConsent() throws Exception {
        start();
        // Built without an intent, the activity shows its dialog on creation, which ShadowDialog
        // returns as the latest one.
        Activity screen = Robolectric.buildActivity(TermsAndConditionsDialogActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Acepto las condiciones de uso de la app.", ((TextView) dialog.findViewById(R.id.dialog_consent_text)).getText().toString());
        TextView accept = dialog.findViewById(R.id.toc_dialog_accept_button);
        // Accept starts disabled until the dialog's single consent box is ticked.
        assertFalse(accept.isEnabled());

        dialog.findViewById(R.id.dialog_select_item).performClick();
        accept.performClick();
        // Accepting writes legal_version "3" and optin_terms "true" to the device profile, then
        // dismisses the dialog and finishes the activity.
        waitFor(() -> "3".equals(device().get("legal_version")));
        assertEquals("true", device().get("optin_terms"));
        assertFalse(dialog.isShowing());
        assertTrue(screen.isFinishing());
    }
}
