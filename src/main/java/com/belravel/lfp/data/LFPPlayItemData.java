/*
 * Holds one entry of the match commentary feed, read from the node's attributes and Text child,
 * and maps its event kind to an icon. getTypeFromString turns the Type attribute into a Type
 * value, and getDrawableIdFromType turns that value into a drawable id for display.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;

public class LFPPlayItemData {

    public String id;

    public Type type;
    public boolean isHome;
    public String time;
    public String timeDetail;
    public String title;
    public String subTitle;
    public String awayScore;
    public String homeScore;
    public String text;
    public boolean generalCommentaryText;

    public LFPPlayItemData(Node node){

        // Both flags start false. isHome is then overwritten from the attribute, while
        // generalCommentaryText can only change in the check below.
        isHome = false;
        generalCommentaryText = false;

        id = node.getAttributeWithName("Id");
        isHome = node.getBooleanAttributeWithName("IsHome");
        type = Type.getTypeFromString(node.getAttributeWithName("Type"));
        time = node.getAttributeWithName("Time");
        timeDetail = node.getAttributeWithName("TimeDetail");
        title = node.getAttributeWithName("Title");
        subTitle = node.getAttributeWithName("SubTitle");
        homeScore = node.getAttributeWithName("HomeScore");
        awayScore = node.getAttributeWithName("AwayScore");
        text = node.getTextForChild("Text");


        /*** Items without an IsHome value are general commentary text
         */
        if(!node.hasAttributeWithName("IsHome") || node.getAttributeWithName("IsHome").length() == 0){
            generalCommentaryText = true;
        }
    }

    public static int getDrawableIdFromType(Type iconType) {
        // Values with no case of their own, including NONE, START_PERIOD and END_PERIOD, get the
        // blank icon. For example, "D" parses to SECOND_YELLOW and gives icon_secondyellow.
        switch (iconType){

            case DEFAULT: return R.drawable.nav_icon_blank;
            case CORNER: return R.drawable.icon_corner;
            case GOAL: return R.drawable.icon_goal;
            case SUB: return R.drawable.icon_substitution;
            case YELLOW: return R.drawable.icon_yellowcard;
            case RED: return R.drawable.icon_redcard;
            case FOUL: return R.drawable.icon_foul;
            case OFF_SIDE: return R.drawable.icon_offsides;
            case SECOND_YELLOW : return R.drawable.icon_secondyellow;

            //return the blank one if we don't know what to do with it
            default : return R.drawable.nav_icon_blank;

        }
    }

    public static enum Type {
        FOUL, YELLOW, SECOND_YELLOW, OFF_SIDE, RED, GOAL, CORNER, NONE, END_PERIOD, START_PERIOD, DEFAULT, SUB;

        public static Type getTypeFromString(String sourceString) {
            // Matching is exact and case-sensitive, and single-letter codes are accepted for five
            // kinds. For example, "Yellow" or "offsides" give NONE. A null string makes the switch
            // throw NullPointerException.
            switch (sourceString){
                case "Y":
                case "yellow": return Type.YELLOW;
                case "R":
                case "red": return Type.RED;
                case "foul" : return Type.FOUL;
                case "corner": return Type.CORNER;
                case "S":
                case "sub": return Type.SUB;
                case "G":
                case "goal": return  Type.GOAL;
                case "D":
                case "secondyellow": return Type.SECOND_YELLOW;
                case "offside": return Type.OFF_SIDE;
                case "startperiod": return Type.START_PERIOD;
                case "endperiod": return Type.END_PERIOD;
                default: return Type.NONE;
            }
        }
    }

}
