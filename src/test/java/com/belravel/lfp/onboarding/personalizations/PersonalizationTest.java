/*
 * Covers the push notification step and the favourite players step of the onboarding. After
 * start(), the test loads the notification tag data and clears the legal config, so the activity
 * opens on the push step. Answering the opt-in dialog with yes turns on the default tags, and the
 * members' switch turns on one more tag. The test then takes SignOnServer down while the players
 * step loads, brings it back up, and picks two players. Their ids must reach the device profile
 * and two shared preference files before the flow reaches the account step.
 */
package com.belravel.lfp.onboarding.personalizations;

import static com.belravel.lfp.onboarding.OnboardingTestSupport.device;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.row;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.start;
import static com.belravel.lfp.onboarding.OnboardingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.LFPOnboardingActivity;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.SignOnServer;

/** Push opt-in, favourite players (listed also when the device profile cannot be read), as the onboarding offers them. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizationTest {

    /**
     * Looks up a tag by tag_id in the current tag data and returns its enabled flag. An unknown id
     * throws AssertionError, so a mistyped id fails the test instead of reading as false. The tag
     * data must already be loaded, which the test waits for first.
     */
    private static boolean enabled(String tagId) {
        for (NotificationTag tag : BetterC2DMManager.getTagData()) if (tag.tag_id.equals(tagId)) return tag.enabled;
        throw new AssertionError(tagId);
    }

    @Test
    public void pushOptInSetsTheDefaultTagsThenFavouritePlayersArePickedAndSaved() throws Exception {
        Context context = start();
        BetterC2DMManager.initialize(context);
        // The tag data arrives asynchronously after initialize, and enabled() iterates over it.
        waitFor(() -> BetterC2DMManager.getTagData() != null);
        // the legal terms could not be loaded: push, never answered, is the one step offered
        TermsConditionsConfigSingleton.INSTANCE.setConfig(null);
        LFPOnboardingActivity screen = Robolectric.buildActivity(LFPOnboardingActivity.class, LFPOnboardingActivity.createIntent(context)).setup().get();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(LFPOnboardingState.PUSH_NOTIFICATION_LANDING.name()) != null);
        LinearLayout rows = screen.findViewById(R.id.table_list_frame);
        // The push step lists three notification rows. The third holds the members' switch used
        // below.
        assertEquals(3, rows.getChildCount());

        // not asked before: the opt-in question, answered yes
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button accepts the opt-in question.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The opt-in counts as applied once HAS_OPTED_IN is set and the NEWS default tag is
        // enabled.
        waitFor(() -> BetterC2DMManager.HAS_OPTED_IN && enabled("NEWS"));
        Thread.sleep(500); // the default tags' request has answered
        // An always-true condition still idles the main looper once, so the answer's callback runs
        // before HAS_ACKED is read.
        waitFor(() -> true);
        assertTrue(BetterC2DMManager.HAS_ACKED);
        // The members' switch starts off. Clicking it must enable SSO_EXCLUSIVES.
        SwitchCompat members = rows.getChildAt(2).findViewById(R.id.notification_switch);
        assertFalse(members.isChecked());
        members.performClick();
        waitFor(() -> enabled("SSO_EXCLUSIVES"));

        // the favourite players, while the device profile cannot be read: listed, none picked
        SignOnServer.setDown(true);
        // Continue moves to the players step, whose list and adapter are set up asynchronously,
        // hence the wait for both.
        screen.findViewById(R.id.continue_button).performClick();
        waitFor(() -> screen.findViewById(R.id.players_list) != null && ((RecyclerView) screen.findViewById(R.id.players_list)).getAdapter() != null);
        RecyclerView players = screen.findViewById(R.id.players_list);
        // With the profile unreadable there are no saved favourites to preselect, so the selection
        // is empty.
        assertTrue(((OnboardingFavoritePlayerListAdapter) players.getAdapter()).getSelectedPlayers().isEmpty());
        // The server comes back before the save, so the later write of favourites can succeed.
        SignOnServer.setDown(false);
        // two sections: a heading row before each, five rows
        assertEquals(5, players.getAdapter().getItemCount());
        // The layout is heading, player, heading, player, player. Position 2 is therefore the
        // second heading, and positions 3 and 4 are its players. row() lays the list out at 720 by
        // 2000 so that every row is bound.
        assertEquals("Forwards", ((TextView) row(players, 2).findViewById(R.id.player_heading)).getText().toString());
        assertEquals("L. Mora", ((TextView) row(players, 3).findViewById(R.id.player_name)).getText().toString());
        row(players, 3).performClick();
        row(players, 4).performClick();

        screen.findViewById(R.id.continue_button).performClick();
        // The two picked ids are saved joined by a comma, in this order, under favorite_players on
        // the device profile.
        waitFor(() -> "p9,p10".equals(device().get("favorite_players")));
        // Each shared preference file is named like the key it holds. The names are stored in the
        // same order as the ids.
        assertEquals("p9,p10", screen.getSharedPreferences("favorite_players", 0).getString("favorite_players", null));
        assertEquals("L. Mora,P. Sanz", screen.getSharedPreferences("favorite_players_names", 0).getString("favorite_players_names", null));
        // Saving the players moves the flow on to the account step.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(LFPOnboardingState.ACCOUNT_LANDING.name()) != null);
    }
}
