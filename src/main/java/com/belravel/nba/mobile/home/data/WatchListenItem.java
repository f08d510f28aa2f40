/*
 * Models one entry of a watch/listen list. It is built either from a type, URL, id and text, or
 * parsed from an XML node. The node constructor reads the Type attribute, the Text and optional
 * Url children, and an id. It also reads fence and "Unavailable" alert data. The market-status
 * accessors answer from the Fence parsed in that constructor.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.radio.Fence;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

public class WatchListenItem {

    private static final String ELEMENT_NAME_TYPE = "Type";
    private static final String ELEMENT_NAME_TEXT = "Text";
    private static final String ELEMENT_NAME_URL = "Url";
    private static final String ELEMENT_NAME_ID = "Id";

    private static final String ELEMENT_NAME_FENCE = "Fence";

    public String fenceAlertTitle;
    public String fenceAlertMessage;

    public boolean unavailable;
    public String unavailableAlertTitle;
    public String unavailableAlertMessage;

    private Type type;
    private String text;
    private YCUrl ycUrl;

    private String id;


    private Fence fence;

    public enum Type {
        HEADER,
        BUTTON,
        RADIO_BUTTON,
        BODY;

        /**
         * Matches the XML Type attribute exactly and case-sensitively; any other string, such as
         * "header", falls back to BODY.
         */
        public static Type fromString(String text) {
            switch (text) {
                case "Header":
                    return HEADER;
                case "Button":
                    return BUTTON;
                case "RadioButton":
                    return RADIO_BUTTON;
                default:
                    return BODY;
            }
        }
    }

    /**
     * Builds an item without fence or unavailable data, so those fields keep their defaults.
     */
    public WatchListenItem(Type type, YCUrl ycUrl, String id, String text) {
        this.type = type;
        this.text = text;
        this.ycUrl = ycUrl;
        this.id = id;
    }

    public WatchListenItem(Node node) {
        type = Type.fromString(node.getAttributeWithName(ELEMENT_NAME_TYPE));
        text = node.getTextForChild(ELEMENT_NAME_TEXT);
        // The Url child is optional; when it is missing, ycUrl stays null and getYcUrl substitutes
        // an empty URL.
        if (node.hasChildWithName(ELEMENT_NAME_URL)) {
            ycUrl = new YCUrl(node.getTextForChild(ELEMENT_NAME_URL));
        }
        // An explicit Id attribute wins; otherwise the id is the "id" query parameter of the Url,
        // and it stays null when neither exists.
        if (node.hasAttributeWithName(ELEMENT_NAME_ID)) {
            id = node.getAttributeWithName(ELEMENT_NAME_ID);
        } else if(ycUrl != null) {
            id = ycUrl.getQueryParameter("id");
        }

        fence = new Fence(node.getChildWithName(ELEMENT_NAME_FENCE));

        // The fence alert text is copied into public fields so callers can read it without
        // touching the Fence.
        fenceAlertTitle = fence.alertTitle;
        fenceAlertMessage = fence.alertDescription;

        // The unavailable flag and its alert title and description all come from the same
        // "Unavailable" child node.
        unavailable = node.getChildWithName("Unavailable").getBooleanAttributeWithName("Unavailable");

        unavailableAlertTitle = node.getChildWithName("Unavailable").getChildWithName("Alert").getTextForChild("Title");
        unavailableAlertMessage = node.getChildWithName("Unavailable").getChildWithName("Alert").getTextForChild("Description");
    }

    /**
     * Returns an empty-string YCUrl instead of null, so the result is never null.
     */
    public YCUrl getYcUrl() {
        if (ycUrl == null) return new YCUrl("");
        return ycUrl;
    }

    public void setYcUrl(YCUrl ycUrl) {
        this.ycUrl = ycUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public BaseConfig.MarketMode marketStatusForStream() { return fence.marketStatus; }
    /**
     * "Known" means any status other than UNKNOWN; "in market" is true only for IN_MARKET.
     */
    public boolean marketStatusKnownForStream() { return fence.marketStatus != BaseConfig.MarketMode.UNKNOWN; }
    public boolean inMarketForStream() { return fence.marketStatus == BaseConfig.MarketMode.IN_MARKET; }
    public boolean isStreamFenced() { return fence.enabled; }


    public String getId() {
        return id;
    }
}
