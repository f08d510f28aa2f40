/*
 * Hosts a mixed media list fragment built from intent extras. It reads every extra before calling
 * super.onCreate, so the fields hold their final values before any base-class setup runs.
 * populateViews passes the media path, card path and tracking name to the fragment.
 * populateTitlebar applies an optional title. When a non-empty tracking name is given, screen
 * views are posted to the App Center and Firebase buses. The analytics major defaults to AGGREGATE
 * unless an extra overrides it.
 */
package com.belravel.nba.mobile.media;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.home.fragment.MixedMediaListFragment;

public class MixedMediaListActivity extends YinzMenuActivity {
    public static final String EXTRA_MEDIA_PATH = "Activity extra media path";
    public static final String EXTRA_CARD_PATH = "Activity extra card path";
    public static final String EXTRA_TITLE = "Activity extra title";
    public static final String EXTRA_MAJOR = "Activity extra major resource";
    public static final String EXTRA_HOCKEY_APP_MAJOR = "Activity extra hockey app major resource";

    /**
     * The paths default to empty strings, and those empty strings are what reach the fragment when
     * no extra is supplied.
     */
    private String mediaPath = "";
    private String cardPath = "";
    private String title;
    private String major = "AGGREGATE";
    /**
     * An empty value turns off trackScreenViews in onCreate, and it is also passed to the fragment
     * as is.
     */
    private String hockeyAppMajor = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if(getIntent().hasExtra(EXTRA_TITLE)){
            title = getIntent().getStringExtra(EXTRA_TITLE);
        }

        if(getIntent().hasExtra(EXTRA_MEDIA_PATH)){
            mediaPath = getIntent().getStringExtra(EXTRA_MEDIA_PATH);
        }

        if(getIntent().hasExtra(EXTRA_CARD_PATH)){
            cardPath = getIntent().getStringExtra(EXTRA_CARD_PATH);
        }

        if(getIntent().hasExtra(EXTRA_MAJOR)){
            major = getIntent().getStringExtra(EXTRA_MAJOR);
        }

        if(getIntent().hasExtra(EXTRA_HOCKEY_APP_MAJOR)){
            hockeyAppMajor = getIntent().getStringExtra(EXTRA_HOCKEY_APP_MAJOR);
        }

        if (!TextUtils.isEmpty(hockeyAppMajor)){
            trackScreenViews();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        setContentView(R.layout.activity_mixed_media_list);
        com.belravel.nba.mobile.home.fragment.MixedMediaListFragment mediaListFragment = null;
        FragmentManager fManager = getSupportFragmentManager();
        // Reuses a fragment already registered under the tag, for example after recreation, so its
        // state is kept rather than a new one being built.
        mediaListFragment = (MixedMediaListFragment) fManager.findFragmentByTag(MixedMediaListFragment.TAG);
        if(mediaListFragment == null){
            mediaListFragment= MixedMediaListFragment.newInstance(mediaPath, cardPath, hockeyAppMajor);
        }
        FragmentTransaction fTransaction = fManager.beginTransaction();
        fTransaction.replace(R.id.mixed_media_list_frame, mediaListFragment, MixedMediaListFragment.TAG);
        fTransaction.commit();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // With no usable title extra, the title set by the base class stays unchanged.
        if(title != null && !TextUtils.isEmpty(title)){
            setTitle(title);
        }
    }

    /**
     * Each bus receives an event only if its tracking manager reports that it is initialized. The
     * Firebase event gets the tracking name in both of its arguments.
     */
    public void trackScreenViews(){
        if(AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                    .post(new AppCenterScreenViewEvent(hockeyAppMajor));
        }

        if(FirebaseTrackingManager.isIsInitialized()){
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                    .post(new FirebaseScreenViewEvent(hockeyAppMajor, hockeyAppMajor));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return major;
    }

}
