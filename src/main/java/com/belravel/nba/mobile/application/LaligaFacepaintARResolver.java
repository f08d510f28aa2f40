package com.belravel.nba.mobile.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.alc.R;
import com.belravel.lfpmvp.PermissionGateActivity;

import java.util.Locale;

/**
 * Resolves the YC_UNITY feature. Query params read from the ycurl:
 *              facepaint_url={facepaint url}
 *              unity_config={config name}
 *              current_game={match id}
 *              game_mode={game mode}
 *              scene_id={0, 1, 2, ...}
 *
 *
 * If no facepaint_url is specified in query param we will default to R.string.facepaint_url_backup
 *
 *
 * We need to store in preferences the following entities:
 *  @"facepaint_url"
 *  @"facepaint_locale"
 *  @"feature_locale"
 *  @"unity_config"
 *  @"unity_analytics_package"
 *  @"unity_dispatcher_activity"
 *  @"analyticsDebug"
 *  @"scene_id"
 *  @"current_game"
 *  @"game_mode"
 *
 *
 */
public class LaligaFacepaintARResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycurl, Context context) {
        String facepaintUrl = ycurl.getQueryParameter("facepaint_url");
        String unityConfig = ycurl.getQueryParameter("unity_config");
        String currentGame = ycurl.getQueryParameter("current_game");
        String gameMode = ycurl.getQueryParameter("game_mode");

        if( TextUtils.isEmpty(facepaintUrl)){
            // Use the backup that is defined in strings.xml
            facepaintUrl = context.getString(R.string.facepaint_url_backup);

            DLog.v("UNITY", "Missing facepaint url query param in ycurl , hence using : " + facepaintUrl);
        }

        // get sceneId , by default used zero
        int sceneId = 0;
        try{
            // A missing scene_id gives parseInt(null), which throws. That and any non-numeric
            // value are caught, and sceneId stays 0.
            sceneId = Integer.parseInt(ycurl.getQueryParameter("scene_id"));
        }catch (Exception e){
            DLog.e("Error parsing int value of scene_id: "+ycurl.getQueryParameter("scene_id"), e);
        }

        // The file name is the package name plus ".v2.playerprefs", opened multi-process so the
        // Unity activity can read what is written here.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName()+ ".v2.playerprefs", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("facepaint_url", facepaintUrl);
        // facepaint_locale keeps Java's form, e.g. "es_ES". feature_locale converts it to "es-ES".
        editor.putString("facepaint_locale", Locale.getDefault().toString());
        editor.putString("feature_locale", Locale.getDefault().toString().replace("_", "-"));
        // A null value from a missing query parameter removes that key instead of keeping an older
        // value.
        editor.putString("unity_config",  unityConfig );
        editor.putString("unity_analytics_package", "com.belravel.lfpmvp.analytics.ARNativeAnalyticsService");
        editor.putString("unity_dispatcher_activity", "com.belravel.lfpmvp.UnityDispatcherActivity");
        editor.putString("analyticsDebug","false");
        editor.putInt("scene_id", sceneId);
        editor.putString("current_game",  currentGame); // optional
        editor.putString("game_mode",  gameMode); // optional
        // commit() writes synchronously, so all values are stored before the Unity activity is
        // started from the returned intent.
        editor.commit();

        return new Intent(context, PermissionGateActivity.class);
    }

    @Override
    public String[] getFeatures() {
        // Only the "YC_UNITY" feature is handled by this resolver.
        return new String[]{"YC_UNITY"};
    }
}
