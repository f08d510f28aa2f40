/*
 * Turns a player's page element into public fields in a single pass of the constructor: the Id and
 * IsClient attributes and the page title first, then the tab and social buttons, the player card,
 * the media items and the recent game stats, each read from its own child element. Both button
 * lists use the nested Button type. The lists start empty, so a page with no buttons, media or
 * stats gives empty lists rather than null.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.PlayerCard;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player's page: {@code <Player Id=".." IsClient="true|false"><PageTitle/>
 * <Tabs><Button Type="PLAYER|PLAYER_STATS" Title=".."/>...</Tabs><PlayerCard .../>
 * <SocialButtons><Button Type=".." ImageURL=".." URL=".."/>...</SocialButtons>
 * <Media><Item .../>...</Media><RecentGameStats .../>...</Player>}.
 * isClient = the player plays for the app's own club (only those can be favourites).
 */
public class LFPPlayerBioStatsData implements Serializable {

    public String id;
    public String pageTitle;
    public boolean isClient;
    public ArrayList<Button> tabsList = new ArrayList<>();
    public List<Button> socialButtonsList = new ArrayList<>();
    public PlayerCard player_card;
    public List<MediaItem> mediaItems = new ArrayList<>();
    public List<RecentGameStats> recent_game_stats = new ArrayList<>();

    public LFPPlayerBioStatsData(Node node) {
        id = node.getAttributeWithName("Id");
        isClient = node.getBooleanAttributeWithName("IsClient");
        pageTitle = node.getTextForChild("PageTitle");
        // Tabs and SocialButtons are read the same way, one Button per Button child in document
        // order. Type is what tells one tab kind from another.
        for (Node button : node.getChildWithName("Tabs").getChildrenWithName("Button")) {
            tabsList.add(new Button(button));
        }
        for (Node button : node.getChildWithName("SocialButtons").getChildrenWithName("Button")) {
            socialButtonsList.add(new Button(button));
        }
        // Exactly one PlayerCard is built, from the single PlayerCard child.
        player_card = new PlayerCard(node.getChildWithName("PlayerCard"));
        for (Node item : node.getChildWithName("Media").getChildrenWithName("Item")) {
            mediaItems.add(new MediaItem(item));
        }
        // RecentGameStats elements sit directly under the Player element with no wrapper like
        // Media, so every one found is added in order.
        for (Node stats : node.getChildrenWithName("RecentGameStats")) {
            recent_game_stats.add(new RecentGameStats(stats));
        }
    }

    /** A tab of the page, or a social link of the player (icon imageURL, link clickThroughURL). */
    public static class Button implements Serializable {
        public String Type;
        public String Title;
        public String imageURL;
        public String clickThroughURL;

        /**
         * Tab buttons use Type and Title, and social buttons use Type, ImageURL and URL (kept as
         * clickThroughURL). All four attributes are read for every button, whichever kind it is.
         */
        public Button(Node node) {
            Type = node.getAttributeWithName("Type");
            Title = node.getAttributeWithName("Title");
            imageURL = node.getAttributeWithName("ImageURL");
            clickThroughURL = node.getAttributeWithName("URL");
        }
    }
}
