/*
 * Shows the signed-in user's AVET digital subscription: profile text from the "AVET" profile
 * segment and a QR image loaded with Picasso from the sign-on server's barcode path. onCreate
 * builds the barcode URL and starts the image load, while populateViews fetches the profile, posts
 * screen-view events and shows the spinner. The account manager's isDontUseCachedQRCaode flag
 * decides whether the image must come fresh from the network or may come from cache first, and a
 * successful fresh load clears it. Tapping qrReload always forces a fresh load.
 */
package com.belravel.lfp.accounts.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.util.config.Config;

public class AvetDigitalSubscriptionActivity extends YinzMenuActivity{

    @BindView(R.id.avet_digital_subscription_title)
    TextView subscriptionTitle;

    @BindView(R.id.avet_user_name)
    TextView fullName;

    @BindView(R.id.avet_member_type)
    TextView memberType;

    @BindView(R.id.avet_digital_qr_image)
    ImageView qrImage;

    @BindView(R.id.avet_digital_reload)
    TextView qrReload;

    @BindView(R.id.avet_section_seat_details)
    TextView seatDetails;

    Context mContext;

    /**
     * Set by the success callback of fetchProfileData and null until then; updateViews is only
     * reached after a non-null check.
     */
    ProfileData profileData;

    /**
     * Sign-on server URL with the barcode path appended, built once in onCreate while still null.
     */
    String barCodeBaseUrl;

    /**
     * Base URL plus the application query parameter; every Picasso load here uses this same
     * string, so cached and fresh loads address the same image.
     */
    String barcodeUrl;

    private Unbinder unbinder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lfp_avet_digital_subscription_activity);

        // Binding must follow setContentView, because the generated binder looks up the six views
        // in the window's decor view and throws if any is missing.
        unbinder = ButterKnife.bind(this);

        if (barCodeBaseUrl == null) {
            // The base comes from the resource named "signon_server_url", looked up by name at
            // runtime, and LOADING_PATH_BARCODE is appended by plain string concatenation, so any
            // separating slash must come from the resources themselves.
            barCodeBaseUrl = resources.getString(ResourceCache.retrieveStringResourceId(this, "signon_server_url"));
            barCodeBaseUrl += resources.getString(R.string.LOADING_PATH_BARCODE);
        }

        Uri.Builder builder = Uri.parse(barCodeBaseUrl).buildUpon();
        builder.appendQueryParameter("application", Config.APP_ID);

        barcodeUrl = builder.build().toString();

        // When the flag is set, the load skips Picasso's memory cache lookup; otherwise a cached
        // copy is tried before the network.
        if (BelravelAccountManager.isDontUseCachedQRCaode()) {
            getQRImage();
        }else {
            getCachedQRImage();
        }

        qrReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getQRImage();
            }
        });
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        // The profile fetch is asynchronous, and the spinner shown at the end of this method is
        // hidden by the QR image callbacks or by a profile failure.
        fetchProfileData();
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
        postShowSpinner();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(getResources().getString(R.string.digital_subscription));
    }

    private void fetchProfileData(){
        BelravelAccountManager.getProfileSegment("AVET", new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, final Object object) {
                // The result is cast to ProfileData, so a different object type throws
                // ClassCastException here; view updates are posted to the UI thread because view
                // setters must run there.
                profileData = (ProfileData) object;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(profileData != null){
                            updateViews();
                        }
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType type, int code, SSOErrorResponse errorResponse) {
                // Failure hides the spinner and shows an error dialog whose only button dismisses
                // it; the text views keep their layout values.
                postHideSpinner();
                new AlertDialog.Builder(AvetDigitalSubscriptionActivity.this)
                        .setTitle(R.string.error)
                        .setMessage("There was an issue retrieving your Digital Subscription. Please try again later.")
                        .setPositiveButton(com.unity3d.player.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    private void updateViews(){
        // Each line fills a resource format string: two values for the name line, one for the
        // member type, and three for zone, row and seat; String.format ignores values beyond the
        // placeholders.
        fullName.setText(String.format(getString(R.string.avet_member_digital_subscribed), profileData.getAvetName(), profileData.getKeyAvetSocio()));
        memberType.setText(String.format(getString(R.string.member_type_text), profileData.getKeyAvetSubscriptionType()));
        seatDetails.setText(String.format(getString(R.string.avet_member_seat_details), profileData.getKeyAvetZone(), profileData.getAvetRow(), profileData.getAvetSeat()));
    }

    /**
     * Fresh load: MemoryPolicy.NO_CACHE skips the memory cache lookup, while the network policy
     * stays at its default.
     */
    private void getQRImage(){
        postShowSpinner();

        Picasso.get()
                .load(barcodeUrl)
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(qrImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Clearing the flag once a fresh image is shown lets later openings take
                        // the cache-first path again.
                        BelravelAccountManager.setDontUseCachedQRCaode(false);

                        postHideSpinner();
                        qrImage.setVisibility(ImageView.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        postHideSpinner();
                        new AlertDialog.Builder(AvetDigitalSubscriptionActivity.this)
                                .setTitle(R.string.error)
                                .setMessage("There was an issue retrieving your Digital Subscription. Please try again later.")
                                .setPositiveButton(com.unity3d.player.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.cancel();
                                    }
                                })
                                .create()
                                .show();
                    }
                });
    }

    /**
     * Cache-first load: NetworkPolicy.OFFLINE allows only cached copies, so when none exists
     * onError fires and a normal load with default policies is tried; the error dialog appears
     * only if that also fails.
     */
    private void getCachedQRImage(){
        Picasso.get()
                .load(barcodeUrl)
                .networkPolicy(NetworkPolicy.OFFLINE)
                .into(qrImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        postHideSpinner();
                        qrImage.setVisibility(ImageView.VISIBLE);
                    }

                    @Override
                    public void onError(Exception e) {
                        postShowSpinner();
                        Picasso.get()
                                .load(barcodeUrl)
                                .into(qrImage, new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        postHideSpinner();
                                        qrImage.setVisibility(ImageView.VISIBLE);
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        postHideSpinner();
                                        new AlertDialog.Builder(AvetDigitalSubscriptionActivity.this)
                                                .setTitle(R.string.error)
                                                .setMessage("There was an issue retrieving your Digital Subscription. Please try again later.")
                                                .setPositiveButton(com.unity3d.player.R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.cancel();
                                                    }
                                                })
                                                .create()
                                                .show();
                                    }
                                });

                    }
                });
    }

    public void trackScreenViewForAppCenter() {
        // The event is posted only when the AppCenter tracking manager reports it is initialized;
        // otherwise this screen view is dropped, not queued.
        if(AppCenterTrackingManager.isIsInitialized()) {
            String screenName = "Abonados_AbonoDigital";
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(screenName));
        }
    }

    public void trackScreenViewForFirebase() {

        // Uses the same screen name as the AppCenter event, plus a screen class, on the separate
        // Firebase bus, and is likewise skipped until that manager is initialized.
        if(FirebaseTrackingManager.isIsInitialized()){

            String screenName =  "Abonados_AbonoDigital";
            String screenClass = "Abonados";

            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(screenName, screenClass));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "AVET_BARCODE";
    }
}
