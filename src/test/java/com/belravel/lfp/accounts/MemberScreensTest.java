/*
 * Robolectric tests that drive the member account screens from start to end: linking a member
 * number and PIN, the member hub and its menu, editing member and fan profile data, the digital
 * card, changing the PIN, paying a renewal through the Braintree drop-in step, and the gate link
 * that routes by sign-in state. Each test first calls ScreenTestSupport.start for a signed-out
 * state. Most then call signInAsMember, and they build activities directly or from intents
 * resolved through the shared YCUrlResolver. The results of child screens are fed back by hand
 * with receiveResult. Server-side effects are checked by reading SignOnServer's stored user
 * segments or PaymentServer's received requests.
 */
package com.belravel.lfp.accounts;

import static com.belravel.lfp.accounts.ScreenTestSupport.click;
import static com.belravel.lfp.accounts.ScreenTestSupport.text;
import static com.belravel.lfp.accounts.ScreenTestSupport.type;
import static com.belravel.lfp.accounts.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.accounts.activities.AvetDigitalSubscriptionActivity;
import com.belravel.lfp.accounts.activities.AvetSingleTicketActivity;
import com.belravel.lfp.accounts.activities.ChangePinActivity;
import com.belravel.lfp.accounts.activities.CountrySelectionActivity;
import com.belravel.lfp.accounts.activities.RenewSubscriptionActivity;
import com.belravel.lfp.accounts.activities.SubscribersSectionActivity;
import com.belravel.lfp.accounts.activities.resolvers.AvetDigitalSubscriptionResolver;
import com.belravel.lfp.accounts.activities.resolvers.AvetSingleTicketResolver;
import com.belravel.lfp.accounts.activities.resolvers.ChangePinResolver;
import com.belravel.lfp.accounts.activities.resolvers.RenewSubscriptionResolver;
import com.belravel.lfp.accounts.activities.resolvers.SubscribersSectionResolver;
import com.belravel.lfp.accounts.data.Country;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.OnboardingTestSupport;
import com.belravel.lfp.onboarding.personalizations.OnboardingFavoritePlayerActivity;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.braintreepayments.api.dropin.DropInActivity;
import com.braintreepayments.api.dropin.DropInResult;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.PaymentServer;
import stubs.server.SignOnServer;

/** The member (club season-ticket) screens, the fan profile and the gate, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MemberScreensTest {

    /** As LaLigaApplication registers them at start-up. */
    private static void registerResolvers() {
        YCUrlResolver r = YCUrlResolver.get();
        // Each call either adds or replaces a resolver on the process-wide singleton, so the tests
        // that resolve links call this method before resolve.
        r.addOrOverrideFeatureResolver(new LFPAccountLandingResolver());
        r.addOrOverrideFeatureResolver(new LFPAvetLoginResolver());
        r.addOrOverrideFeatureResolver(new LFPDSPProfileResolver());
        r.addOrOverrideFeatureResolver(new AvetProfileResolver());
        r.addOrOverrideFeatureResolver(new ChangePinResolver());
        r.addOrOverrideFeatureResolver(new SubscribersSectionResolver());
        r.addOrOverrideFeatureResolver(new RenewSubscriptionResolver());
        r.addOrOverrideFeatureResolver(new AvetSingleTicketResolver());
        r.addOrOverrideFeatureResolver(new AvetDigitalSubscriptionResolver());
        r.addOrOverrideFeatureResolver(new LFPGateResolver());
        r.addorOverrideActionResolver(new LFPGateResolver());
        r.addorOverrideActionResolver(new AuthUnlinkResolver());
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its views are inflated
        // and its start-up loads are under way when it is returned.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The fan signs in and links the member account through the member login screen. */
    private static void signInAsMember() throws Exception {
        // A full account sign-in comes first, so the member link is made for this account, and the
        // tests read its segments back through SignOnServer.userSegment with the same e-mail.
        ScreenTestSupport.signIn("fan@example.com", "Secret12!");
        AvetLoginActivity login = open(AvetLoginActivity.class);
        type(login.getWindow().getDecorView(), R.id.input_user, "100200");
        type(login.getWindow().getDecorView(), R.id.input_pin, "123456");
        click(login.getWindow().getDecorView(), R.id.click_to_submit);
        // Finishing the screen and setting the linked flag are awaited separately; each wait gets
        // its own 10 second limit in ScreenTestSupport.waitFor.
        waitFor(login::isFinishing);
        waitFor(() -> BelravelAccountManager.isAccountLinked(AuthenticationType.AVET));
        // The started-activity queue is shared by the whole process, so clearing it stops the hub
        // that the login starts from showing up as the caller's next started activity.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static Intent resolve(String link) {
        // DO_NOT_LAUNCH makes the resolver return the intent without starting it, so a test can
        // build the target activity from that intent or just check its component and extras.
        return YCUrlResolver.get().resolveUrl(new YCUrl(link), org.robolectric.RuntimeEnvironment.getApplication(),
                URLResolver.LaunchType.DO_NOT_LAUNCH);
    }

    @Test
    public void memberLoginLinksAndOpensTheHub() throws Exception {
        // No signIn here, so the submission goes down the anonymous-session path that the comment
        // below describes.
        ScreenTestSupport.start();
        AvetLoginActivity login = open(AvetLoginActivity.class);
        View form = login.getWindow().getDecorView();
        // not signed in: an anonymous session first, then the link; a wrong PIN is refused
        type(form, R.id.input_user, "100200");
        type(form, R.id.input_pin, "000000");
        click(form, R.id.click_to_submit);
        // Submission is asynchronous, so the test polls until the alert dialog exists before
        // reading its message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("The member number or the PIN is not correct.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(BelravelAccountManager.isAccountLinked(AuthenticationType.AVET));
        // After a refusal the login screen stays open, so the PIN can be retyped on the same form.
        assertFalse(login.isFinishing());

        // Only the PIN is retyped; the member number field still holds 100200 from the first
        // attempt.
        type(form, R.id.input_pin, "123456");
        click(form, R.id.click_to_submit);
        waitFor(login::isFinishing);
        assertTrue(BelravelAccountManager.isAccountLinked(AuthenticationType.AVET));
        // A fresh link sets the flag that bypasses the cached QR code;
        // digitalCardShowsTheQrAndTicketScreenOpens checks that the card's load clears it again.
        assertTrue(BelravelAccountManager.isDontUseCachedQRCaode());
        // On success the login starts the subscribers hub before finishing.
        assertEquals(SubscribersSectionActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hubShowsTheMemberAndUnlinks() throws Exception {
        ScreenTestSupport.start();
        registerResolvers();
        signInAsMember();
        // The hub is built from the resolved intent, so it gets whatever extras the
        // SUBSCRIBERS_SECTION resolver puts on it.
        SubscribersSectionActivity hub = Robolectric.buildActivity(SubscribersSectionActivity.class,
                resolve("yc://feature/SUBSCRIBERS_SECTION")).setup().get();
        // The member's data arrives asynchronously, so the test waits on the full name and then
        // reads the other fields directly.
        waitFor(() -> text(hub, R.id.avet_section_full_name).equals("Ana Lopez"));
        assertEquals("Member no. 100200", text(hub, R.id.avet_section_subscription_info));
        assertEquals("Zone Tribuna 4, row 12, seat 7", text(hub, R.id.avet_section_seat_details));
        // The pattern accepts any number of years, singular or plural, so the assertion does not
        // depend on the current date.
        assertTrue(text(hub, R.id.avet_section_member_tenure).matches("Member for \\d+ years?"));
        RecyclerView menu = hub.findViewById(R.id.avet_submenu_recyclerview);
        // The menu is expected to hold six rows once its adapter is set.
        waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 6);

        // the menu's rows resolve their links; the last one unlinks the membership
        waitFor(() -> menu.findViewHolderForAdapterPosition(0) != null);
        // Row 0 resolves to the digital membership card screen.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AvetDigitalSubscriptionActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // Rows outside the laid-out area have no view holder, so the list is scrolled first and
        // the test waits for position 5 to be bound.
        menu.scrollToPosition(5);
        waitFor(() -> menu.findViewHolderForAdapterPosition(5) != null);
        menu.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Unlinking is asynchronous: the test waits for the local flag to drop and then for the
        // redirect to the member login.
        waitFor(() -> !BelravelAccountManager.isAccountLinked(AuthenticationType.AVET));
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(AvetLoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        // The server's AVET segment for the account no longer holds a member id once the unlink
        // has gone through.
        assertNull(SignOnServer.userSegment("fan@example.com", "AVET").get("id_socio"));
    }

    @Test
    public void memberDataEditWithGender() throws Exception {
        ScreenTestSupport.start();
        signInAsMember();
        // The edit screen is opened without an intent and loads the linked member's data by
        // itself.
        AvetUserProfileDataActivity edit = open(AvetUserProfileDataActivity.class);
        // Typing starts only after the loaded profile has filled the form.
        waitFor(() -> text(edit, R.id.lfp_profile_first_name).equals("Ana"));

        // the gender picker answers with its own code
        edit.findViewById(R.id.user_gender).performClick();
        // The picker's intent is taken from the for-result queue and reused to build the picker,
        // so receiveResult can later match it to the request.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        UserGenderSelect select = Robolectric.buildActivity(UserGenderSelect.class, picker).setup().get();
        select.findViewById(R.id.female_frame).performClick();
        assertTrue(select.isFinishing());
        // The picker's result code and intent are handed back to the edit screen, as the system
        // would do when it closes.
        shadowOf(edit).receiveResult(picker, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The field shows the app's localised label for the chosen gender, not the code.
        assertEquals(edit.getString(R.string.female), text(edit, R.id.lfp_profile_gender));

        type(edit.getWindow().getDecorView(), R.id.lfp_profile_postal, "28001");
        type(edit.getWindow().getDecorView(), R.id.lfp_profile_email, "ana@example.com");
        type(edit.getWindow().getDecorView(), R.id.lfp_profile_telephone, "600123123");
        ((View) edit.findViewById(R.id.lfp_titlebar_label_text).getParent()).performClick();
        // Saving is asynchronous, so the test waits until the postal code reaches the server, then
        // checks that the gender was stored in the same request as the one-letter code F.
        waitFor(() -> "28001".equals(SignOnServer.userSegment("fan@example.com", "AVET").get("address_postal")));
        assertEquals("F", SignOnServer.userSegment("fan@example.com", "AVET").get("gender"));
    }

    @Test
    public void fanProfileEditAndLogout() throws Exception {
        ScreenTestSupport.start();
        ScreenTestSupport.signIn("fan@example.com", "Secret12!");
        // The fan profile works with the account segment alone; no member link is needed here.
        DSPUserProfileActivity profile = open(DSPUserProfileActivity.class);
        waitFor(() -> text(profile, R.id.lfp_profile_first_name).equals("Ana"));
        assertEquals("fan@example.com", text(profile, R.id.lfp_profile_email));

        // the country picker: a search narrows the list, a tap answers the country
        profile.findViewById(R.id.lfp_profile_residence).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        CountrySelectionActivity countries = Robolectric.buildActivity(CountrySelectionActivity.class, pick).setup().get();
        type(countries.getWindow().getDecorView(), R.id.avet_search_country_text_input, "port");
        RecyclerView list = countries.findViewById(R.id.avet_search_country_recyclerview);
        // Typing port into the search field narrows the list to a single row.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The picker returns the chosen Country as a serializable extra under SELECT_COUNTRY.
        Country chosen = (Country) shadowOf(countries).getResultIntent().getSerializableExtra("SELECT_COUNTRY");
        assertEquals("PT", chosen.getmCountryId());
        shadowOf(profile).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // After the result comes back, the profile shows the country's name while the server keeps
        // its code.
        assertEquals("Portugal", text(profile, R.id.lfp_profile_residence));

        type(profile.getWindow().getDecorView(), R.id.lfp_profile_first_name, "Anabel");
        ((View) profile.findViewById(R.id.lfp_titlebar_label_text).getParent()).performClick();
        // The fan profile saves to the DSPACCOUNT segment, not the AVET one.
        waitFor(() -> "Anabel".equals(SignOnServer.userSegment("fan@example.com", "DSPACCOUNT").get("first_name")));
        // The country picked earlier is sent in the same save as the new first name.
        assertEquals("PT", SignOnServer.userSegment("fan@example.com", "DSPACCOUNT").get("address_country"));

        // favourites: the profile's row opens the players list, whose Guardar saves the picks and closes it
        profile.findViewById(R.id.fav_players_container).performClick();
        // The players screen is built from the intent the profile's row started.
        Activity players = Robolectric.buildActivity(OnboardingFavoritePlayerActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView rows = players.findViewById(R.id.players_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        // Opened from the profile, the players list labels its continue button Guardar.
        assertEquals("Guardar", text(players, R.id.continue_button));
        // Tapping the row at index 3 picks that player.
        OnboardingTestSupport.row(rows, 3).performClick();
        click(players.getWindow().getDecorView(), R.id.continue_button);
        waitFor(players::isFinishing);
        // Mode 0 is Context.MODE_PRIVATE; the picked names are stored in the preferences file
        // favorite_players_names under a key of the same name.
        assertEquals("L. Mora", players.getSharedPreferences("favorite_players_names", 0).getString("favorite_players_names", null));

        click(profile.getWindow().getDecorView(), R.id.log_out);
        // Logging out is asynchronous; the screen then starts the account landing.
        waitFor(() -> !BelravelAccountManager.isUserAuthenticated());
        waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        assertEquals(AccountLandingActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void digitalCardShowsTheQrAndTicketScreenOpens() throws Exception {
        ScreenTestSupport.start();
        // Registers Picasso's content provider, which gives Picasso.get() its context in a
        // Robolectric run.
        Robolectric.setupContentProvider(PicassoProvider.class);
        signInAsMember();
        AvetDigitalSubscriptionActivity card = open(AvetDigitalSubscriptionActivity.class);
        // The name line joins the full name and the member number, and it appears only after the
        // card data loads.
        waitFor(() -> text(card, R.id.avet_user_name).equals("Ana Lopez - member no. 100200"));
        assertEquals("Membership: Adulto", text(card, R.id.avet_member_type));
        ImageView qr = card.findViewById(R.id.avet_digital_qr_image);
        // The QR image counts as loaded once its drawable is a BitmapDrawable.
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        // a fresh load clears the forced-refresh flag set by the link
        waitFor(() -> !BelravelAccountManager.isDontUseCachedQRCaode());

        AvetSingleTicketActivity ticket = open(AvetSingleTicketActivity.class);
        // The single-ticket screen is only checked for inflating its action button area.
        assertNotNull(ticket.findViewById(R.id.avet_ticket_action_button_layout));
    }

    @Test
    public void changePin() throws Exception {
        ScreenTestSupport.start();
        signInAsMember();
        ChangePinActivity change = open(ChangePinActivity.class);
        View form = change.getWindow().getDecorView();
        // A non-numeric current PIN shows the inline error as soon as it is typed, before any
        // submit.
        type(form, R.id.current_pin_edit_text, "abc");
        assertEquals(View.VISIBLE, change.findViewById(R.id.change_pin_current_pin_error).getVisibility());

        type(form, R.id.current_pin_edit_text, "999999");
        // 999999 is refused as the current PIN; the new PIN stays 4321 for the retry below.
        type(form, R.id.new_pin_edit_text, "4321");
        click(form, R.id.click_to_submit);
        // Both answers arrive in a bottom sheet, so the test waits for one to be showing before
        // reading its title.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> "Wrong PIN".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.avet_bottomsheet_title)).getText().toString()));

        // Dismissing the sheet means the later title check reads the sheet opened by the second
        // submit.
        ShadowDialog.getLatestDialog().dismiss();
        // Only the current PIN is retyped; 123456 is the PIN used for the member link.
        type(form, R.id.current_pin_edit_text, "123456");
        click(form, R.id.click_to_submit);
        waitFor(() -> change.getString(R.string.avet_pin_change_success).equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.avet_bottomsheet_title)).getText().toString()));
    }

    /** Pays on the renewal screen and answers the card step it opens with the button named; returns the step's answer. */
    private static Intent cardStep(RenewSubscriptionActivity renew, String button) throws Exception {
        // The pay button starts Braintree's DropInActivity for a result; this happens
        // asynchronously, hence the wait that follows.
        renew.findViewById(R.id.avet_renew_pay_button).performClick();
        waitFor(() -> shadowOf(renew).peekNextStartedActivityForResult() != null);
        Intent step = shadowOf(renew).getNextStartedActivityForResult().intent;
        assertEquals(DropInActivity.class.getName(), step.getComponent().getClassName());
        DropInActivity card = Robolectric.buildActivity(DropInActivity.class, step).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // Views are matched by their text, and the first match is clicked.
        card.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        // If no view carries the button text, get(0) throws and the test fails here.
        found.get(0).performClick();
        // Hands the drop-in's answer back to the renewal screen, whose result handling decides
        // whether to send a payment.
        shadowOf(renew).receiveResult(step, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        // The drop-in's result intent is returned so the caller can read the nonce it produced.
        return shadowOf(card).getResultIntent();
    }

    private static String sheetText(int id) {
        // Reads a TextView by id inside the most recent dialog, which the callers expect to be the
        // result bottom sheet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void renewalPaysThroughTheCardStep() throws Exception {
        ScreenTestSupport.start();
        // The payment server is set to decline, whatever an earlier test left behind.
        PaymentServer.setPaid(false);
        signInAsMember();
        RenewSubscriptionActivity renew = Robolectric.buildActivity(RenewSubscriptionActivity.class,
                resolve("yc://feature/AVET_RENEW")).setup().get();
        RecyclerView list = renew.findViewById(R.id.avet_renew_recycler_view);
        // Two product rows are bound, and none is selected at first.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("0", text(renew, R.id.total_products_selected));
        list.getChildAt(0).findViewById(R.id.product_container).performClick();
        list.getChildAt(1).findViewById(R.id.product_container).performClick();
        // Tapping each row's container adds it to the selection count and to the total.
        assertEquals("2", text(renew, R.id.total_products_selected));
        assertEquals("15.00 €", text(renew, R.id.total_amount));

        // a cancelled card step sends nothing and leaves the screen as it was
        cardStep(renew, "Cancel");
        // After the cancel no result sheet is shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertEquals("2", text(renew, R.id.total_products_selected));

        // the card step's nonce goes with the selected products and their total; the billing stand-in answers unpaid
        Intent answer = cardStep(renew, "Pay");
        // The nonce is read from the DropInResult so it can be matched in the request body sent to
        // the server.
        String nonce = ((DropInResult) answer.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT)).getPaymentMethodNonce().getNonce();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing());
        // A declined payment titles the sheet Pago rechazado, the same title that
        // BrainTreeManagerTest reads from TransactionResult.getGatewayMessageTitle.
        waitFor(() -> "Pago rechazado".equals(sheetText(R.id.avet_bottomsheet_title)));
        assertEquals(renew.getString(R.string.try_again), sheetText(R.id.avet_bottomsheet_button_text));
        List<String> sent = PaymentServer.received();
        // Exactly one request shows that the cancelled step sent nothing.
        assertEquals(1, sent.size());
        // The request body is XML and is checked by substring: both product ids, the total
        // formatted as 15.0, and the nonce.
        for (String part : new String[]{"<Id>ABONO-2027-1</Id>", "<Id>ABONO-2027-2</Id>", "<Amount>15.0</Amount>",
                "<BraintreePaymentNonce>" + nonce + "</BraintreePaymentNonce>"}) {
            assertTrue(part, sent.get(0).contains(part));
        }

        // only a test switches the stand-in to paid
        ShadowDialog.getLatestDialog().dismiss();
        PaymentServer.setPaid(true);
        // The finally block puts the server back to declining even if an assertion fails, so later
        // tests start unpaid.
        try {
            // The selection from before is still in place, so the same two products are paid.
            cardStep(renew, "Pay");
            waitFor(() -> "Pago realizado".equals(sheetText(R.id.avet_bottomsheet_title)));
            // Success offers continue where failure offered try again.
            assertEquals(renew.getString(R.string.continue_text), sheetText(R.id.avet_bottomsheet_button_text));
        } finally {
            PaymentServer.setPaid(false);
        }
    }

    @Test
    public void gateSendsToSignInMemberLoginOrTarget() throws Exception {
        ScreenTestSupport.start();
        registerResolvers();
        // The target link is URI-encoded so it fits inside the gate's url parameter.
        String gate = "yc://feature/LFP_GATE?type=AVET&url=" + android.net.Uri.encode("yc://feature/AVET_BARCODE");
        Intent signIn = resolve(gate);
        assertEquals(AccountLandingActivity.class.getName(), signIn.getComponent().getClassName());
        // The whole gate link travels with the landing intent and is compared after a YCUrl round
        // trip.
        assertEquals(gate, new YCUrl(signIn.getStringExtra(AccountLandingActivity.ACCOUNT_SSO_FEATURE_YCURL)).toStringUrl());

        ScreenTestSupport.signIn("fan@example.com", "Secret12!");
        // The gate is resolved again only once the account reports itself verified.
        waitFor(BelravelAccountManager::isUserVerified);
        Intent member = resolve(gate);
        assertEquals(AvetLoginActivity.class.getName(), member.getComponent().getClassName());
        // Signed in but not linked, the gate hands the member login only the target link, not the
        // gate itself.
        assertEquals("yc://feature/AVET_BARCODE", member.getStringExtra("account landing activity sso feature ycurl"));

        signInAsMember();
        // Once the member link exists, the gate resolves straight to the target's screen.
        assertEquals(AvetDigitalSubscriptionActivity.class.getName(), resolve(gate).getComponent().getClassName());
    }
}
