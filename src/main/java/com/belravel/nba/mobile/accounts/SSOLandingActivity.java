/*
 * Builds its layout in code from two intent extras, a feature id and a yc link, and listens on the
 * RxBus for UserSSOEvent until it is destroyed. Each logged-in event re-checks whether the feature
 * is authenticated, or the user when the feature is not an SSO feature. Only then is the link
 * resolved and the screen finished. The cancel button closes the screen without a redirect.
 */
package com.belravel.nba.mobile.accounts;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.events.UserSSOEvent;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import rx.Subscription;
import rx.functions.Action1;

/**
 * The framework's sign-in landing page for a feature, used when the app installs no landing page
 * of its own: it shows the feature's promo text and the accounts the feature needs, and once the
 * user is signed in with them it opens the link it was given and closes.
 */
public class SSOLandingActivity extends AppCompatActivity {
    public static final String EXTRA_FEATURE_ID = "sso feature id";
    public static final String EXTRA_YC_URL = "sso feature ycurl";

    private Subscription ssoSubscription;
    private String featureId;
    private String redirectUrl;

    /**
     * Subclasses can read the feature id and the link under other extra keys by overriding these
     * two getters.
     */
    protected String getFeatureExtraKey() {
        return EXTRA_FEATURE_ID;
    }

    protected String getUrlExtraKey() {
        return EXTRA_YC_URL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        featureId = getIntent().getStringExtra(getFeatureExtraKey());
        redirectUrl = getIntent().getStringExtra(getUrlExtraKey());
        // An absent id becomes empty, so the config lookups below get a non-null key.
        if (featureId == null) featureId = "";

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels: at a density of 2.0 the padding is 32 px.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);

        SSOConfigData.PromoConfig promo = BelravelAccountManager.getLandingPromoConfig(featureId);
        addText(content, promo.title, 20);
        addText(content, promo.text, 16);
        SSOConfigData.SSOFeature feature = BelravelAccountManager.getSSOConfig().features.get(featureId);
        // A feature missing from the SSO config lists no accounts, but the promo text still shows.
        if (feature != null) {
            for (SSOConfigData.AuthAccount account : feature.requiredAccounts) addText(content, account.title, 14);
            for (SSOConfigData.AuthAccount account : feature.optionalAccounts) addText(content, account.title, 14);
        }
        Button close = new Button(this);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> finish());
        content.addView(close);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ssoSubscription = RxBus.getInstance().register(UserSSOEvent.class, new Action1<UserSSOEvent>() {
            @Override
            public void call(UserSSOEvent event) {
                // Events arrive on whatever thread posts them, so the view work moves to the UI
                // thread; logged-out events are ignored.
                if (event.loggedIn) runOnUiThread(() -> onSignedIn());
            }
        });
    }

    private void addText(LinearLayout content, String text, int sizeSp) {
        // Null or empty text adds no view, so a missing promo field leaves no blank line.
        if (TextUtils.isEmpty(text)) return;
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(sizeSp);
        content.addView(view);
    }

    private void onSignedIn() {
        boolean ready = BelravelAccountManager.isSSOFeature(featureId)
                ? BelravelAccountManager.isFeatureAuthenticated(featureId)
                : BelravelAccountManager.isUserAuthenticated();
        // A sign-in that does not yet cover the feature leaves the page open for the next event.
        if (!ready) return;
        if (!TextUtils.isEmpty(redirectUrl)) YCUrlResolver.get().resolveUrl(new YCUrl(redirectUrl), this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here keeps later events from calling onSignedIn on a destroyed activity.
        if (ssoSubscription != null) ssoSubscription.unsubscribe();
        super.onDestroy();
    }
}
