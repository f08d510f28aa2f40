/*
 * Runs the app's launch and home screen. It shows the splash, resolves incoming deep links, loads
 * radio and version data through DataLoader, hosts the home fragment under the tag HOME_FRAGMENT,
 * and moves a compact game scorebar into the toolbar once the headline area has scrolled away.
 * onCreate sets up integrations, listeners and a bus subscription before super.onCreate, and it
 * finishes at once for a duplicate launcher instance. populateViews then inflates the layouts and
 * attaches the fragment, and onSplashGone hands control to onboarding or hides the splash. Callers
 * push state in through setHomeData, setHeadlineHeight and onHeadlineGameFocusedChanged, which
 * onOffsetChanged and updateScorebarView read. onDestroy cancels the pending DMA poll, both bus
 * subscriptions and the shared cache listeners.
 */
package com.belravel.nba.mobile.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.application.BaseApplication;
import com.belravel.common.android.fragment.DataLoader;
import com.belravel.common.android.integrations.ProximityIntegrationManager;
import com.belravel.common.android.location.GeoFencedVenueActivity;
import com.belravel.common.android.location.LocationCache;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.OnboardingPage;
import com.belravel.common.android.onboarding.interfaces.ProvideOnboardingConfig;
import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.common.android.radio.RadioData;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.ThemeManager;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.onboarding.listener.OnboardingPermissionsEventBus;
import com.belravel.lfp.onboarding.termsandconditions.TermsAndConditionsDialogActivity;
import com.belravel.nba.mobile.accounts.GDPRManager;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.application.YinzLifecycleCallbacks;
import com.belravel.nba.mobile.application.smartlinking.SmartLinkingDialogFragment;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.c2dm.NotificationTag;
import com.belravel.nba.mobile.c2dm.NotificationTags;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.geofence.GeofenceManager;
import com.belravel.nba.mobile.geofence.model.GeofenceStateChangeEvent;
import com.belravel.nba.mobile.home.data.DMAAuthorization;
import com.belravel.nba.mobile.home.data.DMAResponse;
import com.belravel.nba.mobile.home.data.HeadlineGame;
import com.belravel.nba.mobile.home.data.HeadlineItem;
import com.belravel.nba.mobile.home.data.HeadlineItemType;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.data.VersionData;
import com.belravel.nba.mobile.home.fragment.InlineAdConsumer;
import com.belravel.nba.mobile.home.fragment.InlineAdsProvider;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;
import com.belravel.nba.mobile.rewards.LoyaltyManager;
import com.belravel.nba.mobile.ticketmaster.TicketmasterManager;
import com.belravel.nba.mobile.ui.CountdownClock;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.video.ima.ImaPrerollConfigListener;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NBAHomeActivity extends GeoFencedVenueActivity  implements AppBarLayout.OnOffsetChangedListener, NBAHomeFragment.HeadlineGameChangedListener, GameStatsCache.GameStatsListener, Animation.AnimationListener, View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback, InlineAdsProvider {

    /**
     * Id of the headline game the fragment last reported as focused; the scorebar is built only
     * when this is non-empty and all digits, and onGameStatsLoaded compares incoming ids against
     * it.
     */
    private String currentGameId;
    private VersionData versionData;
    /**
     * Latest data from setHomeData; onOffsetChanged and updateScorebarView read its headline games
     * and items, and its gameday flag gates the scorebar for the LFP and FA templates.
     */
    private HomeData homeData;
    /**
     * Inflated with no parent in populateViews and attached to or detached from the titlebar by
     * onOffsetChanged, so only one copy is ever meant to be in the toolbar at a time.
     */
    private View scorebarView;


    /**
     * Full-screen overlay used when Config.GAMEDAY_ONLY is set; showGamedayLockScreen toggles it
     * along with the countdown clock and message text.
     */
    private View gamedayLockScreen;
    private TextView gamedayLockText;
    private CountdownClock gamedayCountdownClock;

    /**
     * The home and away scorebar views are bound to swapped layout ids for isAFLApp() in
     * populateViews, so these names describe the slot being filled, not a fixed position in the
     * layout.
     */
    private TextView toolbarAwayInfo;
    private TextView toolbarHomeInfo;

    private TextView toolbarCenterTop;
    private TextView toolbarCenterBottom;

    private ImageView toolbarAwayPossession;
    private ImageView toolbarHomePossession;

    private ImageView toolbarAwayLogo;
    private ImageView toolbarHomeLogo;

    /**
     * True while the scorebar is in the toolbar; onOffsetChanged uses it to add the scorebar only
     * once per collapse and to skip repeated work while the offset keeps changing.
     */
    private boolean showingHeadlineContent;

    private ImageView titlebarImageView;

    /**
     * Loader and callback pair for radio data, built by initRadioLoader in onCreate and dispatched
     * from populateViews only when a radio control is shown.
     */
    private DataLoader radioLoader;

    private RadioData radioData;

    private DataLoader.LoadFunctionWrapper radioWrapper;

    /**
     * Built and dispatched only by appVersionCheck, and only when version checking is enabled in
     * config.
     */
    private DataLoader versionLoader;
    private DataLoader.LoadFunctionWrapper versionWrapper;

    /**
     * Single consumer slot for inline ads; registering a new consumer replaces the previous one
     * rather than adding to a list.
     */
    private InlineAdListener listener;

    /**
     * Ads from the latest home data, held so a consumer that registers after the data has arrived
     * still receives them at once.
     */
    private AdsData.InlineAds inlineAds;

    /**
     * Set from outside this class; onActivityResult forwards every result to it whenever it is
     * non-null.
     */
    public TwitterAuthClient authClient;

    /**
     * Bundle key under which onSaveInstanceState stores whether the splash was up, so onCreate can
     * show it again after the activity is recreated.
     */
    public static final String IS_SHOWING_SPLASH = "IS_SHOWING_SPLASH";

    /**
     * The rate-app counter and the already-rated flag share one preferences file; see
     * incrementOrPromptAppRating.
     */
    private static final String PREFERENCES_RATE_APP_FILE_NAME = "NBAHomeActivity Rate App File";
    private static final String PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY = "NBAHomeActivity Opens Since Last Rate Prompt Key";
    private static final String PREFERENCES_ALREADY_RATED_APP_KEY = "NBAHomeActivity Already Rated App Key";
    /**
     * Key within the DMA preferences file whose value is "yes", "no" or "err", the same value
     * copied into the default connection parameters as "nfldma".
     */
    public static final String PREFERENCES_DMA_ENABLED = "NBAHomeActivity DMA Enabled";
    public static final String PREFERENCES_DMA_FILE_NAME = "NBAHomeActivity DMA File";


    private static final String TAG = NBAHomeActivity.class.getSimpleName();
    public static final int REQUEST_CODE_BT_ENABLE = 10;
    /**
     * Request code that onRequestPermissionsResult handles itself; results for any other code are
     * only forwarded to the initializer callback.
     */
    public static final int REQUEST_FINE_LOCATION = 2;
    /**
     * Request code whose RESULT_OK counts as a submitted tweet for analytics and loyalty in
     * onActivityResult.
     */
    public static final int TWEET_COMPOSER_REQUEST_CODE = 11;

    /**
     * Set through setLoading; onAnimationEnd reads it to decide whether the refresh spin should
     * run again.
     */
    private boolean loading = false;
    private boolean isShowingSplash;

    /**
     * All default to 0; populateTitlebar adds the message center button only when
     * RESOURCE_ID_MESSAGE_CENTER_ICON is nonzero and has_titlebar_message_center is true.
     */
    public static int RESOURCE_MESSAGE_CENTER_YCURL, RESOURCE_ID_MESSAGE_CENTER_ICON, RESOURCE_MESSAGE_CENTER_VIEW_ID, RESOURCE_ID_MESSAGE_CENTER_ICON_DARK, RESOURCE_ID_MESSAGE_CENTER_ICON_LIGHT;
    public static boolean has_titlebar_message_center = false;

    private IconButton refreshButton;

    /**
     * Static box id consumed by handleLaunchFromPushNotification on the next resume; it is cleared
     * as it is read, so each value opens the game stats screen once.
     */
    public static String LAUNCH_BOX_ID = null;

    private Animation autorefreshAnimation;

    private OnSplashGoneInterface onSplashGoneInterface;

    private OnRequestPermissionResult mOnRequestPermissionResult;

    private ViewGroup headlineDrawerLayout;

    private boolean hasSonic;

    /**
     * Height in pixels of the collapsible headline area, set through setHeadlineHeight;
     * onOffsetChanged compares the app bar offset against its negative.
     */
    private int headlineHeight;
    private CompoundButton geoDrawerTitlebarButton;
    /**
     * Subscription to geofence state changes, created in onSplashGone only when geofenced push is
     * enabled and released in onDestroy.
     */
    private Subscription geoDrawerUpdateSubscription;

    private ImaPrerollConfigListener mPrerollConfigListener;

    private boolean splashShown;

    private Context mContext;

    // the device's own; the JVM setting getprop.path points it at a stand-in where the app runs on a host
    private static String GETPROP_EXECUTABLE_PATH = System.getProperty("getprop.path", "/system/bin/getprop");

    /**
     * Bus subscription for onboarding permission events, made in onCreate and released in
     * onDestroy.
     */
    private Subscription subscription;

    private ProvideOnboardingConfig provideOnboardingConfig;

    /**
     * Must be set before the app bar reports offsets; while it is still 0, an offset of 0 (fully
     * expanded) already equals -headlineHeight and counts as collapsed.
     */
    public void setHeadlineHeight(int height) {
        headlineHeight = height;
    }

    /**
     * Portrait lock is on for every build except the one where Config.isNBADLeagueApp() is true.
     */
    @Override
    public boolean getLockToPortrait() {
        return !Config.isNBADLeagueApp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //created before super.onCreate()
        mainHandler = new Handler();
        // Everything from here down to super.onCreate runs first, so these fields and the preroll
        // listener are already set when the superclass's onCreate runs.
        mContext = this;

        // The application object may take part in splash, lifecycle and onboarding hooks; each
        // cast is guarded by instanceof, so an application that implements none of these
        // interfaces simply skips that hook.
        if (getApplicationContext() instanceof OnSplashGoneInterface)
            onSplashGoneInterface = (OnSplashGoneInterface) getApplicationContext();

        // The initializer is kept as the permission result callback only if it implements
        // OnRequestPermissionResult; otherwise onRequestPermissionsResult handles location alone.
        IntegrationInitializer initializer = new IntegrationInitializer();
        initializer.init(this);
        if (initializer instanceof OnRequestPermissionResult)
            mOnRequestPermissionResult = (OnRequestPermissionResult) initializer;

        mPrerollConfigListener = new ImaPrerollConfigListener();
        prerollConfigListener = mPrerollConfigListener;

        // When the sonic config's Enabled flag is true, the titlebar refresh button is never
        // created and setLoading never animates it.
        hasSonic = ConfigLoader.retrieveConfig("sonic_config").getBooleanChildWithName("Enabled");

        sendBroadcast(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));

        initRadioLoader();

        if(getApplication() instanceof ProvideOnboardingConfig){
            provideOnboardingConfig = (ProvideOnboardingConfig) getApplication();
        }

        super.onCreate(savedInstanceState);

        /*
         * If we send the app to the background while the splash screen is up, and then bring
         * it back, and the tries to launch, it is not the root task, and opens up twice.
         */
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            // Returning right after finish keeps this duplicate instance from registering itself
            // as the root activity, resolving links or subscribing to the bus.
            finish();

            return;
        }

        NavigationManager.setRootActivity(this);

        currentId = "0";

        Intent intent = getIntent();
        // A launch that carries an action and a data URI resolves the URI if it is a YC link and
        // skips showSplash here; otherwise the splash shows on a fresh start or when the saved
        // state records it as showing.
        if (intent != null && intent.getAction() != null && intent.getData() != null) {
            Uri data = intent.getData();
            YCUrl yCUrl = new YCUrl(data.toString());
            if (yCUrl.isYCLink())
                YCUrlResolver.get().resolveUrl(yCUrl, this);
        } else if (savedInstanceState == null || savedInstanceState.getBoolean(IS_SHOWING_SPLASH, false))
            showSplash();

        if (Config.isVersionCheckEnabled())
            appVersionCheck();

        if (Config.isRootDetectionEnabled())
            rootDetection();

        showingHeadlineContent = false;

        if (getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks) getApplicationContext()).onCreate(this, savedInstanceState);

        // The library-driven rating dialog in showAppRate is used only when SHOW_APP_RATE_DIALOG
        // is set.
        if(Config.SHOW_APP_RATE_DIALOG){
            showAppRate();
        }

        Uri data = getIntent().getData();

        // This check is separate from the YC-link check above, so one URI can be handled by both.
        // A links.example URI with a url query parameter resolves that parameter directly; without
        // one, the whole URI string goes to the smart-linking dialog.
        if (data != null && data.getHost().equals("links.example")) {
            if (data.getQueryParameter("url") != null) {
                YCUrlResolver.get().resolveUrl(data.getQueryParameter("url"), this);
            } else {
                SmartLinkingDialogFragment
                        .newInstance(data.toString())
                        .show(getSupportFragmentManager(), null);
            }
        }

        // Each onboarding permissions event may open the terms dialog when GDPRManager asks for
        // it, and it always records the permissions screen view.
        subscription = RxBus.getInstance().register(OnboardingPermissionsEventBus.class,
                new Action1<OnboardingPermissionsEventBus>() {
                    @Override
                    public void call(OnboardingPermissionsEventBus event) {
                        if (GDPRManager.shouldLaunchTermsandConditions()) {
                            initTermsAndConditionsDialog();
                        }
                        trackPermissions();
                    }
                });
    }

    /**
     * Polls the DMA endpoint once after a short delay and retries with a doubling delay on
     * failure. Each call replaces handler, delay and dmaRunnable, so onDestroy can cancel only the
     * most recent schedule. A successful response, including one that yields "no", schedules
     * nothing further.
     */
    public void callDMAScheduler(HomeData homeData){

        // The Handler is bound to the calling thread's Looper, so the retries post back to that
        // thread.
        handler = new Handler();
        // Handler.postDelayed takes milliseconds, so the first poll runs 60 ms after this call.
        delay = 60;

        dmaRunnable = new Runnable() {
            @Override
            public void run() {

                // The request runs on the io scheduler and the result is observed on the main
                // thread, so the preference writes and the retry posts below happen there.
                NBAHomeActivity.getDMAObservable(homeData.dmaNode.url, homeData.dmaNode.accessToken)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DMAResponse[]>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport failures and exceptions thrown while parsing arrive here
                            // and are treated like a null response: the value "err" is stored and
                            // a retry is scheduled.
                            DLog.v("DMA:RxNetworkCall", "ERROR");

                            SharedPreferences pref = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();

                            editor.putString(PREFERENCES_DMA_ENABLED,"err");
                            editor.apply();

                            // apply updates the in-memory preferences at once, so this read
                            // returns the "err" just written. The default "no" is used only if the
                            // write failed to reach memory.
                            String dmaEnabled = pref.getString(PREFERENCES_DMA_ENABLED, "no");
                            ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", dmaEnabled);

                            DLog.v("DMA", "Save nfldma = err (network error) in prefs and update default parameters");

                            // Retry delays double from 60 ms: 120, 240, … up to 60·2^15 =
                            // 1,966,080 ms. The next value, 3,932,160, is not below 3,600,000, so
                            // at most 15 retries are posted after the first attempt.
                            delay = delay * 2;

                            if (delay < 3600000) {
                                handler.postDelayed(dmaRunnable, delay);
                            }
                        }

                        @Override
                        public void onNext(DMAResponse[] response) {

                            if (response != null) {

                                SharedPreferences pref = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();

                                Boolean dmaEnabled = false;
                                // DMA is enabled when any response entry for the same current game
                                // id has an authorization named NO_AUTH whose form factors include
                                // any of the home data's form factors. Example: entry game "123"
                                // with NO_AUTH on ["phone"], and dmaNode game "123" with form
                                // factors ["phone", "tablet"], gives "yes".
                                for (DMAResponse dmaResponse : response)
                                {

                                    if (dmaResponse.getCurrentGameId().equals(homeData.dmaNode.currentGameId))
                                    {

                                        for (DMAAuthorization auth : dmaResponse.getAuthorizations())
                                        {

                                            for (String homeFormFactor: homeData.dmaNode.formFactors)
                                            {
                                                if (auth.getName().equals("NO_AUTH") && Arrays.asList(auth.getFormFactors()).contains(homeFormFactor))
                                                {
                                                    dmaEnabled = true;
                                                    // This break leaves only the form factor loop, and
                                                    // the check below leaves the authorization loop. The
                                                    // outer response loop keeps going, but dmaEnabled
                                                    // never goes back to false.
                                                    break;
                                                }

                                            }
                                            if (dmaEnabled) break;
                                        }
                                    }
                                }

                                // An empty response array leaves dmaEnabled false, so it stores
                                // "no" and no retry is scheduled.
                                editor.putString(PREFERENCES_DMA_ENABLED, dmaEnabled ? "yes" : "no");
                                editor.apply();

                                String DMAEnabled = pref.getString(PREFERENCES_DMA_ENABLED, "no");
                                ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", DMAEnabled);

                                DLog.v("DMA:RxNetworkCall", "SUCCESS");
                                DLog.v("DMA", "Saving nfldma = " + DMAEnabled + " in prefs and update default parameters");

                            }
                            else
                            {
                                // A null response here comes from getDMAObservable on any
                                // non-successful HTTP status; it stores "err" and retries on the
                                // same schedule as onError.
                                SharedPreferences pref = mContext.getSharedPreferences(PREFERENCES_DMA_FILE_NAME, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = pref.edit();

                                editor.putString(PREFERENCES_DMA_ENABLED,"err");
                                editor.apply();

                                String dmaEnabled = pref.getString(PREFERENCES_DMA_ENABLED, "no");
                                ConnectionFactory.DEFAULT_PARAMETERS.put("nfldma", dmaEnabled);

                                DLog.v("DMA", "Save nfldma = err (null response) in prefs and update default parameters");

                                delay = delay * 2;

                                if (delay < 3600000) {
                                    handler.postDelayed(dmaRunnable, delay);
                                }
                            }
                        }
                    });
            }
        };

        // The first poll always waits the initial delay and does not run inline.
        handler.postDelayed(dmaRunnable ,  delay);
    }


    private int delay;
    private Handler handler;
    private Runnable dmaRunnable;

    /**
     * Nothing runs until the returned Observable is subscribed; the blocking call then runs on
     * whatever scheduler the subscriber picks (io in callDMAScheduler). It returns the Gson-parsed
     * array on a successful status and null on any other status, and exceptions from execute or
     * parsing go to onError.
     */
    private static Observable<DMAResponse[]> getDMAObservable(final String url, final String accessToken) {
        return Observable.fromCallable(new Callable<DMAResponse[]>() {
            @Override
            public DMAResponse[] call() throws Exception {

                DMAResponse[] dmaResponses;
                OkHttpClient client = OkConnectionFactory.getOkHttpClient();
                Gson gson = new Gson();

                // An empty map is passed, so only the parameters ConnectionFactory adds itself end
                // up on the URL.
                String cannedURL = ConnectionFactory.addQueryParameters(url, new HashMap<>());
                Request request = new Request.Builder()
                        .url(cannedURL)
                        .addHeader("Authorization", "Bearer "+accessToken)
                        .build();

                DLog.v("DMA:RxNetworkCall", request.toString());

                // execute is outside the try block, so if it throws there is no response to close
                // and the exception goes straight to the subscriber.
                Response response = client.newCall(request).execute();

                try {
                    if (response.isSuccessful()) {

                        dmaResponses = gson.fromJson(response.body().charStream(), DMAResponse[].class);

                    } else {
                        dmaResponses = null;
                    }
                } finally {
                    // Closing in finally releases the connection whether parsing succeeds or
                    // throws.
                    response.close();
                }
                return dmaResponses;
            }
        });
    }

    @Override
    protected void showSplash() {
        super.showSplash();
        isShowingSplash = true;
        if (AdobeManager.ADOBE_ENABLED) {
            AdobeManager.trackSplashShown();
        }
    }

    private void initRadioLoader() {
        // Loader id 0 with no URL; data comes from the R.string.LOADING_PATH_RADIO path, with
        // canned data used when a canned loading id is set.
        radioLoader = new DataLoader(0, this) {

            @Override
            protected boolean cannedEnabled() {
                return getCannedLoadingId() != 0;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_RADIO;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        };
        // Whether location parameters go with the radio request follows the server geo reporting
        // flag in BaseConfig.
        radioLoader.reportLocationParameters(BaseConfig.SERVER_GEO_REPORTING_ENABLED);

        radioWrapper = new DataLoader.LoadFunctionWrapper() {

            @Override
            public void loadCallback(Node node) {
                radioData = new RadioData(node);
                DLog.v("Got radio data in Home, size: " + radioData.size());
            }

            @Override
            public void loadJSONCallback(String fileContents) {
            }

            @Override
            public void populateCallback() {
                if (radioData != null) {
                    DLog.v("Calling setRadioStream() in Home");
                    if (Config.HIDE_RADIO_BUTTON_FOR_OUT_OF_MARKET)
                        setRadioStreamCustom(radioData);
                    else
                        setRadioStream(radioData);
                }
            }
        };
    }

    private void loadRadioData(){
        // The false argument is passed through to DataLoader unchanged; radioWrapper receives the
        // load and populate callbacks.
        radioLoader.dispatchLoad(radioWrapper, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super so this key sits next to the superclass's saved state; onCreate
        // reads it to decide whether to show the splash again.
        outState.putBoolean(IS_SHOWING_SPLASH, isShowingSplash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Onboarding config is reloaded on every start, so returning from the background picks up
        // any change.
        ModernOnboardingManager.reloadConfig(this);
    }

    @Override
    protected void onResume() {
        // A fresh CompositeSubscription is created before super.onResume on every resume.
        subscriptions = new CompositeSubscription();
        String MINOR = "onResume() in NBAHomeActivity";
        DLog.v("Calling " + MINOR);
        currentId = "0";
        super.onResume();
        DLog.v("Calling " + MINOR);

        // Set again after super.onResume so the id is "0" no matter what the superclass set during
        // resume.
        currentId = "0";

        // Runs before the venue check, so a pending push launch opens its game stats screen first.
        handleLaunchFromPushNotification();

//      Perform venue check if venue check has not been performed recently.
        initiateVenueCheck();
    }

    private void initiateVenueCheck() {
        DLog.v("VenueCheck|GeoCheck", "INitiating venue check. current status: " + GeoFencedVenueActivity.userIsInVenue());

        // A check runs when the venue has no 4G flag, when the cached location is older than
        // CACHE_EXPIRATION_MILLIS, or when the user is not currently in the venue. Being out of
        // venue is also passed as forceAllow.
        boolean isOutOfVenue = !GeoFencedVenueActivity.userIsInVenue();

        if (!BaseConfig.VENUE_HAS_4G
                || LocationCache.isExpired(this, CACHE_EXPIRATION_MILLIS)
                || isOutOfVenue) {
            // userCanceledLbsDialog here always returns true, so checkPermission is passed as
            // false and this path never asks for location permission.
            performVenueCheck(!userCanceledLbsDialog(), false, isOutOfVenue);
        }
    }

    private void performVenueCheck(boolean checkPermission, boolean forceLoadDelay, boolean forceAllow) {
        super.venueCheck(checkPermission, forceLoadDelay, new LocationUpdateListener() {
            @Override
            public void onLocationUpdated(boolean allowed, boolean changed) {
                // The listener may be called on any thread, so the refresh is posted to the UI
                // thread before it touches the fragment.
                NBAHomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DLog.v("VenueCheck|GeoCheck",
                                "Retruned from venue check and refreshing. current status: "
                                        + GeoFencedVenueActivity.userIsInVenue());
                        handleVenueCheckUpdate();
                    }
                });

            }
        }, forceAllow);
    }

    private void handleVenueCheckUpdate() {
        GeoFencedVenueActivity.userIsInVenue();

        // A refresh happens only after the fragment exists, which is from populateViews onward.
        if (fragment != null)
            fragment.manuallyRefresh();
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.activity_nbahome);

        // Inflated without a parent so it can later be added to the titlebar directly by
        // onOffsetChanged.
        scorebarView = View.inflate(this, R.layout.redesign_headline_scrolled, null);

        gamedayLockScreen = findViewById(R.id.gameday_lock_screen);
        gamedayLockText = (TextView) findViewById(R.id.gameday_lock_text);
        gamedayCountdownClock = (CountdownClock) findViewById(R.id.gameday_countdown_clock);

        headlineDrawerLayout = (ViewGroup) findViewById(R.id.headline_drawer_layout);

        if (scorebarView != null) {
            // For isAFLApp() the home and away ids are swapped, so the home fields fill the
            // layout's away slots and the reverse.
            if (Config.isAFLApp()) {
                toolbarHomeInfo = (TextView) scorebarView.findViewById(R.id.headline_away_info);
                toolbarAwayInfo = (TextView) scorebarView.findViewById(R.id.headline_home_info);
                toolbarAwayLogo = (ImageView) scorebarView.findViewById(R.id.headline_home_logo);
                toolbarHomeLogo = (ImageView) scorebarView.findViewById(R.id.headline_away_logo);
                toolbarAwayPossession = (ImageView) scorebarView.findViewById(R.id.home_possession_frame);
                toolbarHomePossession = (ImageView) scorebarView.findViewById(R.id.away_possession_frame);
            } else {
                toolbarAwayInfo = (TextView) scorebarView.findViewById(R.id.headline_away_info);
                toolbarHomeInfo = (TextView) scorebarView.findViewById(R.id.headline_home_info);
                toolbarHomeLogo = (ImageView) scorebarView.findViewById(R.id.headline_home_logo);
                toolbarAwayLogo = (ImageView) scorebarView.findViewById(R.id.headline_away_logo);
                toolbarHomePossession = (ImageView) scorebarView.findViewById(R.id.home_possession_frame);
                toolbarAwayPossession = (ImageView) scorebarView.findViewById(R.id.away_possession_frame);
            }


            toolbarCenterTop = (TextView) scorebarView.findViewById(R.id.headline_center_top);
            toolbarCenterBottom = (TextView) scorebarView.findViewById(R.id.headline_center_bottom);
        }

        // The logo is added as a centered child of the titlebar; onOffsetChanged hides it while
        // the scorebar is shown.
        if (Config.USE_TITLE_BAR_LOGO) {
            Drawable logoDrawable = ContextCompat.getDrawable(this, R.drawable.titlebar_logo);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;

            titlebarImageView = new ImageView(this);
            titlebarImageView.setImageDrawable(logoDrawable);

            titlebar.addView(titlebarImageView, params);
        }

        // Single & on two booleans evaluates both sides; the result is the same as &&. The button
        // exists only without sonic and with the refresh icon setting on.
        if (!hasSonic & Config.SHOW_HOME_SCREEN_REFRESH_ICON) {
            refreshButton = titlebar.setRightIconButton(R.drawable.icon_refresh, this, BaseConfig.RESOURCE_VERSION);
            refreshButton.findViewById(R.id.view_button_titlebar_icon)
                    .setContentDescription(getString(R.string.acc_titlebar_button_refresh));
            refreshButton.setOnClickListener(this);
        }

        if (has_titlebar_radio || has_menu_radio) {
            loadRadioData();
        }

        // The fragment is tagged HOME_FRAGMENT so onActivityResult can find it again and forward
        // results to it.
        fragment = NBAHomeFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.fragment_container, fragment, "HOME_FRAGMENT");
        ft.commit();

    }

    @Override
    protected void populateTitlebar() {
        if (RESOURCE_ID_MESSAGE_CENTER_ICON != 0 && has_titlebar_message_center) {
            DLog.v("Setting right icon button");
            // With MULTIPLE_THEMES the icon follows the theme of the current URL id (dark or light
            // resource); otherwise the single configured icon is used.
            View iconLayout = titlebar.setAdditionalRightIconButton(this
                                    , MULTIPLE_THEMES ? ThemeManager.darkThemed(BaseConfig.CURRENT_URL_ID) ? RESOURCE_ID_MESSAGE_CENTER_ICON_DARK : RESOURCE_ID_MESSAGE_CENTER_ICON_LIGHT
                                        : RESOURCE_ID_MESSAGE_CENTER_ICON
                                    , new View.OnClickListener() {

                                                        @Override
                                                        public void onClick(View v) {
                                                            // An empty message center URL string makes the click
                                                            // do nothing. Otherwise the resolver builds an
                                                            // intent without launching it, and this activity
                                                            // starts it.
                                                            String pushOpenYCUrl = getResources().getString(RESOURCE_MESSAGE_CENTER_YCURL);
                                                            if (!pushOpenYCUrl.isEmpty()) {
                                                                android.content.Intent i = BaseApplication.urlResolver.intentForUrl(pushOpenYCUrl, NBAHomeActivity.this, URLResolver.LaunchType.DO_NOT_LAUNCH);

                                                                startActivity(i);
                                                            }
                                                        }
                                                    }
                            , BaseConfig.RESOURCE_VERSION);

            iconLayout.findViewById(RESOURCE_MESSAGE_CENTER_VIEW_ID);
        }

        // The message center button is added before super.populateTitlebar, and the title is set
        // after it.
        super.populateTitlebar();

        // With a titlebar logo the text title is cleared so the two don't overlap.
        if (Config.USE_TITLE_BAR_LOGO) {
            setTitle(null);
        } else {
            setTitle(R.string.main_screen_title);
        }

        setUpTitleBarLookAndFeel();
    }

    private void setUpTitleBarLookAndFeel() {
        // Only LFP builds change visibility: the INTERNATIONAL template hides the titlebar and
        // NATIONAL, LOCAL and BELRAVEL show it. onOffsetChanged shows it again on gamedays for
        // INTERNATIONAL.
        if (Config.isLFPApp()) {
            switch (Config.getTemplateType()) {
                case INTERNATIONAL:
                    if (titlebar != null) {
                        titlebar.setVisibility(View.GONE);
                    }
                    break;
                case NATIONAL:
                    if (titlebar != null) {
                        titlebar.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOCAL:
                    if (titlebar != null) {
                        titlebar.setVisibility(View.VISIBLE);
                    }
                    break;
                case BELRAVEL:
                    if (titlebar != null) {
                        titlebar.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return super.getAnalyticsMajorString();
    }

    @Override
    public String getAnalyticsMinorString() {
        return super.getAnalyticsMinorString();
    }

    @Override
    protected int getAnalyticsMajorResource() {
        return R.string.analytics_res_major_home;
    }

    @Override
    protected boolean loadRequired() {
        // Returns false, so this activity itself has nothing to load.
        return false;
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final android.content.Intent data) {
        // Results are dispatched in this order: the application callbacks, tweet tracking, the
        // home fragment, the auth client, proximity integrations, and finally super. The same
        // result can be handled by several of them.
        if (getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks) getApplicationContext()).onActivityResult(this, requestCode, resultCode, data);

        if (requestCode == TWEET_COMPOSER_REQUEST_CODE) {
            // One successful tweet reports two loyalty actions, TWEET and SHARE_CONTENT, after the
            // analytics event.
            if (resultCode == RESULT_OK) {
                AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), getResources().getString(R.string.analytics_event_minor_tweet_submit));
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.TWEET));
                LoyaltyManager.reportAction(this, new LoyaltyManager.UserAction(LoyaltyManager.UserActionType.SHARE_CONTENT));
            }
        }

        Fragment hcf = getSupportFragmentManager().findFragmentByTag("HOME_FRAGMENT");
        if (hcf != null) {
            hcf.onActivityResult(requestCode, resultCode, data);
        }
        if (authClient != null) {
            authClient.onActivityResult(requestCode, resultCode, data);
        }
        ProximityIntegrationManager.onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isAppLaunching() {
        // Always true for this class, marking it as the launch activity to the superclass.
        return true;
    }

    @Override
    protected boolean shouldRefreshOnResume() {
        // Returns false so the superclass does not refresh on resume; refreshes here come from
        // venue checks, the refresh button and permission grants.
        return false;
    }

    @Override
    protected boolean showTitlebarSponsorIcon() {
        return false;
    }

    @Override
    public void registerInlineAdsConsumer(InlineAdConsumer consumer) {
        // Only one consumer is held at a time. If ads already arrived through setHomeData they are
        // pushed at once; otherwise setHomeData pushes them later.
        listener = consumer;
        if (inlineAds != null) {
            consumer.setAdData(inlineAds);
        }
    }

    @Override
    public void unregisterInlineAdsConsumer(InlineAdConsumer consumer) {
        unregisterInlineAdsListener(consumer);
    }

    public void unregisterInlineAdsListener(InlineAdListener someListener) {
        // Clears the slot only if the caller is the current listener, so a late unregister from a
        // replaced consumer doesn't remove the newer one.
        if (listener == someListener)
            listener = null;
    }

    @Override
    public void onHeadlineGameFocusedChanged(String gameId) {
        // Updates only the id; the scorebar picks it up on the next collapse or game stats load.
        currentGameId = gameId;
    }

    private NBAHomeFragment fragment;

    @Override
    protected void onDestroy() {
        // Cache listeners on the shared Config caches are cleared even though other screens may
        // use the same caches.
        super.onDestroy();

        Config.draftDataCache.clearListeners();
        Config.gameStatsCache.clearListeners();
        Config.playoffsDataCache.clearListeners();
        Config.teamDataCache.clearListeners();

        onSplashGoneInterface = null;

        // Removes only the runnable from the most recent callDMAScheduler call; a poll already
        // running still delivers its result to the subscriber.
        if (handler != null && dmaRunnable != null)
            handler.removeCallbacks(dmaRunnable);

        if (geoDrawerUpdateSubscription != null && !geoDrawerUpdateSubscription.isUnsubscribed())
            geoDrawerUpdateSubscription.unsubscribe();

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /*
     * callback for the fine location permission request
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_FINE_LOCATION) {

            // shouldShowRequestPermissionRationale is false both after a grant and after a
            // permanent denial, so either case stores false under the "Ask Location Permission"
            // key.
            boolean shouldShowDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);

            if (!shouldShowDialog) {
                getSharedPreferences("Ask Location Permission", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("Ask Location Permission", false)
                        .commit();
            }

            // An empty grantResults array, as when the request is interrupted, is treated as a
            // rejection and tracked as "Dismiss".
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // After a grant the order is: start geofencing, initialize location state, then
                // force a venue check whose callback refreshes the fragment.
                GeofenceManager.init(getApplication(), true);

                //this will initialize the location state now that we're granted location services
                Config.initializeLocationState(this);

                //This will force a venue check so that we set the correct allow/deny state
                venueCheck(true, new GeoFencedVenueActivity.LocationUpdateListener() {
                    @Override
                    public void onLocationUpdated(boolean allowed, boolean changed) {
                        if (fragment != null)
                            fragment.manuallyRefresh();
                    }
                }, true);
                DLog.v("AppCenter", "Location Permission granted");
                trackLocationPermissionInteractionEvent("Accept");
            } else {

                DLog.v("AppCenter", "Location Permission rejected");
                trackLocationPermissionInteractionEvent("Dismiss");
            }
        }

        // Forwarded for every request code, including REQUEST_FINE_LOCATION after it has been
        // handled above.
        if (mOnRequestPermissionResult != null)
            mOnRequestPermissionResult.onRequestPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onGameStatsLoaded(final String id, final GameStatsCardData data) {
        // A stats load redraws the scorebar only while it is in the toolbar and only for the
        // focused game; the update goes through runOnUiThread because the cache may call back off
        // the main thread.
        if (showingHeadlineContent && currentGameId != null && id.equals(currentGameId)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateScorebarView();
                }
            });
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

        if (!Config.isLFPApp()
                && !Config.isFAApp()) {
            if (!showingHeadlineContent && i == -headlineHeight) {
                //list is not expanded
                showingHeadlineContent = true;

                if (getSupportActionBar() != null) {

                    // Only a non-empty, all-digit game id leads to a scorebar; other ids leave the
                    // normal title hidden but add nothing in its place.
                    if (!TextUtils.isEmpty(currentGameId) && TextUtils.isDigitsOnly(currentGameId)) {
                        getSupportActionBar().setDisplayShowTitleEnabled(false);

                        if (titlebarImageView != null)
                            titlebarImageView.setVisibility(View.GONE);

                        // hideChildrenFromIndex(1) hides the titlebar's children from index 1 on
                        // so the scorebar has room; showAllLeftViews brings them back when
                        // expanded.
                        titlebar.hideChildrenFromIndex(1);

                        HeadlineGame hg = new HeadlineGame(currentGameId);

                        // The scorebar is added when the focused game is a headline game or when
                        // any headline items exist; updateScorebarView then fills it only if a
                        // matching box score item exists.
                        if (homeData.getHeadlineGames().contains(hg) || homeData.containsHeadlineItems()) {
                            updateScorebarView();

                            titlebar.addView(scorebarView);

                            Toolbar.LayoutParams params = (Toolbar.LayoutParams) scorebarView.getLayoutParams();
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                            scorebarView.setLayoutParams(params);
                        }
                    }
                }
            } else if (i > -headlineHeight) {
                // This runs on every offset above the threshold, even when the scorebar was never
                // added.
                showingHeadlineContent = false;
                titlebar.removeView(scorebarView);

                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowTitleEnabled(true);

                    if (titlebarImageView != null)
                        titlebarImageView.setVisibility(View.VISIBLE);

                    titlebar.showAllLeftViews();
                }
            }
        } else {
            // For LFP and FA builds the scorebar is used only on gamedays with the INTERNATIONAL
            // template, where the titlebar is otherwise hidden; it is shown together with the
            // scorebar and hidden again on expand.
            if (homeData != null && (homeData.isGameday && Config.getTemplateType() == Config.TemplateType.INTERNATIONAL)) {

                // <= instead of == because the offset may skip past the exact value
                if (!showingHeadlineContent && i <= -headlineHeight) {
                    //list is not expanded
                    showingHeadlineContent = true;

                    if (getSupportActionBar() != null) {

                        if (!TextUtils.isEmpty(currentGameId) && TextUtils.isDigitsOnly(currentGameId)) {
                            getSupportActionBar().setDisplayShowTitleEnabled(false);

                            if (titlebarImageView != null)
                                titlebarImageView.setVisibility(View.GONE);

                            titlebar.hideChildrenFromIndex(1);

                            HeadlineGame hg = new HeadlineGame(currentGameId);

                            if (homeData.getHeadlineGames().contains(hg) || homeData.containsHeadlineItems()) {
                                titlebar.setVisibility(View.VISIBLE);

                                updateScorebarView();

                                titlebar.addView(scorebarView);

                                Toolbar.LayoutParams params = (Toolbar.LayoutParams) scorebarView.getLayoutParams();
                                params.gravity = Gravity.CENTER_HORIZONTAL;
                                scorebarView.setLayoutParams(params);
                            }
                        }
                    }
                } else if (i > -headlineHeight) {
                    showingHeadlineContent = false;
                    titlebar.setVisibility(View.GONE);
                    titlebar.removeView(scorebarView);

                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayShowTitleEnabled(true);

                        if (titlebarImageView != null)
                            titlebarImageView.setVisibility(View.VISIBLE);

                        titlebar.showAllLeftViews();
                    }
                }

            }
        }

    }

    /**
     * Fills the scorebar from the fragment's box score for the focused game. It needs homeData, a
     * BOXSCORE headline item with the focused id, the fragment, and loaded box score data. Nothing
     * changes when any of these is missing. The loop does not stop at the first match, so each
     * matching item posts its own update.
     */
    private void updateScorebarView() {
        if (homeData == null)
            return;

        for (HeadlineItem item : homeData.headlineItems) {
            if (item.id.equals(currentGameId) && item.type == HeadlineItemType.BOXSCORE) {
                if (fragment != null) {

                    BoxScoreData data = fragment.gameDataMap.get(currentGameId).boxScoreData;

                    if (data != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The logo background type is derived from the primary text color,
                                // so logo URLs match the toolbar's contrast.
                                LogoFactory.BackgroundType bt = LogoFactory.backgroundTypeForColor(NBAHomeActivity.this.getResources().getColor(R.color.primary_text));

                                Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.triCode, bt)).into(toolbarHomeLogo);
                                Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.triCode, bt)).into(toolbarAwayLogo);

                                //LFP reverses home and away
                                if (Config.isLFPApp()) {
                                    // For LFP the logos are loaded again by logoId into the
                                    // opposite views; Picasso replaces the earlier request on the
                                    // same ImageView, so these loads take effect.
                                    Picasso.get().load(LogoFactory.logoUrl(data.homeTeam.logoId, bt)).into(toolbarAwayLogo);
                                    Picasso.get().load(LogoFactory.logoUrl(data.awayTeam.logoId, bt)).into(toolbarHomeLogo);
                                }

                                // Both possession markers are hidden first, so only the CURRENT
                                // state can show one, and never both.
                                toolbarHomePossession.setVisibility(View.INVISIBLE);
                                toolbarAwayPossession.setVisibility(View.INVISIBLE);

                                switch (data.box_state) {
                                    case CURRENT:
                                        toolbarCenterTop.setVisibility(View.VISIBLE);

                                        // During play, isNFLApp() shows game state and down; the
                                        // rest show period and clock. For LFP the top line is then
                                        // hidden and the scores are swapped like the logos.
                                        if (Config.isNFLApp()) {
                                            toolbarCenterTop.setText(data.game_state);
                                            toolbarCenterBottom.setText(data.down);
                                        } else {
                                            toolbarCenterTop.setText(data.quarter);
                                            toolbarCenterBottom.setText(data.clock);
                                        }

                                        if (Config.isLFPApp()) {
                                            toolbarCenterTop.setVisibility(View.GONE);
                                            toolbarHomeInfo.setText(data.awayTeam.score);
                                            toolbarAwayInfo.setText(data.homeTeam.score);
                                        } else {
                                            toolbarHomeInfo.setText(data.homeTeam.score);
                                            toolbarAwayInfo.setText(data.awayTeam.score);
                                        }

                                        // Home possession is checked first, so if both teams
                                        // report possession only the home marker shows. LFP never
                                        // shows a marker.
                                        if (data.homeTeam.hasPossession & !Config.isLFPApp()) {
                                            toolbarHomePossession.setVisibility(View.VISIBLE);
                                        } else if (data.awayTeam.hasPossession & !Config.isLFPApp()) {
                                            toolbarAwayPossession.setVisibility(View.VISIBLE);
                                        }

                                        break;
                                    case PREVIEW:
                                        toolbarCenterTop.setVisibility(View.VISIBLE);

                                        if (Config.isAFLApp()){
                                          toolbarCenterTop.setText(data.date_formatted_aus);
                                        } else {
                                            toolbarCenterTop.setText(data.date_formatted);
                                        }

                                        toolbarCenterBottom.setText(data.time_formatted);

                                        // Before the game, records are shown except for the NHL,
                                        // AHL and LFP builds, which blank both sides.
                                        if (Config.isNHLApp() || Config.isAHLApp() || Config.isLFPApp()) {
                                            toolbarHomeInfo.setText("");
                                            toolbarAwayInfo.setText("");
                                        } else {
                                            toolbarHomeInfo.setText(data.homeTeam.record);
                                            toolbarAwayInfo.setText(data.awayTeam.record);
                                        }
                                        break;
                                    case FINAL:
                                        // A final game hides the top line and shows the game state
                                        // below the scores.
                                        toolbarCenterTop.setVisibility(View.GONE);
                                        toolbarCenterBottom.setText(data.game_state);

                                        if (Config.isLFPApp()) {
                                            toolbarHomeInfo.setText(data.awayTeam.score);
                                            toolbarAwayInfo.setText(data.homeTeam.score);
                                        } else {
                                            toolbarHomeInfo.setText(data.homeTeam.score);
                                            toolbarAwayInfo.setText(data.awayTeam.score);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    public void setHomeData(HomeData homeData) {
        // Replacing the home data also replaces inlineAds; they are pushed only when the listener
        // also implements InlineAdConsumer.
        this.homeData = homeData;
        inlineAds = homeData.inlineAds;
        if (inlineAds != null && listener instanceof InlineAdConsumer) {
            ((InlineAdConsumer) listener).setAdData(inlineAds);
        }

        // With GAMEDAY_ONLY, the lock screen is shown whenever the data says it is not a gameday
        // and hidden otherwise.
        if (Config.GAMEDAY_ONLY) {

            Log.d(TAG, "Game date: " + homeData.gameDate);
            showGamedayLockScreen(!homeData.isGameday, homeData.gamedayUnavailableText, homeData.gameDate);
        }
    }

    @Override
    protected void onSplashGone() {
        // isShowingSplash is cleared here so the next saved state does not bring the splash back.
        super.onSplashGone();
        isShowingSplash = false;
        DLog.v("onSplashGone called");

        // Resolves a YC link carried by the launching intent now that the splash is gone;
        // getIntent still returns the launching intent, since onNewIntent does not call setIntent.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getData() != null) {
                    Uri data = intent.getData();
                    YCUrl yCUrl = new YCUrl(data.toString());
                    if (yCUrl.isYCLink())
                        YCUrlResolver.get().resolveUrl(yCUrl, this);
                }
            }
        }

        // The application receives the content frame id so it can add its own content once the
        // splash is gone.
        if (onSplashGoneInterface != null)
            onSplashGoneInterface.onSplashGone(this, R.id.content_frame);

        // Without onboarding, the splash screens are hidden right away.
        if(getAppCustomizations().onboardingNeedsShown())  {
            startActivityForResult(getAppCustomizations().getOnboardingIntent(this), REQUEST_CODE_ONBOARDING);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            hideSplashScreens(true);
        }

        // With geofenced push enabled, the drawer starts from the current geofence state and then
        // follows each change event on the UI thread; the subscription is released in onDestroy.
        if (BetterC2DMManager.geofencedPushEnabled(this)) {
            setGeodrawerState(true, GeofenceManager.getCurrentStatePairs(this));

            geoDrawerUpdateSubscription = RxBus.getInstance()
                    .register(GeofenceStateChangeEvent.class, new Action1<GeofenceStateChangeEvent>() {
                        @Override
                        public void call(final GeofenceStateChangeEvent event) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setGeodrawerState(event.enable, event.state.entries);
                                }
                            });
                        }
                    });
        }
    }

    @Override
    protected void showSecondSplash() {
        super.showSecondSplash();
        // Only LFP builds set the favorite players property and send splash and transition screen
        // views to both trackers when the second splash appears.
        if (Config.isLFPApp()) {
            setUserFavoritePlayersPropertyForFirebase();
            trackSplashForAppCenter();
            trackSplashForFirebase();
            trackSecondSplashForAppCenter();
            trackSecondSplashForFirebase();
        }
    }

    private void setUserFavoritePlayersPropertyForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {

            try {
                // Favorites are stored as one comma-separated string; the property is set only
                // when the string is present and non-empty, and any exception is logged and
                // ignored.
                SharedPreferences pref = getSharedPreferences("user_favorite_players_firebase", Context.MODE_PRIVATE);
                String favoritePlayersFirebase = pref.getString("user_favorite_players_firebase", null);
                if (favoritePlayersFirebase != null) {
                    ArrayList<String> favoritePlayerIdsFirebase = new ArrayList<String>(Arrays.asList(favoritePlayersFirebase.split("\\s*,\\s*")));
                    DLog.v("LFPFavoritePlayer", "Reading prefs for favorite player firebase: " + favoritePlayersFirebase);
                    if (FirebaseTrackingManager.isIsInitialized()) {
                        String tag = "Fav player";
                        Log.i(tag, "Setting fav players " + favoritePlayersFirebase);
                        if(favoritePlayersFirebase.length() > 0) {
                            FirebaseTrackingManager.setUserProperty("userFavouritePlayers", favoritePlayersFirebase);
                        }
                    }
                }
            } catch (Exception e) {
                DLog.v("LFPOnboardingFavoritePlayer", "Error setting user property for firebase");
            }
        }
    }

    /**
     * If notifications have not been acknowledged, the opt-in prompt comes first, and its buttons
     * start location setup. Otherwise location state is set up directly, but only when fine
     * location is not yet granted.
     */
    private void initPermissions() {
        if (!BetterC2DMManager.HAS_ACKED) {
            initNotifications();
        } else {
            if (ActivityCompat.checkSelfPermission( this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Config.initializeLocationState(this);
            }
        }
    }

    //=====================================================
    // code for the rate app popup.
    // it's currently set to be triggered every 30 app loads
    private static final boolean DEBUG = false;
    /**
     * Counts calls in preferences. Starting at 0, the first 30 calls raise it to 30 and the 31st
     * prompts, unless the app is marked rated, and resets it to 0. If it is already marked rated
     * the count stays at its value and no prompt is shown.
     */
    private void incrementOrPromptAppRating()
    {
        DLog.v("RATE_APP", "incrementOrPromptAppRating()");
        SharedPreferences pref = getSharedPreferences(PREFERENCES_RATE_APP_FILE_NAME, Context.MODE_APPEND);
        int value = pref.getInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, 0);
        DLog.v("RATE_APP", "opensSincePrompt = "+value);
        final SharedPreferences.Editor edit = pref.edit();

        if (DEBUG || value >= 30)
        {
            DLog.v("RATE_APP", "Triggered DEBUG = "+DEBUG);

            boolean alreadyRated = pref.getBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, false);

            if (!alreadyRated)
            {
                // The first action marks the app as rated; the second marks it rated and opens the
                // store listing; the third does nothing, leaving the prompt to come back after
                // another 30 calls.
                Popup.actionPopup(this, "Enjoy the app?", "Please take a minute to give us a rating in the Play Store.",
                        new Runnable() {
                            @Override
                            public void run() {
                                edit.putBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, true);
                                edit.commit();
                            }
                        },"Don't Ask Again", new Runnable() {
                            @Override
                            public void run() {

                                edit.putBoolean(PREFERENCES_ALREADY_RATED_APP_KEY, true);
                                edit.commit();
                                Uri uri = Uri.parse("market://details?id="+getPackageName());
                                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                goToMarket.addFlags(android.content.Intent.FLAG_ACTIVITY_NO_HISTORY |
                                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

                                // If no app handles the market: URI, the same listing opens as a
                                // web page instead.
                                try {
                                    startActivity(goToMarket);
                                } catch (ActivityNotFoundException e) {
                                    startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                }

                            }
                        },"Yes", new Runnable() {
                            @Override
                            public void run() {

                            }
                        },"Not Now");

                // The reset is only put into the editor here; the commit at the end of the method
                // writes it together with any increment.
                edit.putInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, 0);

            }
        }
        else
        {
            DLog.v("RATE_APP", "Not triggered. DEBUG = "+DEBUG);
            value++;
            edit.putInt(PREFERENCES_OPENS_SINCE_LAST_RATE_PROMPT_KEY, value);
        }
        edit.commit();
    }
    //===========================================================

    public void showGamedayLockScreen(final boolean show, final String messageText, final Date gameDate) {

        // Posted to the UI thread so callers on any thread can use it. The titlebar is hidden only
        // when a message is present, and hiding the lock screen always shows the titlebar again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (show) {
                    gamedayLockScreen.setVisibility(View.VISIBLE);
                    gamedayCountdownClock.startCountdown(gameDate);

                    if (!TextUtils.isEmpty(messageText)) {
                        gamedayLockText.setText(messageText);
                        titlebar.setVisibility(View.GONE);
                    }
                } else {
                    gamedayLockScreen.setVisibility(View.GONE);
                    titlebar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initNotifications()
    {
        // The editor is created up front so the Cancel action can record the acknowledgement in
        // the same preferences file that notification setup uses.
        final SharedPreferences.Editor edit = getSharedPreferences("C2DM Preferences File Name", Context.MODE_PRIVATE).edit();
        if (provideOnboardingConfig.provideInstance() != null) {
            provideOnboardingConfig.provideInstance().hasPage(OnboardingPage.PageActionType.PUSH);
        }
        if (!BetterC2DMManager.HAS_ACKED) {
            // Shown only while notifications are unacknowledged. Enable opts in and applies
            // default tag settings; Cancel records the acknowledgement for this process and in
            // preferences.
            Popup.actionPopup(this,
                    getResources().getString(R.string.push_notification_dialog_title),
                    getResources().getString(R.string.push_app_name)
                            + " " + getResources().getString(R.string.push_notifications_dialog_message),
                    new Runnable() {
                        @Override
                        public void run() {
                            // The spinner stays up until one of the listener's error or settings
                            // callbacks hides it; a registration success alone does not hide it.
                            NBAHomeActivity.this.postShowSpinner();
                            BetterC2DMManager.optIn(true, new BetterC2DMManager.RegistrationListener() {
                                @Override
                                public void onRegistrationSuccess(BetterC2DMManager.C2DMCode code) {
                                    DLog.v("Notification registrion success.");
                                    final NotificationTags tag_data = BetterC2DMManager.getTagData();
                                    String[] tag_ids = new String[tag_data.size()];
                                    boolean[] enabled = new boolean[tag_data.size()];
                                    // One enabled flag per tag, taken from its default; the STH
                                    // tag is enabled only when its default is on and the
                                    // authorization check also passes.
                                    for (int i = 0; i < tag_data.size(); i++) {
                                        NotificationTag tag = tag_data.get(i);
                                        tag_ids[i] = tag.tag_id;
                                        if(tag.tag_id.equalsIgnoreCase("STH"))
                                           enabled[i] = tag.enabled_by_default && TicketmasterManager.isAuthorized();
                                        else
                                           enabled[i] = tag.enabled_by_default;

                                        DLog.v(tag_ids[i] + ":" + enabled[i]);
                                    }
                                    // Passing this same listener means the settings update reports
                                    // back through onSettingsUpdateSuccess or
                                    // onSettingsUpdateError below.
                                    BetterC2DMManager.updateSetting(tag_ids, enabled, this);
                                }

                                @Override
                                public void onRegistrationError(BetterC2DMManager.C2DMCode code) {
                                    NBAHomeActivity.this.postHideSpinner();
                                    Config.initializeLocationState(NBAHomeActivity.this);
                                    DLog.v("Failed to register for notifications. Code: " + code);
                                }

                                @Override
                                public void onSettingsUpdateSuccess() {
                                    NBAHomeActivity.this.postHideSpinner();
                                    Config.initializeLocationState(NBAHomeActivity.this);
                                }

                                @Override
                                public void onSettingsUpdateError() {
                                    NBAHomeActivity.this.postHideSpinner();
                                    Config.initializeLocationState(NBAHomeActivity.this);
                                }


                            });
                        }
                    },
                    "Enable",
                    new Runnable() {
                        @Override
                        public void run() {
                            edit.putBoolean("Pref Has Acked", true);
                            edit.commit();
                            // The static flag lets initPermissions skip the prompt for the rest of
                            // this process; the stored preference covers later launches.
                            BetterC2DMManager.HAS_ACKED = true;
                            Config.initializeLocationState(NBAHomeActivity.this);
                        }
                    },
                    "Cancel");
        }
    }

    private void initTermsAndConditionsDialog(){
        startActivity(new Intent(this, TermsAndConditionsDialogActivity.class));
    }

    private void handleLaunchFromPushNotification() {
        DLog.v("Handling launch from push notification in Home Activity");

        if (LAUNCH_BOX_ID != null) {
            DLog.v("LAUNCH_BOX_ID = " + LAUNCH_BOX_ID);
            // The static id is cleared before the activity starts, so a later resume does not open
            // the same game again.
            String boxId = LAUNCH_BOX_ID;
            LAUNCH_BOX_ID = null;

            Intent intent = new Intent(this, GameStatsTabActivity.class);
            intent.putExtra("Game stats tab activity extra game id", boxId);

            super.startActivity(intent);
        }
    }

    /**
     * Each call swaps in the autorefresh icon and starts a fresh spin; onAnimationEnd chains the
     * next spin while loading is true.
     */
    @Override
    protected void animateRefreshButton() {
        if (refreshButton == null)
            return;

        refreshButton.setImageResource(R.drawable.icon_autorefresh);
        autorefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.autorefresh_icon_spin);
        autorefreshAnimation.setAnimationListener(this);
        refreshButton.animateIcon(autorefreshAnimation);
    }

    public void setLoading(boolean loading) {
        // Turning loading off does not stop the current spin; onAnimationEnd sees the false flag
        // when the spin ends and puts the static refresh icon back.
        this.loading = loading;

        if (loading){
            if (!hasSonic)
                animateRefreshButton();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the refresh spin is handled; other animations that report to this listener are
        // ignored.
        if (animation.equals(autorefreshAnimation)) {
            if (loading) {
                animateRefreshButton();
            } else {

                if (refreshButton != null) {
                    refreshButton.setImageResource(R.drawable.icon_refresh);
                }
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Only the refresh button leads to a fragment refresh here; every click is first passed to
        // the superclass.
        if (v.equals(refreshButton)){
            if (fragment != null)
                fragment.manuallyRefresh();
        }
    }

    @Override
    public boolean userCanceledLbsDialog() {
        // Always true here, which makes initiateVenueCheck pass checkPermission as false.
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles links delivered to an instance that is already running, with the same two checks
        // onCreate makes on the launching intent.
        super.onNewIntent(intent);


        if (intent != null) {
            if (intent.getAction() != null) {
                if (intent.getData() != null) {
                    Uri data = intent.getData();
                    YCUrl yCUrl = new YCUrl(data.toString());
                    if (yCUrl.isYCLink())
                        YCUrlResolver.get().resolveUrl(yCUrl, this);
                }
            }
        }

        if (intent != null) {
            Uri data = intent.getData();

            if (data != null && data.getHost().equals("links.example")) {
                if (data.getQueryParameter("url") != null) {
                    YCUrlResolver.get().resolveUrl(data.getQueryParameter("url"), this);
                } else {
                    SmartLinkingDialogFragment
                            .newInstance(data.toString())
                            .show(getSupportFragmentManager(), null);
                }
            }
        }

    }

    private void appVersionCheck() {
        DLog.v("Calling appVersionCheck() in HomeActivity" + Config.VERSION_CHECK_ENABLED);

        // Loader id 0 with no loading id or URL; version data comes from the
        // LOADING_PATH_HOME_VERSION path, with canned data when a canned id is set.
        versionLoader = new DataLoader(0, this) {
            @Override
            protected boolean cannedEnabled() {
                return getCannedLoadingId() != 0;
            }

            @Override
            protected String getLoadingId() {
                return null;
            }

            @Override
            protected int getLoadingPath() {
                return R.string.LOADING_PATH_HOME_VERSION;
            }

            @Override
            protected String getLoadingUrl() {
                return null;
            }

            @Override
            protected boolean loadRequired() {
                return true;
            }
        };

        versionWrapper = new DataLoader.LoadFunctionWrapper() {

            @Override
            public void loadCallback(Node node) {
                versionData = new VersionData(node);
            }

            @Override
            public void loadJSONCallback(String fileContents) {
            }

            @Override
            public void populateCallback() {
                if (versionData.updateAvailable) {
                    // Any not-touchable flag on the window is cleared so the update dialog can
                    // receive taps.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // A required update offers only two paths, and both finish the activity: open
                    // the store or close. An optional update finishes only after opening the
                    // store, and Not Now leaves the app running.
                    if (versionData.updateRequired) {
                        Popup.forcedPopup(NBAHomeActivity.this,
                                getString(R.string.force_update_text_update_required),
                                versionData.message,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        final String appPackageName = getPackageName();
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + appPackageName));
                                        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is
                                        // started from the application context, not an activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getApplicationContext().startActivity(intent);

                                        analyticsInterface.trackEvent("intro screen setData");
                                        finish();
                                    }
                                },
                                getString(R.string.force_update_text_update_app),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                },
                                getString(R.string.force_update_text_not_now),
                                null,
                                null);

                    } else {
                        Popup.actionPopup(NBAHomeActivity.this,
                                getString(R.string.force_update_text_update_available),
                                versionData.message,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        final String appPackageName = getPackageName();
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + appPackageName));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getApplicationContext().startActivity(intent);
                                        finish();
                                    }
                                },
                                getString(R.string.force_update_text_update_app),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        //dont finish the activity in this case, and dont update
                                    }
                                },
                                getString(R.string.force_update_text_not_now),
                                null,
                                null
                        );
                    }
                }
            }
        };
        versionLoader.dispatchLoad(versionWrapper, false);
    }

    private void rootDetection() {
        // Any value other than "1" finishes the activity. That includes the empty string read
        // returns when getprop cannot be run or prints nothing.
        String secure = read("ro.secure");
        DLog.v("ROOT", secure);
        if (!"1".equals(secure)) {
            finish();
        }
    }

    /**
     * Returns the first output line of running getprop with the key, with stderr merged into it.
     * No output or any exception gives "". For example, read("ro.secure") returns the property's
     * value as a single line, such as "1".
     */
    public static String read(final String key) {
        Process process = null;
        BufferedReader reader = null;
        try {
            process = new ProcessBuilder()
                    .command(GETPROP_EXECUTABLE_PATH, key)
                    .redirectErrorStream(true)
                    .start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String output = reader.readLine();
            if (output == null) {
                output = "";
            }
            DLog.v("ROOT", "read System Property: " + key + "=" + output);
            return output;
        } catch (final Exception e) {
            DLog.v("ROOT", "Failed to read System Property " + key);
        } finally {
            // The reader is closed and the process destroyed on every path, including when start
            // or readLine throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return "";
    }

    @Override
    public void onBackPressed() {
        // The application callback can consume back presses: when it returns true,
        // super.onBackPressed is skipped. Without the callback interface the default back behavior
        // runs.
        if (getApplicationContext() instanceof YinzLifecycleCallbacks) {

            boolean onBackPressed;

            if (getApplicationContext() instanceof YinzLifecycleCallbacks) {
                onBackPressed = ((YinzLifecycleCallbacks) getApplicationContext()).onBackPressed(this);
                if (!onBackPressed)
                    super.onBackPressed();
            } else
                super.onBackPressed();
        } else
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes reach the application callbacks after the superclass has handled
        // them.
        if (getApplicationContext() instanceof YinzLifecycleCallbacks)
            ((YinzLifecycleCallbacks) getApplicationContext()).onConfigurationChanged(newConfig);
    }

    private void setGeodrawerState(boolean enable, HashMap<String, String> pairs) {
        // Nothing happens unless the state pairs include a clickthrough URL key, even when
        // disabling.
        if (pairs != null && pairs.containsKey("HOME_GEO_DRAWER_CLICKTHROUGH_URL")) {

            if (enable) {
                DLog.v("GEOFENCEMANAGER", "adding geodrawer.  state pairs: " + pairs);

                String path = pairs.get("HOME_GEO_DRAWER_PATH");
                final String clickthrough = pairs.get("HOME_GEO_DRAWER_CLICKTHROUGH_URL");
                String bgUrl = pairs.get("HOME_GEO_DRAWER_BACKGROUND_IMAGE_URL");

                // Enabling needs the fragment, so before populateViews has run the drawer is not
                // added.
                if (fragment != null) {

                    // Each enable inflates a new drawer view and adds it to the headline drawer
                    // layout; the background URL is trimmed before loading, and a click resolves
                    // the clickthrough URL.
                    View drawerView = inflate.inflate(R.layout.headline_drawer, null);

                    ImageView bgView = (ImageView) drawerView.findViewById(R.id.headline_drawer_bg);

                    if (!TextUtils.isEmpty(bgUrl))
                        Picasso.get().load(bgUrl.trim()).into(bgView);

                    if (!TextUtils.isEmpty(clickthrough)) {
                        drawerView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                YCUrlResolver.get().resolveUrl(clickthrough, view.getContext());
                            }
                        });
                    }

                    headlineDrawerLayout.addView(drawerView);

                    // The titlebar toggle is inflated once and reused until a disable clears it;
                    // checking it shows the drawer layout and unchecking hides it.
                    if (geoDrawerTitlebarButton == null) {
                        geoDrawerTitlebarButton = (CompoundButton) inflate
                                .inflate(R.layout.geo_drawer_icon, null);
                    }

                    geoDrawerTitlebarButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if (b) {
                                headlineDrawerLayout.setVisibility(View.VISIBLE);
                            } else {
                                headlineDrawerLayout.setVisibility(View.GONE);
                            }
                        }
                    });

                    titlebar.setAdditionalLeftView(geoDrawerTitlebarButton, true);

                    // Scales the toggle to 1.2 over 310 ms, then repeats three times in reverse
                    // mode: four legs taking 1,240 ms in total, out, back, out, back, ending at
                    // its starting scale.
                    ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(geoDrawerTitlebarButton, PropertyValuesHolder.ofFloat("scaleX", 1.2f), PropertyValuesHolder.ofFloat("scaleY", 1.2f));
                    anim.setDuration(310);
                    anim.setRepeatCount(3);
                    anim.setRepeatMode(ValueAnimator.REVERSE);
                    anim.start();
                }
            } else {
                DLog.v("GEOFENCEMANAGER", "disabling geodrawer.  pairs: " + pairs);

                // Disabling hides the drawer layout, removes the toggle and clears the field, so
                // the next enable inflates a new toggle.
                if (geoDrawerTitlebarButton != null) {
                    headlineDrawerLayout.setVisibility(View.GONE);
                    titlebar.removeView(geoDrawerTitlebarButton);
                    geoDrawerTitlebarButton = null;
                }
            }
        }
    }

    public void showAppRate(){
        // Configures the rating library with install days, launch count, remind interval and the
        // later-button choice from resources. monitor records this launch, and the dialog shows
        // only once those thresholds are met.
        AppRate.with(this)
                .setInstallDays(getResources().getInteger(R.integer.no_of_install_days))
                .setLaunchTimes(getResources().getInteger(R.integer.no_of_launch_times))
                .setRemindInterval(getResources().getInteger(R.integer.remind_interval))
                .setShowLaterButton(getResources().getBoolean(R.bool.show_later_button))
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        Log.d(NBAHomeActivity.class.getName(), Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Each tracking method posts to its named bus only when that tracker reports it is
     * initialized; otherwise the event is dropped.
     */
    public void trackSplashForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Splash"));
        }
    }

    public void trackSplashForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Splash", "Splash"));
        }
    }

    public void trackSecondSplashForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Splash_Transition"));
        }
    }

    public void trackSecondSplashForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Splash_Transition", "Splash"));
        }
    }

    public void trackPermissions() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Onboarding_Permissions"));
        }
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Onboarding_Permissions", "Onboarding"));
        }
    }

    /**
     * Posts an Accept or Dismiss interaction for the onboarding permissions screen; unlike the
     * other tracking methods, it posts without checking whether the tracker is initialized.
     */
    private void trackLocationPermissionInteractionEvent(String actionToBeTracked) {
        final String onboardingPermissionScreen = "Onboarding_Permissions";

        DLog.v("AppCenter", "Logging Interaction Event "+onboardingPermissionScreen+" for action : "+actionToBeTracked);

        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                .post(new AppCenterInteractionEvent(onboardingPermissionScreen, actionToBeTracked));
    }
}
