package com.belravel.lfp.data;

import android.net.Uri;

import com.belravel.common.android.xml.Node;

/**
 * Button definition read from one XML node. Title and URL are read both as attributes and as child
 * text, kept in separate fields.
 */
public class LFPButtonData {

    public String URL;
    public String childUrl;
    public String Title;
    public String childTitle;
    public String Type;
    public boolean Selected;
    public String linkType;
    public MajorType resourceMajorType;
    public String urlParameterForWebView;  //We expect that this URL is a parameter in Url, if this is Major TYpe 'Website'
    public String pathParameterForCards;    //We expect that there is a URL is a parameter in Url, if major type is cards.
    public String majorParameterForCards;

    public enum MajorType {
        CARDS,
        DEFAULT,
        PLAYER_LIST,
        TEAM,
        TWITTER,
        STAND,
        FILTER_SCHEDULE,
        WEBSITE,
        TEAM_HISTORY;

        /*** Static function that returns the Enum 'MajorType' from a provided String
         * */
        public static MajorType getMajorTypeFromString(String sourceString) {
            switch (sourceString){
                case "CARDS": return MajorType.CARDS;
                case "FILTER_SCHEDULE": return MajorType.FILTER_SCHEDULE;
                case "TWITTER": return MajorType.TWITTER;
                case "WEBSITE": return MajorType.WEBSITE;
                case "PLAYER_LIST" : return MajorType.PLAYER_LIST;
                case "TEAM" : return MajorType.TEAM;
                case "TEAM_HISTORY" : return  MajorType.TEAM_HISTORY;
                case "STAND" : return MajorType.STAND;
                default: return MajorType.DEFAULT;
            }
        }
    }

    public LFPButtonData(Node node){
        Title = node.getAttributeWithName("Title");
        childTitle = node.getTextForChild("Title");
        URL = node.getAttributeWithName("URL");
        childUrl = node.getTextForChild("URL");
        linkType = node.getTextForChild("LinkType");
        Selected = node.getBooleanAttributeWithName("Selected");
        Type = node.getAttributeWithName("Type");
        // A missing Type attribute reaches the switch above as whatever the node returns, and a
        // null there throws.
        resourceMajorType = MajorType.getMajorTypeFromString(Type);
        // Query parameters come only from the URL attribute, not the child URL. Each is null when
        // its parameter is absent.
        Uri uri = Uri.parse(node.getAttributeWithName("URL"));
        urlParameterForWebView = uri.getQueryParameter("url");
        pathParameterForCards = uri.getQueryParameter("path");
        majorParameterForCards = uri.getQueryParameter("majorResource");
    }

}
