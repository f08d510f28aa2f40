package com.belravel.common.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belravel.nba.mobile.util.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's font assets (paths as in Config.FONT_*), loaded once each. A font that
 * isn't in the assets falls back to the system font in the asked style.
 */
public class FontService {

    private static final Map<String, Typeface> typefaces = new HashMap<>();
    private static Context appContext;

    /** Gives the service the context its assets are read from; the application calls it at start. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Typeface primaryRegular() {
        return typeface(Config.FONT_PRIMARY_REGULAR, Typeface.NORMAL);
    }

    public static Typeface primaryBold() {
        return typeface(Config.FONT_PRIMARY_BOLD, Typeface.BOLD);
    }

    /** Sets the font at fontPath, in the given style, on the view, or on every TextView inside it. */
    public static void applyTypeface(Context context, String fontPath, View view, int style) {
        if (appContext == null && context != null) init(context);
        apply(typeface(fontPath, style), view, style);
    }

    private static void apply(Typeface typeface, View view, int style) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface, style);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                apply(typeface, group.getChildAt(i), style);
            }
        }
    }

    private static synchronized Typeface typeface(String path, int style) {
        if (path != null && appContext != null) {
            Typeface cached = typefaces.get(path);
            if (cached != null) return cached;
            try {
                Typeface loaded = Typeface.createFromAsset(appContext.getAssets(), path);
                typefaces.put(path, loaded);
                return loaded;
            } catch (RuntimeException e) {
                DLog.v("FontService", "No font asset " + path);
            }
        }
        return Typeface.defaultFromStyle(style);
    }
}
