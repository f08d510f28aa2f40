package com.belravel.nba.mobile.home.cards;

import android.content.Context;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

/**
 * One view of a card's Views (a page of a pager, an item of a carousel):
 * <pre>
 * &lt;View Type="Thumbnail"&gt;&lt;ID/&gt;&lt;AnalyticsID/&gt;&lt;InternalName/&gt;&lt;Title/&gt;&lt;Description/&gt;&lt;ImageURL/&gt;
 *   &lt;URL/&gt;&lt;URLs&gt;&lt;URL/&gt;...&lt;/URLs&gt;&lt;Layout Height="9" Width="16"&gt;&lt;Allocation WidthDecimal="0.5"/&gt;&lt;/Layout&gt;&lt;/View&gt;
 * </pre>
 * type is null for a Type this app doesn't draw (the card drops the view).
 */
public class View {

    public enum ViewType { GameFlow, GameMatchup, ShotTracker, Standings, Drive, Player, Uber, Thumbnail }

    public ViewType type;
    public String cardId;
    public String id;
    public String analyticsId;
    public String internalName;
    public String title;
    public String description;
    public String imageUrl;
    public String URL;
    public String[] urls;
    public int layoutHeight;
    public int layoutWidth;
    public float allocation = 1.0f;
    /** The card's ChildBackgroundType, e.g. "None" for a view drawn without its own background. */
    public String backgroundTypeStyle;

    public View(Node node, String cardId) {
        this.cardId = cardId;
        try {
            type = ViewType.valueOf(node.getAttributeWithName("Type"));
        } catch (IllegalArgumentException e) {
            type = null;
        }
        id = node.getTextForChild("ID");
        analyticsId = node.getTextForChild("AnalyticsID");
        internalName = node.getTextForChild("InternalName");
        title = node.getTextForChild("Title");
        description = node.getTextForChild("Description");
        imageUrl = node.getTextForChild("ImageURL");
        URL = node.getTextForChild("URL");
        if (node.hasChildWithName("URLs")) {
            ArrayList<Node> urlNodes = node.getChildWithName("URLs").getChildrenWithName("URL");
            urls = new String[urlNodes.size()];
            for (int i = 0; i < urls.length; i++) {
                urls[i] = urlNodes.get(i).text;
            }
        }
        Node layout = node.getChildWithName("Layout");
        layoutHeight = layout.getIntAttributeWithName("Height", 0);
        layoutWidth = layout.getIntAttributeWithName("Width", 0);
        allocation = layout.getChildWithName("Allocation").getFloatAttributeWithName("WidthDecimal", 1.0f);
    }

    /**
     * Like a card button: the first of URLs the app can open replaces URL; otherwise URL itself
     * must be one the app can open. Stats views (game flow, matchup, shot tracker, standings)
     * draw from their card's feed and need no link.
     */
    public boolean pickValidUrl(Context context) {
        if (type == ViewType.GameFlow || type == ViewType.GameMatchup || type == ViewType.ShotTracker || type == ViewType.Standings) {
            return true;
        }
        if (urls != null) {
            for (String url : urls) {
                if (YCUrlResolver.get().isYCUrlSupported(new YCUrl(url), context)) {
                    URL = url;
                    return true;
                }
            }
        }
        return YCUrlResolver.get().isYCUrlSupported(new YCUrl(URL), context);
    }

    public void setViewBackgroundType(String backgroundType) {
        backgroundTypeStyle = backgroundType;
    }
}
