/*
 * Relays analytics calls to AnalyticsManager through a started Android service. Callers build an
 * Intent with one of the static getIntentFor factories and start the service. onStartCommand then
 * reads the mode extra and calls the matching private helper. Starting a page view stores the key
 * returned by AnalyticsManager in the default SharedPreferences under KEY_KEY, and ending a page
 * view reads that key back, so a start must come before its end. Only the latest key is kept, so a
 * second start before an end replaces the first key.
 */
package com.belravel.lfpmvp.analytics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.config.BaseConfig;

public class ARNativeAnalyticsService extends Service
{
    public static final String TAG = ARNativeAnalyticsService.class.getSimpleName();

    /**
     * Preference name for the latest page-view key; analyticsStartPageView writes it and the
     * end-page-view case reads it.
     */
    public static final String KEY_KEY = "ar_key";
    /**
     * Intent extra holding one of the MODE_ values below; the factories always set it.
     */
    public static final String KEY_MODE = "ar_key_mode";

    /**
     * A mode value outside 1 to 4 matches no switch case and is ignored.
     */
    public static final int MODE_START_PAGE_VIEW = 1;
    public static final int MODE_TRACK_CUSTOM = 2;
    public static final int MODE_TRACK_CUSTOM_WITH_RESOURCE = 3;
    public static final int MODE_END_PAGE_VIEW = 4;

    /**
     * Extra names for the resource and type pairs; an absent extra reads back as null from
     * getStringExtra, and that null is passed on unchanged.
     */
    public static final String KEY_RESOURCE_MAJOR = "ar_resource_major";
    public static final String KEY_RESOURCE_MINOR = "ar_resource_minor";
    public static final String KEY_TYPE_MAJOR = "ar_type_major";
    public static final String KEY_TYPE_MINOR = "ar_type_minor";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {

        // An intent without the mode extra does nothing and still returns START_NOT_STICKY.
        if ( intent.hasExtra(KEY_MODE) )
        {

            // The default of 0 is never used here, because the extra was checked for above.
            int mode = intent.getIntExtra(KEY_MODE, 0);

            switch ( mode )
            {
                case MODE_TRACK_CUSTOM:
                      Log.d(TAG, "MODE_TRACK_CUSTOM");
                      analyticsTrackCustom(intent.getStringExtra(KEY_TYPE_MAJOR),
                                           intent.getStringExtra(KEY_TYPE_MINOR));


                    break;

                case MODE_TRACK_CUSTOM_WITH_RESOURCE:
                    Log.d(TAG, "MODE_TRACK_CUSTOM_WITH_RESOURCE");
                    analyticsTrackCustomWithResource(intent.getStringExtra(KEY_TYPE_MAJOR),
                                                     intent.getStringExtra(KEY_TYPE_MINOR),
                                                     intent.getStringExtra(KEY_RESOURCE_MAJOR),
                                                     intent.getStringExtra(KEY_RESOURCE_MINOR));

                    break;

                case MODE_START_PAGE_VIEW:
                    Log.d(TAG, "MODE_START_PAGE_VIEW");
                    analyticsStartPageView(intent.getStringExtra(KEY_RESOURCE_MAJOR), intent.getStringExtra(KEY_RESOURCE_MINOR));
                    break;

                case MODE_END_PAGE_VIEW :
                    Log.d(TAG, "MODE_END_PAGE_VIEW");
                    // The key was saved by an earlier start-page-view command; if none ran, the
                    // key is null and that null goes to endPageView.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( ARNativeAnalyticsService.this);
                    final String key = preferences.getString(KEY_KEY, null);
                    analyticsEndPageView(key);
                    break;
            }

        }

        // With START_NOT_STICKY, if the process is killed the system does not recreate the service
        // unless start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound; returning null refuses binding.
        return null;
    }


    private void analyticsStartPageView(String resourceMajor, String resourceMinor)
    {
        // The third argument is the slash-terminated path built from the same two parts; the URL
        // id is passed only when BaseConfig.MULTIPLE_URLS is set, and null is passed otherwise.
        final String key = AnalyticsManager.startPageView(resourceMajor, resourceMinor,  getAnalyticsGanString(resourceMajor, resourceMinor), BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null);

        //save key
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences( ARNativeAnalyticsService.this);
        // apply() writes in the background and overwrites any key from an earlier start.
        preferences.edit().putString(KEY_KEY, key).apply();
    }
    private void analyticsTrackCustom(String typeMajor, String typeMinor)
    {
        // Delegates with both resource parts null, so both modes reach the same registerAction
        // call.
        analyticsTrackCustomWithResource(typeMajor, typeMinor, null, null);
    }

    private void analyticsTrackCustomWithResource(String typeMajor, String typeMinor, String resourceMajor, String resourceMinor)
    {
            AnalyticsManager.registerAction(typeMajor, typeMinor, resourceMajor, resourceMinor);

    }

    private void analyticsEndPageView(String key)
    {
        AnalyticsManager.endPageView(key);
    }

    /**
     * Builds a slash-terminated path from the two resource parts, or returns null when the major
     * part is null. Examples: ("home", "news") gives "home/news/", ("home/", "news") gives
     * "home/news/", ("home", "") gives "home/", ("", "news") gives "news/", and (null, "news")
     * gives null.
     */
    private String getAnalyticsGanString(String resourceMajor, String resourceMinor)
    {
        String analyticsGan = resourceMajor;
        if ( resourceMinor != null && resourceMinor.length() > 0 && analyticsGan != null )
        {
            if (analyticsGan.length() > 0 && analyticsGan.charAt(analyticsGan.length()-1) != '/')
                analyticsGan += "/";

            analyticsGan += resourceMinor;

        }
        // The second step adds the trailing slash and turns an empty result into null; for
        // example, ("", "") skips the first block, stays "", and becomes null here.
        if (analyticsGan != null && !analyticsGan.equals(""))
        {
            if (analyticsGan.charAt(analyticsGan.length() - 1) != '/')
                analyticsGan += "/";
        }
        else
            analyticsGan = null;

        return analyticsGan;
    }

    /**
     * Each factory only packs extras; the caller must still start the returned intent as a
     * service.
     */
    static public Intent getIntentForStartPageView(Context context, String resourceMajor, String resourceMinor)
    {
        Intent intent =  new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(ARNativeAnalyticsService.KEY_MODE, ARNativeAnalyticsService.MODE_START_PAGE_VIEW);
        intent.putExtra(ARNativeAnalyticsService.KEY_RESOURCE_MAJOR, resourceMajor);
        intent.putExtra(ARNativeAnalyticsService.KEY_RESOURCE_MINOR, resourceMinor);

        return intent;
    }

    static public Intent getIntentForTrackCustom(Context context, String typeMajor, String typeMinor)
    {
        Intent intent =  new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(ARNativeAnalyticsService.KEY_MODE, ARNativeAnalyticsService.MODE_TRACK_CUSTOM);
        intent.putExtra(ARNativeAnalyticsService.KEY_TYPE_MAJOR, typeMajor);
        intent.putExtra(ARNativeAnalyticsService.KEY_TYPE_MINOR, typeMinor);

        return intent;
    }

    static public Intent getIntentForTrackCustomWithResource(Context context, String typeMajor, String typeMinor, String resourceMajor, String resourceMinor)
    {
        Intent intent =  new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(ARNativeAnalyticsService.KEY_MODE, ARNativeAnalyticsService.MODE_TRACK_CUSTOM_WITH_RESOURCE);
        intent.putExtra(ARNativeAnalyticsService.KEY_TYPE_MAJOR, typeMajor);
        intent.putExtra(ARNativeAnalyticsService.KEY_TYPE_MINOR, typeMinor);

        intent.putExtra(ARNativeAnalyticsService.KEY_RESOURCE_MAJOR, resourceMajor);
        intent.putExtra(ARNativeAnalyticsService.KEY_RESOURCE_MINOR, resourceMinor);

        return intent;
    }

    /**
     * No key is sent; the service uses the key it stored for the last started page view.
     */
    static public Intent getIntentForEndPageView(Context context)
    {
        Intent intent =  new Intent(context, ARNativeAnalyticsService.class);
        intent.putExtra(ARNativeAnalyticsService.KEY_MODE, ARNativeAnalyticsService.MODE_END_PAGE_VIEW);

        return intent;
    }

}
