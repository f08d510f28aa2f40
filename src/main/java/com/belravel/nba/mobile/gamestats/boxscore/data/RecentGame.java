/*
 * Parses one recent game from its node. The scores, competition, venue and flags are kept as
 * given, and the ISO 8601 timestamp is formatted for the overview card. The draw flag, the
 * home-win flag and the winner's logo are then derived by comparing the scores as integers,
 * falling back to the penalty scores when the regular scores are level.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;

/**
 * One of the client's recent games shown in a preview:
 * {@code <RecentGame HomeScore="2" AwayScore="1" HomePenaltyScore="" AwayPenaltyScore="" HomeLogoId=".."
 * AwayLogoId=".." Competition=".." Venue=".." Timestamp="2026-05-02T18:00:00Z" IsClientHome="true" IsNeutral="false"/>}.
 * The winner is worked out from the scores, then the penalty scores.
 */
public class RecentGame implements Serializable {

    private static final long serialVersionUID = 1648023914450386271L;

    public String homeScore, awayScore, homePenaltyScore, awayPenaltyScore;
    public String competitionName;
    public String date_formatted;
    public String venue;
    /** The logo id of the winner, "" for a draw. */
    public String winningTeamLogoId;
    public boolean isNeutralFixture, isFixtureDraw, isHomeWin, isClientHome;

    public RecentGame(Node node) {
        homeScore = node.getAttributeWithName("HomeScore");
        awayScore = node.getAttributeWithName("AwayScore");
        homePenaltyScore = node.getAttributeWithName("HomePenaltyScore");
        awayPenaltyScore = node.getAttributeWithName("AwayPenaltyScore");
        competitionName = node.getAttributeWithName("Competition");
        venue = node.getAttributeWithName("Venue");
        isClientHome = node.getBooleanAttributeWithName("IsClientHome");
        isNeutralFixture = node.getBooleanAttributeWithName("IsNeutral");

        // A timestamp that cannot be parsed leaves an empty date instead of failing the whole
        // game.
        try {
            date_formatted = DateFormatter.formatDate(DateFormatter.parseIso8601(node.getAttributeWithName("Timestamp")),
                    DateFormatter.DATE_FORMATTER_GAME_OVERVIEW_CARD_NO_DOW);
        } catch (ParseException e) {
            date_formatted = "";
        }

        // A positive result means the home side won. For example, 1-1 compares as 0, so the
        // penalties 4-3 are compared and give a positive value. isHomeWin is then true and
        // HomeLogoId is chosen.
        int goalDifference = compare(homeScore, awayScore);
        if (goalDifference == 0) {
            goalDifference = compare(homePenaltyScore, awayPenaltyScore);
        }
        // A draw needs both comparisons to be zero, and that includes penalty scores that are not
        // whole numbers.
        isFixtureDraw = goalDifference == 0;
        isHomeWin = goalDifference > 0;
        if (isFixtureDraw) {
            winningTeamLogoId = "";
        } else {
            winningTeamLogoId = node.getAttributeWithName(isHomeWin ? "HomeLogoId" : "AwayLogoId");
        }
    }

    /**
     * Returns the sign from Integer.compare of the two trimmed scores. If either text is not a
     * whole number, the scores count as level.
     */
    private static int compare(String home, String away) {
        try {
            return Integer.compare(Integer.parseInt(home.trim()), Integer.parseInt(away.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
