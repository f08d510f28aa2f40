/*
 * Shows a subscriber section screen. It reads a title, a config file name and analytics values
 * from the launching intent, then extends RxLoadingActivity: getLoadingUrlObservable supplies the
 * config name and getClazz makes Node the result type. When the parsed config arrives in
 * onDataAvailable, its Item nodes fill a RecyclerView, and the "AVET" profile segment is requested
 * from BelravelAccountManager. A successful request fills the name, subscription, tenure and seat
 * views on the UI thread. The activity hands itself to the list adapter, and unlink results come
 * back through the UnlinkListener methods.
 */
package com.belravel.lfp.accounts.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.accounts.AvetLoginActivity;
import com.belravel.lfp.accounts.adapters.SubscribersSubmenuAdapter;
import com.belravel.lfp.accounts.listener.UnlinkListener;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import rx.Observable;

public class SubscribersSectionActivity extends RxLoadingActivity<Node> implements UnlinkListener {

    /**
     * Keys for the launching intent's extras; SubscribersSectionResolver fills the title, config
     * and major-res keys when it builds the intent.
     */
    public static final String EXTRA_TITLE = "SubscribersSection activity extra title";
    public static final String EXTRA_CONFIG = "SubscribersSection activity extra config file";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "SubscribersSection activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "SubscribersSection activity extra analytics minor res";

    protected String page_title, analyticsMajorRes, analyticsMinorRes;
    protected ArrayList<Node> rows;
    protected String config_filename;
    private RecyclerView recyclerView;
    private TextView sectionTitle;
    private TextView fullName;
    private TextView subscriptionInfo;
    private TextView subscriptionTenure;
    private TextView seatDetails;
    /**
     * Null until the profile request succeeds; it is assigned in the account callback and read in
     * updateViews on the UI thread.
     */
    ProfileData profileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that config_filename is already set if the base
        // class starts loading during its own onCreate.
        Intent intent = getIntent();
        page_title = intent.getStringExtra(EXTRA_TITLE);
        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        analyticsMinorRes = intent.getStringExtra(EXTRA_ANALYTICS_MINOR_RES);
        config_filename = intent.getStringExtra(EXTRA_CONFIG);
        super.onCreate(savedInstanceState);
        // A missing or empty title falls back to the default subscriber section string.
        if (TextUtils.isEmpty(page_title)) {
            setTitle(R.string.avet_subscriber_section_title);
        } else {
            setTitle(page_title);
        }
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // The layout is set here rather than in onCreate, so the view fields below are only
        // non-null once populateViews has run, and onDataAvailable and updateViews depend on them.
        setContentView(R.layout.lfp_avet_subscriber_section_activity);
        recyclerView = findViewById(R.id.avet_submenu_recyclerview);
        sectionTitle = findViewById(R.id.avet_section_title);
        fullName = findViewById(R.id.avet_section_full_name);
        subscriptionInfo = findViewById(R.id.avet_section_subscription_info);
        seatDetails = findViewById(R.id.avet_section_seat_details);
        subscriptionTenure = findViewById(R.id.avet_section_member_tenure);

        // Screen views are posted each time populateViews runs, but only to trackers that are
        // already initialised.
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
    }

    @Override
    protected void onDataAvailable(Node node) {
        // The profile request runs asynchronously, so the spinner shown next stays up after the
        // list is built until the success callback hides it.
        fetchProfileData();
        showSpinner();
        ArrayList<Node> subItems;
        // The config may wrap its entries in an "Items" element or list "Item" children directly;
        // both shapes give the same list of Item nodes.
        if (node.hasChildWithName("Items"))
            subItems = node.getChildWithName("Items").getChildrenWithName("Item");
        else
            subItems = node.getChildrenWithName("Item");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new SubscribersSubmenuAdapter(subItems, this));
        postHideSpinner();
    }


    /**
     * On success the result is cast to ProfileData and the view update is posted with
     * runOnUiThread, so it runs on the main thread whichever thread delivers the callback.
     */
    private void fetchProfileData() {
        BelravelAccountManager.getProfileSegment("AVET", new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object result) {
                profileData = (ProfileData) result;
                SubscribersSectionActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideSpinner();
                        // A null profile leaves the views untouched. A ParseException from the
                        // start date stops updateViews after title, name and subscription are set,
                        // so the seat details stay unset.
                        if (profileData != null) {
                            try {
                                updateViews();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType type, int error, SSOErrorResponse errorResponse) {
                // The failure path shows the SSO error's title and message with an OK button that
                // does nothing.
                Popup.actionPopup(SubscribersSectionActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {

                    }
                }, "OK");
            }
        });
    }

    private void updateViews() throws ParseException {
        sectionTitle.setText(getString(R.string.avet_subscriber_section_app_title) + " " + getString(com.unity3d.player.R.string.app_name));
        fullName.setText(profileData.getAvetName());
        String accountType;
        // The account type is given a trailing space only when present, so "Gold" yields "Gold "
        // before the subscribed text, while an empty type adds no leading space.
        if (TextUtils.isEmpty(profileData.getKeyAvetAccountType())) {
            accountType = "";
        } else {
            accountType = profileData.getKeyAvetAccountType() + " ";
        }
        subscriptionInfo.setText(String.format("%s%s", accountType, String.format(getString(R.string.avet_member_subscribed), profileData.getKeyAvetSocio())));
        // Tenure is shown only when a start date exists; it must match dd/MM/yyyy, for example
        // "15/03/2010", or parse throws.
        if (!TextUtils.isEmpty(profileData.getAvetSubscriptionStartDate())) {
            DateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            Date now = format.parse(profileData.getAvetSubscriptionStartDate());
            String duration = getTimeDiference(now);
            String tenure = String.format(getString(R.string.tenure), duration);
            subscriptionTenure.setText(tenure);
        }
        String seatInfo = String.format(getString(R.string.avet_member_seat_details), profileData.getKeyAvetZone(), profileData.getAvetRow(), profileData.getAvetSeat());
        seatDetails.setText(seatInfo);
    }

    /**
     * Takes the absolute gap to now in whole days, so a future date counts too. Over 365 days it
     * reports years (days/365), over 30 days months (days/30), otherwise days, using the plural
     * string only when the count exceeds 1. For example, 800 days gives 2 years, 400 days gives 1
     * year, 45 days gives 1 month, and 0 days uses the singular day string.
     */
    private String getTimeDiference(Date docTimeDate) {
        long diffInMillies = Math.abs(docTimeDate.getTime() - System.currentTimeMillis());
        // 1000*60*60*24 is 86,400,000 ms per day, which still fits in int arithmetic; the division
        // truncates partial days.
        int days = (int) (diffInMillies / (1000 * 60 * 60 * 24));
        if (days > 365) {
            int year = days / 365;
            if (year > 1) {
                return String.format(getString(R.string.years), year);
            } else {
                return String.format(getString(R.string.year), year);
            }
        }
        if (days > 30) {
            int month = days / 30;
            if (month > 1) {
                return String.format(getString(R.string.months), month);
            } else {
                return String.format(getString(R.string.month), month);
            }
        }

        if (days > 1) {
            return String.format(getString(R.string.days), days);
        } else {
            return String.format(getString(R.string.day), days);
        }
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (!TextUtils.isEmpty(config_filename)) {
                    return config_filename;
                } else {
                    return getString(R.string.sth_hub_avet_config_file);
                }
            }
        });
    }

    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    public void onUnlinkSuccess() {
        Intent intent = new Intent(this, AvetLoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onUnlinkFailure(String title, String message) {
        Popup.actionPopup(this, title, message, new Runnable() {
            @Override
            public void run() {

            }
        }, "OK");
    }

    /**
     * Posts an "Abonados" screen view on the named App Center bus, but only once that tracker
     * reports it is initialised.
     */
    public void trackScreenViewForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus appCenterBus = RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS");
            appCenterBus.post(new AppCenterScreenViewEvent("Abonados"));
        }
    }

    /**
     * Same as the App Center event, but on the Firebase bus, with "Abonados" as both event values.
     */
    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus firebaseBus = RxBus.getNamedInstance("FIREBASE_TRACKING_BUS");
            firebaseBus.post(new FirebaseScreenViewEvent("Abonados", "Abonados"));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SUBSCRIPTION_SECTION";
    }
}
