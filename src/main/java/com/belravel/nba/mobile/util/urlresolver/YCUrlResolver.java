package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.web.WebActivity;

import java.util.HashMap;

/**
 * Turns links into screens. A YC link is yc://feature/FEATURE_ID?query or yc://action/ACTION_ID?query:
 * the first path segment names the feature (or action) and the resolver registered for it builds
 * the intent. Links of other schemes open in WebActivity (http, https) or are handed to the system.
 * The launch type says how the screen is opened: PUSH on top, PUSH_TOP clearing the screens above
 * an existing instance, DO_NOT_LAUNCH only returning the intent.
 * The framework's own resolvers are registered here; the Application adds or overrides the app's.
 */
public class YCUrlResolver extends URLResolver {

    private static final String TAG = "YCUrlResolver";
    private static final String HOST_FEATURE = "feature";
    private static final String HOST_ACTION = "action";

    private static YCUrlResolver instance;

    private final HashMap<String, AbstractYcUrlResolver> featureResolvers = new HashMap<>();
    private final HashMap<String, AbstractYcUrlResolver> actionResolvers = new HashMap<>();

    public static synchronized YCUrlResolver get() {
        if (instance == null) {
            instance = new YCUrlResolver();
        }
        return instance;
    }

    private YCUrlResolver() {
        addFeatureResolver(new WebResolver());
        // screens that no other screen starts: club, social index, a media item by id, an aggregate media list
        addFeatureResolver(new ScreenResolver("CLUB", "com.belravel.lfp.club.ClubActivity",
                "title", "fixture activity title", "majorResource", "fixture activity major"));
        addFeatureResolver(new ScreenResolver("SOCIAL_INDEX", "com.belravel.lfp.social.SocialIndexTabActivity",
                "title", "fixture activity title", "majorResource", "social activity major resource"));
        addFeatureResolver(new ScreenResolver("MEDIA_ITEM", "com.belravel.nba.mobile.media.MediaItemResolverActivity",
                "id", "Media Item Resolver Media Id"));
        // a game's match centre, linked from the fixture rows' buttons
        addFeatureResolver(new ScreenResolver("GAME", "com.belravel.nba.mobile.gamestats.GameStatsTabActivity",
                "id", "Game stats tab activity extra game id"));
        addFeatureResolver(new com.belravel.nba.mobile.media.MixedMediaListResolver());
    }

    /** Registers the resolver for each feature it lists that has no resolver yet. */
    public void addFeatureResolver(AbstractYcUrlResolver resolver) {
        add(featureResolvers, resolver, false);
    }

    /** Registers the resolver for each feature it lists, replacing any earlier one. */
    public void addOrOverrideFeatureResolver(AbstractYcUrlResolver resolver) {
        add(featureResolvers, resolver, true);
    }

    /** Registers the resolver for each action it lists that has no resolver yet. */
    public void addActionResolver(AbstractYcUrlResolver resolver) {
        add(actionResolvers, resolver, false);
    }

    /** Registers the resolver for each action it lists, replacing any earlier one. */
    public void addorOverrideActionResolver(AbstractYcUrlResolver resolver) {
        add(actionResolvers, resolver, true);
    }

    private synchronized void add(HashMap<String, AbstractYcUrlResolver> map, AbstractYcUrlResolver resolver, boolean override) {
        for (String id : resolver.getFeatures()) {
            if (override || !map.containsKey(id)) {
                map.put(id, resolver);
            }
        }
    }

    /** True when the link can be opened: a YC link with a registered feature or action, or a web link. */
    public boolean isYCUrlSupported(YCUrl ycUrl, Context context) {
        if (ycUrl == null) {
            return false;
        }
        if (ycUrl.isYCLink()) {
            return resolverFor(ycUrl) != null;
        }
        return isWebLink(ycUrl.toStringUrl());
    }

    public Intent resolveUrl(String url, Context context) {
        return resolveUrl(new YCUrl(url), context, LaunchType.PUSH);
    }

    public Intent resolveUrl(String url, Context context, LaunchType launchType) {
        return resolveUrl(new YCUrl(url), context, launchType);
    }

    public Intent resolveUrl(YCUrl ycUrl, Context context) {
        return resolveUrl(ycUrl, context, LaunchType.PUSH);
    }

    /**
     * Builds the intent for the link and, unless launchType is DO_NOT_LAUNCH, starts it.
     *
     * @return the intent, or null when the link is not supported
     */
    public Intent resolveUrl(YCUrl ycUrl, Context context, LaunchType launchType) {
        Intent intent = intentFor(ycUrl, context);
        if (intent == null || launchType == LaunchType.DO_NOT_LAUNCH) {
            return intent;
        }
        if (launchType == LaunchType.PUSH_TOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            DLog.e("No activity handles " + ycUrl, e);
        }
        return intent;
    }

    /** Like resolveUrl: the intent for the link, started unless launchType is DO_NOT_LAUNCH. */
    public Intent intentForUrl(String url, Context context, LaunchType launchType) {
        return resolveUrl(new YCUrl(url), context, launchType);
    }

    private Intent intentFor(YCUrl ycUrl, Context context) {
        if (ycUrl == null || TextUtils.isEmpty(ycUrl.toStringUrl())) {
            return null;
        }
        String url = ycUrl.toStringUrl();
        if (ycUrl.isYCLink()) {
            AbstractYcUrlResolver resolver = resolverFor(ycUrl);
            if (resolver == null) {
                DLog.v(TAG, "no resolver for " + url);
                return null;
            }
            Intent intent = resolver.resolve(ycUrl, context);
            if (intent != null && AbstractYcUrlResolver.DeferExternalIntentAction.equals(intent.getAction())) {
                // no external integration is installed to take deferred links
                DLog.v(TAG, "deferred, not handled: " + url);
                return null;
            }
            return intent;
        }
        if (isWebLink(url)) {
            return WebActivity.createIntent(context, url, null);
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private synchronized AbstractYcUrlResolver resolverFor(YCUrl ycUrl) {
        String id = ycUrl.getFirstPathSegment();
        if (id == null) {
            return null;
        }
        String kind = Uri.parse(ycUrl.toStringUrl()).getHost();
        if (HOST_ACTION.equalsIgnoreCase(kind)) {
            return actionResolvers.get(id);
        }
        if (HOST_FEATURE.equalsIgnoreCase(kind)) {
            return featureResolvers.get(id);
        }
        return null;
    }

    private static boolean isWebLink(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** yc://feature/WEB?url=...&title=... opens the page in WebActivity. */
    private static class WebResolver extends AbstractYcUrlResolver {
        @Override
        public String[] getFeatures() {
            return new String[]{"WEB"};
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            parseYCUrl(ycUrl);
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            Intent intent = WebActivity.createIntent(context, url, title);
            intent.putExtra(WebActivity.EXTRA_ANALYTICS_MAJOR, majorResource);
            intent.putExtra(WebActivity.EXTRA_ANALYTICS_MINOR, minorResource);
            return intent;
        }
    }

    /**
     * yc://feature/FEATURE?query opens one screen, named by class name (the framework does not
     * build against the app's screens), with query values as its extras. A screen the manifest
     * does not declare is not opened.
     */
    private static class ScreenResolver extends AbstractYcUrlResolver {
        private final String feature;
        private final String activityClass;
        /** query parameter, extra key, query parameter, extra key ... */
        private final String[] extras;

        ScreenResolver(String feature, String activityClass, String... extras) {
            this.feature = feature;
            this.activityClass = activityClass;
            this.extras = extras;
        }

        @Override
        public String[] getFeatures() {
            return new String[]{feature};
        }

        @Override
        public Intent resolve(YCUrl ycUrl, Context context) {
            Intent intent = new Intent().setClassName(context, activityClass);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                DLog.v(TAG, activityClass + " is not declared; " + ycUrl + " not opened");
                return null;
            }
            for (int i = 0; i + 1 < extras.length; i += 2) {
                String value = ycUrl.getQueryParameter(extras[i]);
                if (!TextUtils.isEmpty(value)) {
                    intent.putExtra(extras[i + 1], value);
                }
            }
            return intent;
        }
    }
}
