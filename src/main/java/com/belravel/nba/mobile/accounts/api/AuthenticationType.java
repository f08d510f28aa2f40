/*
 * Lists the account providers that the sign-in and linking code can name, with NONE as the
 * catch-all. fromString turns provider text into a constant without regard to case and falls back
 * to NONE. toString turns a constant back into the name used in requests. For AMEX and
 * FIVE_HUNDRED_FRIENDS, toString emits an alias that fromString also accepts, so those two survive
 * a round trip through text.
 */
package com.belravel.nba.mobile.accounts.api;

public enum AuthenticationType {
    BELRAVEL,
    DSPACCOUNT,
    DSPSOCIAL,
    AVET,
    FACEBOOK,
    TICKETMASTER,
    AMEX,
    FIVE_HUNDRED_FRIENDS,
    GOOGLE,
    INSTAGRAM,
    TWITTER,
    LINKED_IN,
    VERITIX,
    ONESPORT,
    CLEENG,
    INVISION,
    VERITIX2,
    ANONYMOUS,
    JANRAIN,
    SPORTSGROUND,
    MLSEFACEBOOK,
    GIGYA,
    NONE;

    /**
     * Compares the upper-cased input with each known name in turn and returns the first match, so
     * "Facebook" and "facebook" both give FACEBOOK. A null input returns NONE before any
     * upper-casing, and text that matches no branch also gives NONE.
     */
    public static AuthenticationType fromString(String type) {

        if (type == null)
            return NONE;

        // The input is upper-cased again for every comparison. No two branches accept the same
        // text, so reordering the checks changes only the cost, not the result.
        if (type.toUpperCase().equals("BELRAVEL"))
            return BELRAVEL;
        else if (type.toUpperCase().equals("DSPACCOUNT"))
            return DSPACCOUNT;
        else if (type.toUpperCase().equals("DSPSOCIAL"))
            return DSPSOCIAL;
        else if (type.toUpperCase().equals("AVET"))
            return AVET;
        else if (type.toUpperCase().equals("FACEBOOK"))
            return FACEBOOK;
        else if (type.toUpperCase().equals("TICKETMASTER"))
            return TICKETMASTER;
        else if (type.toUpperCase().equals("ONESPORT"))
            return ONESPORT;
        else if (type.toUpperCase().equals("CLEENG"))
            return CLEENG;
        else if (type.toUpperCase().equals("AMEX") || type.toUpperCase().equals("AMERICANEXPRESS"))
            return AMEX;
        else if (type.toUpperCase().equals("FIVE_HUNDRED_FRIENDS") || type.toUpperCase().equals("FIVEHUNDREDFRIENDS") || type.toUpperCase().equals("500_FRIENDS"))
            return FIVE_HUNDRED_FRIENDS;
        else if (type.toUpperCase().equals("GOOGLE"))
            return GOOGLE;
        else if (type.toUpperCase().equals("INSTAGRAM"))
            return INSTAGRAM;
        else if (type.toUpperCase().equals("TWITTER"))
            return TWITTER;
        else if (type.toUpperCase().equals("LINKEDIN"))
            return LINKED_IN;
        else if (type.toUpperCase().equals("VERITIX"))
            return VERITIX;
        else if (type.toUpperCase().equals("INVISION"))
                return INVISION;
        else if (type.toUpperCase().equals("VERITIX2"))
            return VERITIX2;
        else if (type.toUpperCase().equals("ANONYMOUS"))
            return ANONYMOUS;
        else if (type.toUpperCase().equals("JANRAIN"))
            return JANRAIN;
        else if (type.toUpperCase().equals("SPORTSGROUND"))
            return SPORTSGROUND;
        else if (type.toUpperCase().equals("MLSEFACEBOOK"))
            return MLSEFACEBOOK;
        else if (type.toUpperCase().equals("GIGYA"))
            return GIGYA;

        else
            return NONE;
    }

    /**
     * A static overload that takes the constant as an argument. The argument must not be null,
     * because a switch on a null enum throws NullPointerException. Every constant except NONE has
     * its own case, so only NONE reaches the default.
     */
    public static String toString(AuthenticationType type){
        switch (type){
            case BELRAVEL:
                return "BELRAVEL";
            case DSPACCOUNT:
                return "DSPACCOUNT";
            case AVET:
                return "AVET";
            case DSPSOCIAL:
                return "DSPSOCIAL";
            case FACEBOOK:
                return "FACEBOOK";
            case TICKETMASTER:
                return "TICKETMASTER";
            case ONESPORT:
                return "ONESPORT";
            case CLEENG:
                return "CLEENG";
            // Written without underscores; fromString maps this text back to FIVE_HUNDRED_FRIENDS.
            case FIVE_HUNDRED_FRIENDS:
                return "FIVEHUNDREDFRIENDS";
            // Uses the long alias rather than the constant name; fromString maps it back to AMEX.
            case AMEX:
                return "AMERICANEXPRESS";
            case TWITTER:
                return "TWITTER";
            case GOOGLE:
                return "GOOGLE";
            case INSTAGRAM:
                return "INSTAGRAM";
            case LINKED_IN:
                return "LINKED_IN";
            case VERITIX:
                return "VERITIX";
            case INVISION:
                return "INVISION";
            case VERITIX2:
                return "VERITIX2";
            case ANONYMOUS:
                return "ANONYMOUS";
            case SPORTSGROUND:
                return "SPORTSGROUND";
            case JANRAIN:
                return "JANRAIN";
            case MLSEFACEBOOK:
                return "MLSEFACEBOOK";
            case GIGYA:
                return "GIGYA";
            default:
                return "NONE";
        }
    }

}
