/*
 * Sets up the LaLiga variant of the app when the process starts. onCreate fills static settings in
 * Config, ConnectionFactory and the account manager, registers URL resolvers, and plugs a custom
 * home headline plus statistics and news fragments into static hooks before wiring the named
 * analytics buses to their trackers. Order matters: font paths go in before the parent's onCreate
 * and everything else after it. App Center and Firebase start only when a home activity is
 * created, and guest registration waits for an advertising id if none exists yet. A process
 * lifecycle observer reports each return to the foreground to DSPManager once a guest id is known.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.AdvertisingIdAvailableEvent;
import com.belravel.common.android.bus.events.LfpMenuItemAnalyticsEvents;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.AccountLandingActivity;
import com.belravel.lfp.accounts.AuthUnlinkResolver;
import com.belravel.lfp.accounts.AvetProfileResolver;
import com.belravel.lfp.accounts.LFPAccountLandingResolver;
import com.belravel.lfp.accounts.LFPAvetLoginResolver;
import com.belravel.lfp.accounts.LFPDSPProfileResolver;
import com.belravel.lfp.accounts.LFPGateResolver;
import com.belravel.lfp.accounts.activities.resolvers.AvetDigitalSubscriptionResolver;
import com.belravel.lfp.accounts.activities.resolvers.AvetSingleTicketResolver;
import com.belravel.lfp.accounts.activities.resolvers.ChangePinResolver;
import com.belravel.lfp.accounts.activities.resolvers.RenewSubscriptionResolver;
import com.belravel.lfp.accounts.activities.resolvers.SubscribersSectionResolver;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterAdImpressionEvent;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.appcenter.events.AppCenterVideoEvent;
import com.belravel.lfp.common.fragments.LaLigaNewsFragment;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.lfp.home.LFPHeadlineGameFinalViewholder;
import com.belravel.lfp.home.LFPHeadlineInstadiumGamedayViewHolder;
import com.belravel.lfp.home.LFPHeadlineNonGameDayViewholder;
import com.belravel.lfp.match_center.fragments.LFPStatisticsFragment;
import com.belravel.lfp.onboarding.LFPOnboardingActivity;
import com.belravel.lfp.plantilla.PlantillaResolver;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.fragment.OverviewFragmentFactory;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.home.WatchListenClickHandler;
import com.belravel.nba.mobile.home.data.HomeData;
import com.belravel.nba.mobile.home.fragment.HomeFragmentPagerAdapter;
import com.belravel.nba.mobile.home.fragment.HomeMediaFragmentFactory;
import com.belravel.nba.mobile.home.fragment.NBAHomeFragment;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LFPSettingsResolver;

import java.util.Locale;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements LifecycleObserver so that the annotated ON_START and ON_STOP methods below receive
 * process-wide events once onCreate adds this instance to ProcessLifecycleOwner.
 */
public class LaLigaApplication extends NBAMobileApplication implements LifecycleObserver {
    
    // to handle some events
    private Subscription advertisingIdSubscription = null;
    @Override
    public void onCreate() {
        // Font paths are assigned before super.onCreate(), so they are already in place while the
        // parent class initialises.
        setUpFontsConfig();
        super.onCreate();
        // The isInitialized check stops the Facebook SDK from being initialised a second time if
        // it has already run in this process.
        if(!FacebookSdk.isInitialized()){
            FacebookSdk.sdkInitialize(this);
        }
        // From here on, onMoveToForeground and onMoveToBackground fire for the whole process
        // rather than per activity: ON_START when the first activity becomes visible, and ON_STOP
        // shortly after the last one stops.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // These static flags are set after super.onCreate() returns, so any read the parent made
        // during its own onCreate saw the earlier values.
        Config.useLFPmediaCards = true;

        ConnectionFactory.USE_HTTPS = true;

        Config.SHOW_HOME_SCREEN_REFRESH_ICON = false;

        // Builds a hyphenated language tag from the default locale by replacing underscores, so
        // es_ES becomes es-ES, and adds it to the default request headers.
        ConnectionFactory.DEFAULT_HEADERS.put("Accept-Language", Locale.getDefault().toString().replace("_", "-") );

        //
        // disable login breach outside of my account.
        //
        BelravelAccountManager.DONT_SHOW_LOGIN_IN_SETTINGS = true;
        //
        // set custom landing page
        //
        BelravelAccountManager.customizeLandingPage(new BelravelAccountManager.CustomLandingPage() {
            // Both overloads build the same explicit intent to AccountLandingActivity. The URL
            // extra is added only when ycUrl is non-null and renders to a non-empty string. The
            // activity is launched here only when startActivity is true; otherwise the caller
            // launches the returned intent itself.
            @Override
            public Intent init(Context context, SSOConfigData.SSOFeatureType ssoFeatureType, YCUrl ycUrl, boolean startActivity) {
                Intent accountLandingPageIntend = new Intent(context, AccountLandingActivity.class);
                if( ycUrl!=null && !TextUtils.isEmpty(ycUrl.toStringUrl())){
                    accountLandingPageIntend.putExtra("account landing activity sso feature ycurl", ycUrl.toStringUrl());
                }
                if (startActivity){
                    context.startActivity(accountLandingPageIntend);
                }
                return  accountLandingPageIntend;
            }

            // Behaves like the enum overload, for callers that name the SSO feature by string.
            @Override
            public Intent init(Context context, String ssoFeatureType, YCUrl ycUrl, boolean startActivity) {
                Intent accountLandingPageIntend = new Intent(context, AccountLandingActivity.class);
                if( ycUrl!=null && !TextUtils.isEmpty(ycUrl.toStringUrl())){
                    accountLandingPageIntend.putExtra("account landing activity sso feature ycurl", ycUrl.toStringUrl());
                }

                if (startActivity){
                    context.startActivity(accountLandingPageIntend);
                }
                return  accountLandingPageIntend;
            }
        });

        // setupDSP either registers the guest right away or defers it until an
        // AdvertisingIdAvailableEvent arrives.
        setupDSP();
        setLocaleCountry();
        YCUrlResolver.get().addOrOverrideFeatureResolver( new PlantillaResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver( new LFPAccountLandingResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver( new LFPAvetLoginResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver( new LFPDSPProfileResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver( new AvetProfileResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver( new ChangePinResolver() );
        YCUrlResolver.get().addOrOverrideFeatureResolver( new SubscribersSectionResolver() );
        YCUrlResolver.get().addOrOverrideFeatureResolver( new RenewSubscriptionResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver( new AvetSingleTicketResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver( new AvetDigitalSubscriptionResolver());
        // LFPGateResolver is registered twice, as two separate instances: once here as a feature
        // resolver and once just below as an action resolver.
        YCUrlResolver.get().addOrOverrideFeatureResolver( new LFPGateResolver());

        YCUrlResolver.get().addorOverrideActionResolver(new LFPGateResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new AuthUnlinkResolver());


        // UNITY

        YCUrlResolver.get().addActionResolver(new LaligaFacepaintARResolver());
        // The Unity face-paint resolver, which handles the YC_UNITY feature, is added with the
        // plain add methods for both action and feature lookup, using a separate instance for
        // each.
        YCUrlResolver.get().addFeatureResolver(new LaligaFacepaintARResolver());

        YCUrlResolver.get().addOrOverrideFeatureResolver( new LFPSettingsResolver());

        //Yinz modules for home screen customization
        NBAHomeFragment.customBoxScore = new NBAHomeFragment.CustomizeHeadlineBoxScoreView() {

            @Override
            public View getView(ViewGroup container, BoxScoreData theBoxScore, HomeData homeData, WatchListenClickHandler mMediaClickHandler) {
                View rv = null;
                Context context = container.getContext();
                switch (Config.templateType) {
                    case INTERNATIONAL:
                    default:

                        // Example: isGameday true with isInVenue false gives the final layout;
                        // isGameday false gives the fixture cell whatever isInVenue is.
                        if (homeData.isGameday) {

                            if( homeData.isInVenue ){
                                // case where game is in progress at this venue
                                rv = LayoutInflater.from(context).inflate(R.layout.lfp_game_day_home_screen_instadium, container, false);
                                // Each branch inflates with attachToRoot false, so the caller must
                                // add the returned view to container itself.
                                LFPHeadlineInstadiumGamedayViewHolder holder = new LFPHeadlineInstadiumGamedayViewHolder(rv);
                                holder.bind( theBoxScore );
                            }else{
                                // case where game is finished
                                rv = LayoutInflater.from(context).inflate(R.layout.lfp_game_day_home_screen_final, container, false);
                                LFPHeadlineGameFinalViewholder holder = new LFPHeadlineGameFinalViewholder(rv);
                                holder.bind( theBoxScore );
                            }

                        } else {

                            // case where this is game not day.
                            rv = LayoutInflater.from(context).inflate(R.layout.lfp_season_nongame_fixture_cell, container, false);
                            LFPHeadlineNonGameDayViewholder holder = new LFPHeadlineNonGameDayViewholder(rv);
                            holder.bind( theBoxScore );
                        }
                        break;
                    case NATIONAL:
                    case LOCAL:
                        // struct boxscore cell layout for games
                        rv = LayoutInflater.from(context).inflate(R.layout.lfp_season_nongame_fixture_cell, container, false);
                        LFPHeadlineNonGameDayViewholder holder = new LFPHeadlineNonGameDayViewholder(rv);
                        holder.bind( theBoxScore );

                    break;
                }
                // Every path through the switch assigns rv, because default shares the
                // INTERNATIONAL branch.
                return rv;
            }
        };

        // box score stats fragment
        OverviewFragmentFactory.setCreateFragmentBehavior(new OverviewFragmentFactory.CreateFragmentBehavior() {
            @Override
            public Fragment createFragment(String feedId, boolean isRefresh) {
                // Every statistics overview fragment is built by LFPStatisticsFragment from the
                // feed id.
                return LFPStatisticsFragment.createFragment(feedId);
            }
        });

        // news fragment for home media
        HomeFragmentPagerAdapter.setHomeMediaFragmentFactoryMap( new HomeMediaFragmentFactory() {
            @Override
            public Fragment instantiateFragment(String feedId, String title, String forceLevel2ProtoPath, boolean showsTopStories, boolean showsBottomSummary) {
                // All five arguments pass straight through, so every home media page becomes a
                // LaLigaNewsFragment.
                return LaLigaNewsFragment.newInstance(feedId, title, forceLevel2ProtoPath, showsTopStories, showsBottomSummary);
            }
        });

        // Application reference used to start the tracking SDKs
        final Application application = this;

        // The extension acts only on creation; the other five callbacks are empty.
        YinzActivity.registerLifecycleExtension(new YinzActivity.ActivityLifecycleExtension() {
            @Override
            public void onActivityCreated(Activity activity) {

                // Runs on every creation of an NBAHomeActivity, so a second home activity instance
                // triggers both initialise calls again; no other activity starts these SDKs.
                if(activity instanceof NBAHomeActivity){
                    // Start App Center SDK
                    AppCenterTrackingManager.initializeAppCenter(application, LaLigaApplication.this.getString(R.string.APP_CENTER_CLIENT_ID));
                    // Start Firebase SDK
                    FirebaseTrackingManager.initializeFirebaseAnalytics(application);
                }

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }
        });

        // These three calls wire the named analytics buses to their trackers. App Center and
        // Firebase themselves are initialised only later, by the home activity hook above.
        registerRxBusForLfpMenuAnalytics();
        registerRxBusForAppCenter();
        registerRxBusForFirebaseAnalytics();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        if (DSPManager.dspGuestID != null) {
            DSPManager.registerOpenAppUserAction();
        }
        Log.d("LIFECYCLCLE", "onMoveToForeground() called");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Log.d("LIFECYCLCLE", "onMoveToBackground() called");
    }

    @Override
    public boolean hideHeadlineArea(int appVersion) {
        // Example: appVersion 0 returns true and hides the headline area, while any other value,
        // such as 2, keeps it visible.
        return appVersion == 0;
    }

    @Override
    public boolean makeHeadlineParentGoneWhenNeeded() {
        // Returns true unconditionally, so the parent may hide the headline's parent view whenever
        // its own conditions call for it.
        return true;
    }

    @Override
    public boolean onboardingNeedsShown() {
        return true;
    }

    /**
     * The title and primary roles point at the same regular, bold and italic files, so changing a
     * font file means updating both sets.
     */
    private void setUpFontsConfig(){
        Config.FONT_PRIMARY_BOLD = "fonts/S-Core - CoreSansC-65Bold.otf";
        Config.FONT_PRIMARY_BOLD_ITALIC = "fonts/S-Core - CoreSansC-65BoldIt.otf";

        Config.FONT_PRIMARY_REGULAR = "fonts/S-Core - CoreSansC-45Regular.otf";
        Config.FONT_PRIMARY_ITALIC = "fonts/S-Core - CoreSansC-45RegularIt.otf";

        Config.FONT_TITLE_REGULAR = "fonts/S-Core - CoreSansC-45Regular.otf";
        Config.FONT_TITLE_BOLD = "fonts/S-Core - CoreSansC-65Bold.otf";
        Config.FONT_TITLE_ITALIC = "fonts/S-Core - CoreSansC-45RegularIt.otf";
        Config.FONT_TITLE_BOLD_ITALIC = "fonts/S-Core - CoreSansC-65BoldIt.otf";
    }

    @Override
    protected void unitTestGatedInit() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    /**
     * A null argument falls back to INTERNATIONAL, so this method never leaves the template unset;
     * AlcoronApplication, for example, passes LOCAL after super.onCreate().
     */
    public void setTemplateStyleForApp(Config.TemplateType templateStyleEnum){
        if( templateStyleEnum !=null ){
            Config.setTemplateType(templateStyleEnum);
        }else{
            Config.setTemplateType(Config.TemplateType.INTERNATIONAL);
        }
    }

    @SuppressWarnings("deprecation")
    public void setLocaleCountry() {
        Config.setLocaleCountry(getApplicationContext().getResources().getConfiguration().locale.getCountry());
    }

    /**
     * Handle the moment when advertising id is ready
     * using event bus
     */
    private void setupDSP(){

        // If the advertising id is already known, the guest is registered at once; otherwise a
        // subscription on the default RxBus waits for the first AdvertisingIdAvailableEvent.
        if(AnalyticsManager.advertisingId!=null){
            DSPManager.registerGuest();
        }else{
            // The subscription is stored in a field so the callback can cancel itself; it exists
            // only while the id is still pending.
            advertisingIdSubscription = RxBus.getInstance().register(AdvertisingIdAvailableEvent.class, new Action1<AdvertisingIdAvailableEvent>() {
                @Override
                public void call(AdvertisingIdAvailableEvent advertisingIdAvailableEvent) {
                    DSPManager.registerGuest();
                    // clean subscription
                    if(advertisingIdSubscription!=null && !advertisingIdSubscription.isUnsubscribed()){
                        // Unsubscribing after the first event makes guest registration one-shot,
                        // so later AdvertisingIdAvailableEvents do not register the guest again;
                        // setting the field to null marks the wait as finished.
                        advertisingIdSubscription.unsubscribe();// stop receiving evens
                        advertisingIdSubscription  = null;
                    }
                }
            });
        }

    }

    @Override
    public Intent getOnboardingIntent(Context context) {
        return LFPOnboardingActivity.createIntent(this);
    }

    public void registerRxBusForAppCenter(){

        // Each of the five App Center event types gets its own handler, which forwards the event
        // unchanged to the matching AppCenterTrackingManager method. The handlers see only events
        // posted to the bus obtained under this same name.
        RxBus appCenterRxBus = RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS");

        // Screen View Event Registration
        appCenterRxBus.register(AppCenterScreenViewEvent.class, new Action1<AppCenterScreenViewEvent>() {
            @Override
            public void call(AppCenterScreenViewEvent appCenterScreenViewEvent) {
                AppCenterTrackingManager.trackScreenViewEvent(appCenterScreenViewEvent);
            }
        });

        // Interaction Event Registration
        appCenterRxBus.register(AppCenterInteractionEvent.class, new Action1<AppCenterInteractionEvent>() {
            @Override
            public void call(AppCenterInteractionEvent appCenterInteractionEvent) {
                AppCenterTrackingManager.trackInteractionEvent(appCenterInteractionEvent);
            }
        });

        // Navigation Event Registration
        appCenterRxBus.register(AppCenterNavigationEvent.class, new Action1<AppCenterNavigationEvent>() {
            @Override
            public void call(AppCenterNavigationEvent appCenterNavigationEvent) {
                AppCenterTrackingManager.trackNavigationEvent(appCenterNavigationEvent);
            }
        });

        // Video Event Registration
        appCenterRxBus.register(AppCenterVideoEvent.class, new Action1<AppCenterVideoEvent>() {
            @Override
            public void call(AppCenterVideoEvent appCenterVideoEvent) {
                AppCenterTrackingManager.trackVideoEvent(appCenterVideoEvent);
            }
        });

        // Ad Impression Event Registration
        appCenterRxBus.register(AppCenterAdImpressionEvent.class, new Action1<AppCenterAdImpressionEvent>() {
            @Override
            public void call(AppCenterAdImpressionEvent appCenterAdImpressionEvent) {
                AppCenterTrackingManager.trackAdImpressionEvent(appCenterAdImpressionEvent);
            }
        });
    }

    public void registerRxBusForFirebaseAnalytics(){
        // Follows the App Center pattern for three event types, sending screen view, user
        // interaction and navigation events to the matching FirebaseTrackingManager methods; this
        // bus has no video or ad impression handler.
        RxBus firebaseRxBus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");

        firebaseRxBus.register(FirebaseScreenViewEvent.class, new Action1<FirebaseScreenViewEvent>() {
            @Override
            public void call(FirebaseScreenViewEvent firebaseScreenViewEvent) {
                FirebaseTrackingManager.trackScreenViewEvent(firebaseScreenViewEvent);
            }
        });

        // Interaction Event Registration

        firebaseRxBus.register(FirebaseUserInteractionEvent.class, new Action1<FirebaseUserInteractionEvent>() {
            @Override
            public void call(FirebaseUserInteractionEvent firebaseUserInteractionEvent) {
                FirebaseTrackingManager.trackUserInteractionEvent(firebaseUserInteractionEvent);
            }
        });

        // Navigation Event Registration

        firebaseRxBus.register(FirebaseNavigationEvent.class, new Action1<FirebaseNavigationEvent>() {
            @Override
            public void call(FirebaseNavigationEvent firebaseNavigationEvent) {
                FirebaseTrackingManager.trackNavigationEvent(firebaseNavigationEvent);
            }
        });
    }

    public void registerRxBusForLfpMenuAnalytics(){
        RxBus bottomBarRxBus = RxBus.getNamedInstance("LFP_MENU_TRACKING_BUS");
        // Each menu item event fans out to both trackers, Firebase first and then App Center, so a
        // single menu tap is recorded in both.
        bottomBarRxBus.register(LfpMenuItemAnalyticsEvents.class, new Action1<LfpMenuItemAnalyticsEvents>() {
            @Override
            public void call(LfpMenuItemAnalyticsEvents lfpMenuItemAnalyticsEvents) {

                // Send event to firebase
                FirebaseTrackingManager.trackMenuAnalytics(lfpMenuItemAnalyticsEvents);

                // Send event to AppCenter
                AppCenterTrackingManager.trackMenuAnalytics(lfpMenuItemAnalyticsEvents);

            }
        });
    }

}
