package com.belravel.nba.mobile.util;

import android.graphics.Color;

import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;

import java.util.HashMap;
import java.util.Map;

/**
 * Team logos and colours. Logos are served by the image host under logos/{light|dark|flag}/{id}.png;
 * colours come from the team config ({@code <TeamConfig><Team LogoId=".." TriCode=".." PrimaryColor="RRGGBB"/></TeamConfig>}),
 * grey for a team it doesn't list.
 */
public class LogoFactory {

    public static String LOGO_BASE_URL = "http://localhost:8089/logos/";
    private static final String DEFAULT_COLOR = "808080";

    public enum BackgroundType {
        /** Logos drawn for light backgrounds. */
        LIGHT,
        /** Logos drawn for dark backgrounds. */
        DARK,
        /** The team's flag. */
        FLAG
    }

    private static Map<String, String> colorsByLogoId;
    private static Map<String, String> colorsByTriCode;

    public static String logoUrl(String logoId, BackgroundType type) {
        return LOGO_BASE_URL + type.name().toLowerCase() + "/" + logoId + ".png";
    }

    /** Logos for a background of the given colour: DARK ones on a dark colour, else LIGHT ones. */
    public static BackgroundType backgroundTypeForColor(int color) {
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5 ? BackgroundType.DARK : BackgroundType.LIGHT;
    }

    /** The team's primary colour as RRGGBB hex. */
    public static String primaryColorForTriCode(String triCode) {
        loadColors();
        String color = triCode == null ? null : colorsByTriCode.get(triCode);
        return color != null ? color : DEFAULT_COLOR;
    }

    public static int primaryColorIntForTriCode(String triCode) {
        return Color.parseColor("#" + primaryColorForTriCode(triCode));
    }

    public static int primaryColorIntForLogoId(String logoId) {
        loadColors();
        String color = logoId == null ? null : colorsByLogoId.get(logoId);
        return Color.parseColor("#" + (color != null ? color : DEFAULT_COLOR));
    }

    private static synchronized void loadColors() {
        if (colorsByLogoId != null && !colorsByLogoId.isEmpty()) return;
        colorsByLogoId = new HashMap<>();
        colorsByTriCode = new HashMap<>();
        Node config;
        try {
            config = ConfigLoader.retrieveConfig(ConfigLoader.TeamConfigName);
        } catch (RuntimeException e) { // ConfigLoader not initialised yet: grey until it is
            return;
        }
        for (Node team : config.getChildrenWithName("Team")) {
            String color = team.getAttributeWithName("PrimaryColor").replace("#", "");
            if (!color.matches("[0-9A-Fa-f]{6}")) continue;
            if (team.hasAttributeWithName("LogoId")) colorsByLogoId.put(team.getAttributeWithName("LogoId"), color);
            if (team.hasAttributeWithName("TriCode")) colorsByTriCode.put(team.getAttributeWithName("TriCode"), color);
        }
    }
}
