package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The home feed (base_url + LOADING_PATH_HOME):
 * <pre>
 * &lt;Home AppVersion="1" Gameday="true" GameDate="2026-05-03T19:00:00Z"&gt;
 *   &lt;GamedayUnavailableText&gt;...&lt;/GamedayUnavailableText&gt;
 *   &lt;Headline&gt;&lt;Item Type="BoxScore" Id="1001"/&gt;&lt;/Headline&gt;
 *   &lt;DMA Url="..." AccessToken="..." CurrentGameId="1001"&gt;&lt;FormFactor&gt;phone&lt;/FormFactor&gt;&lt;/DMA&gt;
 *   &lt;InlineAds StartingIndex="2" Frequency="3"&gt;&lt;Ad Id="" Title="" ImageUrl="" ClickthroughUrl="" DoubleclickId=""/&gt;...&lt;/InlineAds&gt;
 * &lt;/Home&gt;
 * </pre>
 * isInVenue is not in the feed: the home screen sets it from its venue check.
 */
public class HomeData {

    /** The home layout version the feed is for (AppVersion); the app may hide the headline for it. */
    public int appVersion;
    public boolean isGameday;
    public boolean isInVenue;
    public Date gameDate;
    public String gamedayUnavailableText;
    public List<HeadlineItem> headlineItems = new ArrayList<>();
    /** The DMA rights service of the current game; null when the feed names none. */
    public DMANode dmaNode;
    /** The ads placed among the home cards; null when the feed has none. */
    public AdsData.InlineAds inlineAds;

    public HomeData(Node node) {
        appVersion = node.getIntAttributeWithName("AppVersion", 0);
        isGameday = node.getBooleanAttributeWithName("Gameday");
        gamedayUnavailableText = node.getTextForChild("GamedayUnavailableText");
        String date = node.getAttributeWithName("GameDate");
        if (!date.isEmpty()) {
            try {
                gameDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(date);
            } catch (ParseException e) {
                DLog.v("HomeData", "bad GameDate " + date);
            }
        }
        for (Node item : node.getChildWithName("Headline").getChildrenWithName("Item")) {
            headlineItems.add(new HeadlineItem(item));
        }
        Node dma = node.getChildWithName("DMA");
        if (!dma.getAttributeWithName("Url").isEmpty()) {
            dmaNode = new DMANode(dma);
        }
        if (node.hasChildWithName("InlineAds")) {
            inlineAds = inlineAds(node.getChildWithName("InlineAds"));
        }
    }

    /** The box score games of the headline, in feed order. */
    public List<HeadlineGame> getHeadlineGames() {
        List<HeadlineGame> games = new ArrayList<>();
        for (HeadlineItem item : headlineItems) {
            if (item.type == HeadlineItemType.BOXSCORE) {
                games.add(new HeadlineGame(item.id));
            }
        }
        return games;
    }

    public boolean containsHeadlineItems() {
        return !headlineItems.isEmpty();
    }

    private static AdsData.InlineAds inlineAds(Node node) {
        AdsData.InlineAds ads = new AdsData.InlineAds();
        ads.starting_index = node.getIntAttributeWithName("StartingIndex", 0);
        ads.frequency = node.getIntAttributeWithName("Frequency", 0);
        List<Node> adNodes = node.getChildrenWithName("Ad");
        ads.ads = new AdsData.Ad[adNodes.size()];
        for (int i = 0; i < ads.ads.length; i++) {
            AdsData.Ad ad = new AdsData.Ad();
            ad.id = adNodes.get(i).getAttributeWithName("Id");
            ad.title = adNodes.get(i).getAttributeWithName("Title");
            ad.image_url = adNodes.get(i).getAttributeWithName("ImageUrl");
            ad.clickthrough_url = adNodes.get(i).getAttributeWithName("ClickthroughUrl");
            if (adNodes.get(i).hasAttributeWithName("DoubleclickId")) {
                ad.doubleclick_id = adNodes.get(i).getAttributeWithName("DoubleclickId");
            }
            ads.ads[i] = ad;
        }
        return ads;
    }

    public static class DMANode {
        public String url;
        public String accessToken;
        public String currentGameId;
        public String[] formFactors;

        DMANode(Node node) {
            url = node.getAttributeWithName("Url");
            accessToken = node.getAttributeWithName("AccessToken");
            currentGameId = node.getAttributeWithName("CurrentGameId");
            List<Node> factors = node.getChildrenWithName("FormFactor");
            formFactors = new String[factors.size()];
            for (int i = 0; i < formFactors.length; i++) {
                formFactors[i] = factors.get(i).text;
            }
        }
    }
}
