package com.belravel.common.android.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.lfp.alc.R;

/**
 * A menu screen that knows whether the user is in the venue. venueCheck gets the device location
 * from the platform's location service (asking for the permission when told to), caches it, and
 * compares it with the venue (venue_latitude / venue_longitude / venue_radius_meters). It also
 * shows the launch splash when the screen opens the app, and plays the app's radio streams.
 */
public abstract class GeoFencedVenueActivity extends YinzMenuActivity {

    public static final int REQUEST_CODE_LOCATION_PERMISSION = 2;
    public static final int REQUEST_CODE_ONBOARDING = 44444;
    /** A cached location younger than this is used as is. */
    protected static long CACHE_EXPIRATION_MILLIS = 5 * 60 * 1000;
    public static boolean MULTIPLE_THEMES = false;
    public static long SPLASH_MILLIS = 1500;

    private static boolean userInVenue = false;

    protected boolean has_titlebar_radio = false;
    protected boolean has_menu_radio = false;
    protected String currentId;
    /** The video preroll set-up listener of the screen (the home screen sets it). */
    protected com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener prerollConfigListener;

    protected RadioData radioData;
    private IconButton radioButton;
    private MediaPlayer radioPlayer;
    private View splashView;
    private LocationListener pendingLocationListener;

    /** Result of a venue check: allowed = in the venue (or forced), changed = state changed. */
    public interface LocationUpdateListener {
        void onLocationUpdated(boolean allowed, boolean changed);
    }

    public static boolean userIsInVenue() {
        return userInVenue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (loadRequired()) {
            showSpinner();
            venueCheck(false, new LocationUpdateListener() {
                @Override
                public void onLocationUpdated(boolean allowed, boolean changed) {
                    postHideSpinner();
                }
            }, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefreshOnResume()) {
            venueCheck(false, null, false);
        }
    }

    @Override
    protected void onDestroy() {
        stopRadio();
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        if (showTitlebarSponsorIcon() && titlebar != null) {
            ImageView sponsor = new ImageView(this);
            sponsor.setImageResource(R.drawable.yinz_titlebar_sponsor);
            titlebar.addView(sponsor, new androidx.appcompat.widget.Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, android.view.Gravity.END));
        }
    }

    /**
     * The radio streams the screen can play: with has_titlebar_radio a radio button in the title
     * bar plays the first stream (or stops it); a stream fenced out of market shows its alert.
     */
    protected void setRadioStream(RadioData data) {
        radioData = data;
        if (!has_titlebar_radio || titlebar == null) {
            return;
        }
        if (radioButton != null) {
            titlebar.removeView(radioButton);
            radioButton = null;
        }
        if (data == null || data.isEmpty()) {
            return;
        }
        radioButton = (IconButton) titlebar.setAdditionalRightIconButton(this, R.drawable.yinz_titlebar_radio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleRadio();
            }
        }, BaseConfig.RESOURCE_VERSION);
    }

    /** Like setRadioStream, leaving out the streams fenced out of market (no button if none is left). */
    protected void setRadioStreamCustom(RadioData data) {
        RadioData inMarket = new RadioData(new com.belravel.common.android.xml.Node());
        if (data != null) {
            for (RadioData.Stream stream : data) {
                if (!isOutOfMarket(stream)) {
                    inMarket.add(stream);
                }
            }
        }
        setRadioStream(inMarket);
    }

    private static boolean isOutOfMarket(RadioData.Stream stream) {
        return stream.fence != null && stream.fence.enabled && stream.fence.marketStatus == BaseConfig.MarketMode.OUT_OF_MARKET;
    }

    private void toggleRadio() {
        if (radioPlayer != null) {
            stopRadio();
            return;
        }
        RadioData.Stream stream = radioData.get(0);
        if (isOutOfMarket(stream)) {
            new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(stream.fence.alertTitle)
                    .setMessage(stream.fence.alertDescription)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }
        radioPlayer = new MediaPlayer();
        try {
            radioPlayer.setDataSource(stream.url);
            radioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            radioPlayer.prepareAsync();
        } catch (java.io.IOException | RuntimeException e) {
            DLog.e("Radio stream not played: " + stream.url, e);
            stopRadio();
        }
    }

    private void stopRadio() {
        if (radioPlayer != null) {
            radioPlayer.release();
            radioPlayer = null;
        }
    }

    /** The app's customisations (onboarding) as the Application gives them. */
    protected BaseApplication getAppCustomizations() {
        if (getApplication() instanceof BaseApplication) {
            return (BaseApplication) getApplication();
        }
        // An Application that is no BaseApplication customises nothing.
        return new BaseApplication();
    }

    /** Whether a venue check must finish before the screen shows its content. */
    protected boolean loadRequired() {
        return false;
    }

    /** Whether this screen is the one that opens the app (only such a screen shows the splash). */
    protected boolean isAppLaunching() {
        return false;
    }

    /** Whether the venue state is checked again each time the screen resumes. */
    protected boolean shouldRefreshOnResume() {
        return false;
    }

    protected boolean showTitlebarSponsorIcon() {
        return false;
    }

    /** Whether the user turned down the location prompt (no permission request is made then). */
    public boolean userCanceledLbsDialog() {
        return false;
    }

    /**
     * Covers the screen with the splash (app-launching screens only, once); the second splash
     * follows after SPLASH_MILLIS.
     */
    protected void showSplash() {
        if (!isAppLaunching() || splashView != null) {
            return;
        }
        splashView = inflate.inflate(R.layout.yinz_splash, (ViewGroup) getWindow().getDecorView(), false);
        ((ViewGroup) getWindow().getDecorView()).addView(splashView);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    showSecondSplash();
                }
            }
        }, SPLASH_MILLIS);
    }

    /** The splash's second stage; it ends in onSplashGone() after SPLASH_MILLIS. */
    protected void showSecondSplash() {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onSplashGone();
                }
            }
        }, SPLASH_MILLIS);
    }

    /** The splash time is over; the screen decides when to hide it (hideSplashScreens). */
    protected void onSplashGone() {
        DLog.v("Splash", "splash gone in " + getClass().getSimpleName());
    }

    public void hideSplashScreens(boolean animate) {
        if (splashView == null) {
            return;
        }
        final View splash = splashView;
        splashView = null;
        if (animate) {
            splash.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) splash.getParent()).removeView(splash);
                }
            });
        } else {
            ((ViewGroup) splash.getParent()).removeView(splash);
        }
    }

    /** The onboarding started from the splash (request REQUEST_CODE_ONBOARDING) is over: the splash goes. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_ONBOARDING) {
            hideSplashScreens(false);
        }
    }

    public void venueCheck(boolean checkPermission, LocationUpdateListener listener, boolean forceAllow) {
        venueCheck(checkPermission, false, listener, forceAllow);
    }

    /**
     * Checks whether the user is in the venue. Without the location permission it asks for it
     * (checkPermission) or answers with forceAllow. forceLoadDelay waits for a fresh fix even when
     * a cached location is still valid. The listener is told on the main thread.
     */
    public void venueCheck(boolean checkPermission, boolean forceLoadDelay, final LocationUpdateListener listener, final boolean forceAllow) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (checkPermission && !userCanceledLbsDialog()) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION_PERMISSION);
            }
            report(listener, forceAllow, false);
            return;
        }
        if (!forceLoadDelay && !LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS)) {
            onLocation(LocationCache.getLastLocation(this), listener, forceAllow);
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (last == null || l.getTime() > last.getTime())) {
                    last = l;
                }
            }
        }
        if (last != null && !forceLoadDelay) {
            onLocation(last, listener, forceAllow);
            return;
        }
        if (manager == null || manager.getProviders(true).isEmpty()) {
            onLocation(last, listener, forceAllow);
            return;
        }
        stopLocationUpdates();
        String chosen = null;
        for (String p : manager.getProviders(true)) {
            if (!LocationManager.PASSIVE_PROVIDER.equals(p)) {
                chosen = p;
                break;
            }
        }
        if (chosen == null) {
            onLocation(last, listener, forceAllow);
            return;
        }
        final String provider = chosen;
        pendingLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                stopLocationUpdates();
                onLocation(location, listener, forceAllow);
            }
        };
        manager.requestLocationUpdates(provider, 0L, 0f, pendingLocationListener, Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
        if (pendingLocationListener != null) {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(pendingLocationListener);
            }
            pendingLocationListener = null;
        }
    }

    private void onLocation(Location location, LocationUpdateListener listener, boolean forceAllow) {
        boolean before = userInVenue;
        if (location != null) {
            LocationCache.store(this, location);
            ConnectionFactory.setLocationParameters(location.getLatitude(), location.getLongitude(), location.getAccuracy());
            BaseConfig.BEST_LAT = location.getLatitude();
            BaseConfig.BEST_LONG = location.getLongitude();
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    Double.parseDouble(getString(R.string.venue_latitude)),
                    Double.parseDouble(getString(R.string.venue_longitude)), distance);
            userInVenue = distance[0] <= Float.parseFloat(getString(R.string.venue_radius_meters));
        }
        DLog.v("VenueCheck", "in venue: " + userInVenue);
        report(listener, userInVenue || forceAllow, before != userInVenue);
    }

    private void report(final LocationUpdateListener listener, final boolean allowed, final boolean changed) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onLocationUpdated(allowed, changed);
            }
        });
    }
}
