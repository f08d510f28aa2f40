package com.belravel.common.android.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.ui.IconButton;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.ui.YinzTitlebar;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.lfp.alc.R;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's screens. It owns the chrome every screen shares (title bar, spinner and a
 * content frame that setContentView fills), calls populateViews() and populateTitlebar() once
 * from onCreate, reports lifecycle events to the registered extensions, and carries the
 * analytics names and the league override of the screen.
 */
public abstract class YinzActivity extends AppCompatActivity implements View.OnClickListener {

    /** Extra naming the league whose feeds the screen loads (spelling kept: senders use it). */
    public static final String EXTRA_LEAGUE_PARAM = "yinz actvity extra league param";

    private static final List<ActivityLifecycleExtension> lifecycleExtensions = new ArrayList<>();

    protected YinzTitlebar titlebar;
    protected LayoutInflater inflate;
    protected Resources resources;
    protected ProgressSpinner spinner;
    protected View spinnerFrame;
    protected ViewGroup contentFrame;
    protected Handler mainHandler;
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    protected String leagueParam;
    /** Reports named events of this screen under its analytics names. */
    protected AnalyticsInterface analyticsInterface = new AnalyticsInterface() {
        @Override
        public void trackEvent(String event) {
            AnalyticsManager.registerEvent(getAnalyticsMajorString(), getAnalyticsMinorString(), event);
        }
    };

    private String currentTab;
    private String pageViewKey;
    private boolean chromeInstalled;

    /** Hooks run for every YinzActivity, e.g. to start SDKs when a given screen is created. */
    public interface ActivityLifecycleExtension {
        void onActivityCreated(Activity activity);

        void onActivityDestroyed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityStarted(Activity activity);

        void onActivityStopped(Activity activity);
    }

    public interface AnalyticsInterface {
        void trackEvent(String event);
    }

    public static void registerLifecycleExtension(ActivityLifecycleExtension extension) {
        synchronized (lifecycleExtensions) {
            if (extension != null && !lifecycleExtensions.contains(extension)) {
                lifecycleExtensions.add(extension);
            }
        }
    }

    private static List<ActivityLifecycleExtension> extensions() {
        synchronized (lifecycleExtensions) {
            return new ArrayList<>(lifecycleExtensions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflate = LayoutInflater.from(this);
        resources = getResources();
        mainHandler = new Handler(Looper.getMainLooper());
        if (getIntent() != null && getIntent().hasExtra(EXTRA_LEAGUE_PARAM)) {
            leagueParam = getIntent().getStringExtra(EXTRA_LEAGUE_PARAM);
        }
        if (getLockToPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        installChrome();
        for (ActivityLifecycleExtension e : extensions()) {
            e.onActivityCreated(this);
        }
        populateViews();
        populateTitlebar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ActivityLifecycleExtension e : extensions()) {
            e.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPageView();
        for (ActivityLifecycleExtension e : extensions()) {
            e.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        endPageView();
        for (ActivityLifecycleExtension e : extensions()) {
            e.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        for (ActivityLifecycleExtension e : extensions()) {
            e.onActivityStopped(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        super.onDestroy();
        for (ActivityLifecycleExtension e : extensions()) {
            e.onActivityDestroyed(this);
        }
    }

    /** The layout holding the shared chrome; it must have the content_frame the screens fill. */
    protected int getChromeLayoutId() {
        return R.layout.yinz_activity;
    }

    private void installChrome() {
        if (chromeInstalled) {
            return;
        }
        chromeInstalled = true;
        super.setContentView(getChromeLayoutId());
        contentFrame = findViewById(R.id.content_frame);
        titlebar = findViewById(R.id.yinz_titlebar);
        spinnerFrame = findViewById(R.id.yinz_menu_activity_spinner_frame);
        spinner = findViewById(R.id.yinz_menu_activity_spinner);
        if (titlebar != null) {
            setSupportActionBar(titlebar);
        }
    }

    /** Puts the screen's layout into the content frame, under the title bar and the spinner. */
    @Override
    public void setContentView(int layoutResID) {
        installChrome();
        contentFrame.removeAllViews();
        inflate.inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        installChrome();
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        installChrome();
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    /** Builds the screen's views; called once from onCreate. */
    protected void populateViews() {
    }

    /**
     * Fills the title bar; called once from onCreate after populateViews(). A screen opened from
     * another one gets a back button.
     */
    protected void populateTitlebar() {
        if (titlebar != null && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getTitle());
            if (!isTaskRoot() && titlebar.findViewById(R.id.yinz_titlebar_back) == null) {
                IconButton back = new IconButton(this);
                back.setId(R.id.yinz_titlebar_back);
                back.setImageResource(R.drawable.yinz_titlebar_back);
                back.setOnClickListener(this);
                titlebar.setAdditionalLeftView(back, true);
            }
        }
    }

    /** A title set after the bar is built (setTitle) shows in the bar too. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titlebar != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public boolean getLockToPortrait() {
        return false;
    }

    public void showSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    public void hideSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    /** showSpinner() from any thread. */
    public void postShowSpinner() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showSpinner();
            }
        });
    }

    /** hideSpinner() from any thread. */
    public void postHideSpinner() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
            }
        });
    }

    /** Spins the title bar's right icon button (the refresh button where there is one). */
    protected void animateRefreshButton() {
        if (titlebar != null && titlebar.getRightIconButton() != null) {
            RotateAnimation spin = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            spin.setDuration(800);
            titlebar.getRightIconButton().animateIcon(spin);
        }
    }

    /** The title bar's back button returns; other clicks are the subclasses' own. */
    @Override
    public void onClick(View v) {
        if (v != null && v.getId() == R.id.yinz_titlebar_back) {
            onBackPressed();
        }
    }

    /** A page view of the screen (its analytics names) lasts while it is resumed. */
    private void startPageView() {
        String major = getAnalyticsMajorString();
        if (major == null || pageViewKey != null) {
            return;
        }
        String minor = getAnalyticsMinorString();
        pageViewKey = AnalyticsManager.startPageView(major, minor, major + "/" + (minor == null ? "" : minor + "/"),
                BaseConfig.MULTIPLE_URLS ? BaseConfig.CURRENT_URL_ID : null);
    }

    private void endPageView() {
        if (pageViewKey != null) {
            AnalyticsManager.endPageView(pageViewKey);
            pageViewKey = null;
        }
    }

    /**
     * A tab of the screen became current: it is the analytics minor name from now on, and the
     * page view of the previous tab ends.
     */
    public void registerTabChange(String tab) {
        if (tab == null || tab.equals(currentTab)) {
            return;
        }
        currentTab = tab;
        if (pageViewKey != null) {
            endPageView();
            startPageView();
        }
    }

    /** String resource naming the screen for analytics; 0 when the screen names itself. */
    protected int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        int res = getAnalyticsMajorResource();
        return res != 0 ? getString(res) : null;
    }

    public String getAnalyticsMinorString() {
        return currentTab;
    }

    /** The league named by the EXTRA_LEAGUE_PARAM extra, or null for the app's own. */
    public String getOverrideLeagueString() {
        return leagueParam;
    }
}
