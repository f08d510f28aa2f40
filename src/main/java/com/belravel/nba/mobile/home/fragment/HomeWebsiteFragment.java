/*
 * Shows a web page in a WebView that the fragment builds itself, with JavaScript and DOM storage
 * on. The url comes from getUrl, which reads the arguments written by newInstance unless a
 * subclass overrides it. The WebView lives from onCreateView until onDestroyView, where it is
 * destroyed and dropped. The analytics major, read from the arguments with "WEB" as fallback, is
 * the screen name posted by the two tracking methods, each on its own named RxBus and only while
 * its tracker reports initialized.
 */
package com.belravel.nba.mobile.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;

/**
 * A tab showing a web page (e.g. the club's history); its analytics major names the screen views
 * the host reports when the tab shows.
 */
public class HomeWebsiteFragment extends YinzSupportFragment {

    /**
     * Argument keys; newInstance writes under them and getUrl and getAnalyticsMajorString read
     * them back, so they must stay in step.
     */
    private static final String ARG_URL = "website url";
    private static final String ARG_MAJOR = "website analytics major";

    /**
     * Set in onCreateView and destroyed and cleared in onDestroyView, so it is null whenever the
     * fragment has no view.
     */
    private WebView webView;

    public static HomeWebsiteFragment newInstance(String url, String analyticsMajor) {
        HomeWebsiteFragment fragment = new HomeWebsiteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_MAJOR, analyticsMajor);
        fragment.setArguments(args);
        return fragment;
    }

    /** The page shown; the arguments' url. */
    protected String getUrl() {
        // Gives null when the fragment has no arguments or no url; onCreateView then returns a
        // blank web view.
        return getArguments() == null ? null : getArguments().getString(ARG_URL);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // No screen spinner for the page: one that never reports finished would leave the screen covered.
        webView.setWebViewClient(new WebViewClient());
        String url = getUrl();
        // A null or empty url loads nothing, but the empty WebView is still returned as the view.
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Guarded so that a view that was never created, or was already torn down, is not
        // destroyed twice.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    @Override
    public String getAnalyticsMajorString() {
        String major = getArguments() == null ? null : getArguments().getString(ARG_MAJOR);
        // Missing arguments, a missing major and an empty one all give "WEB"; for example
        // newInstance(url, "") is reported as "WEB".
        return major == null || major.isEmpty() ? "WEB" : major;
    }

    /**
     * Posts a screen view named by the major only when App Center is initialized; otherwise
     * nothing is sent.
     */
    public void trackWebviewScreenViewForAppCenter(Object data) {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(getAnalyticsMajorString()));
        }
    }

    /**
     * Same as the App Center method, for Firebase, with "Webview" as the second value of the
     * event.
     */
    public void trackWebviewScreenViewForFirebase(Object data) {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getAnalyticsMajorString(), "Webview"));
        }
    }
}
