package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPButtonData;

import java.util.ArrayList;

/**
 * One row of a fixture list: a game of the list's team against opponent
 * ({@code <Game State="S|C|F" GameState=".." Home="true" Week=".." Competition=".." Venue=".." TV=".."
 * Clock=".." Date=".." Time=".." HomeScore=".." AwayScore=".."><Opponent .../><Buttons><Button .../></Buttons></Game>}),
 * an inline ad ({@code <InlineAd Id=".." Title=".." ImageUrl=".." ClickthroughUrl=".."/>}), or a header row.
 */
public class ScheduleGame {

    public enum Type {
        SCHEDULED, CURRENT, FINAL;

        /** "F" is final, "C" (or "L") is being played, anything else is still to come. */
        static Type fromString(String state) {
            switch (state) {
                case "F":
                    return FINAL;
                case "C":
                case "L":
                    return CURRENT;
                default:
                    return SCHEDULED;
            }
        }
    }

    public boolean isHeaderRow;
    public boolean isInlineAd;
    public String pageTitle = "";

    public Type type = Type.SCHEDULED;
    public boolean home;
    public String state = "";
    public String clock = "";
    public String tv = "";
    public String venue = "";
    public String date_formatted = "";
    public String time_formatted = "";
    public String home_score = "";
    public String away_score = "";
    public String competition = "";
    public String week = "";
    public Team opponent;
    public ArrayList<LFPButtonData> buttonsList = new ArrayList<>();
    public AdsData.Ad ad;

    /** A header row showing the list's title. */
    public ScheduleGame(String pageTitle) {
        this.isHeaderRow = true;
        this.pageTitle = pageTitle;
    }

    public ScheduleGame(Node node) {
        if (node.name != null && node.name.equals("InlineAd")) {
            isInlineAd = true;
            ad = new AdsData.Ad();
            ad.id = node.getAttributeWithName("Id");
            ad.title = node.getAttributeWithName("Title");
            ad.image_url = node.getAttributeWithName("ImageUrl");
            ad.clickthrough_url = node.getAttributeWithName("ClickthroughUrl");
            return;
        }
        type = Type.fromString(node.getAttributeWithName("State"));
        state = node.getAttributeWithName("GameState");
        home = node.getBooleanAttributeWithName("Home");
        week = node.getAttributeWithName("Week");
        competition = node.getAttributeWithName("Competition");
        venue = node.getAttributeWithName("Venue");
        tv = node.getAttributeWithName("TV");
        clock = node.getAttributeWithName("Clock");
        date_formatted = node.getAttributeWithName("Date");
        time_formatted = node.getAttributeWithName("Time");
        home_score = node.getAttributeWithName("HomeScore");
        away_score = node.getAttributeWithName("AwayScore");
        opponent = new Team(node.getChildWithName("Opponent"));
        for (Node button : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
            buttonsList.add(new LFPButtonData(button));
        }
    }
}
