/*
 * Shows and edits the signed-in user's "AVET" profile segment. populateViews starts an
 * asynchronous fetch through BelravelAccountManager, stores the result in profileData and copies
 * it into the form in updateViews. Tapping the custom title bar runs saveProfile. It compares each
 * field with profileData, writes changed and valid values back with the "AVET" tag, and uploads
 * the segment when anything changed. Gender comes from a separate picker activity through
 * onActivityResult. Screen views and the save interaction are posted as tracking events on named
 * RxBus instances.
 */
package com.belravel.lfp.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.braintree.data.Product;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ProfileData;

public class AvetUserProfileDataActivity extends YinzMenuActivity {

    TextView first_name;
    TextView last_name;
    EditText profile_location;
    EditText street;
    EditText flat_number;
    EditText flat_stairs;
    EditText flat_floor;
    EditText postal_code;
    EditText email_edit;
    EditText mobile_edit;
    TextView gender;
    TextView subscriber_type;
    View genderFrame;

    /**
     * Loaded profile segment. It is the baseline that saveProfile and the validators compare
     * against, and the object that changed values are written into before upload.
     */
    ProfileData profileData;
    /**
     * Gender code shown in the form, "M" or "F" for the two labelled cases; filled from the
     * profile and replaced by the picker's result.
     */
    String genderText = "";
    /**
     * The gender picker is started with REQUEST_CODE - 1, which is 2, and onActivityResult checks
     * for that same value.
     */
    int REQUEST_CODE = 3;
    Product product;
    /**
     * Set when any field differs from profileData during saveProfile. It is cleared only after a
     * successful upload, so after a failure the next tap sends the segment again even if nothing
     * else was edited.
     */
    boolean enableSave = false;
    /**
     * Optional title-bar text passed in the launching intent under EXTRA_TITLE.
     */
    private String title;

    /**
     * Intent extra key for the title; if it is absent or empty, the title bar falls back to the
     * personal-information string.
     */
    public static final String EXTRA_TITLE = "DSP User Account activity title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();

        // The title is stored before super.onCreate so it is already set when the base class's
        // setup calls populateTitlebar.
        title = intent.getStringExtra(EXTRA_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews() {
        super.populateViews();

        setContentView(R.layout.lfp_subscription_personal_info);
        // Starts the asynchronous profile request. Its result reaches the form through
        // updateViews, which uses the view fields looked up below.
        fetchProfile();

        first_name = (TextView) findViewById(R.id.lfp_profile_first_name);
        last_name = (TextView) findViewById(R.id.lfp_profile_last_name);
        profile_location = (EditText) findViewById(R.id.lfp_profile_location);
        mobile_edit = (EditText) findViewById(R.id.lfp_profile_telephone);
        street = (EditText) findViewById(R.id.lfp_profile_street);
        flat_number = (EditText) findViewById(R.id.lfp_profile_address_flat);
        flat_stairs = (EditText) findViewById(R.id.lfp_profile_address_stairs);
        flat_floor = (EditText) findViewById(R.id.lfp_profile_address_floor);

        postal_code = (EditText) findViewById(R.id.lfp_profile_postal);
        subscriber_type = (TextView) findViewById(R.id.lfp_subscriber_type);
        email_edit = (EditText) findViewById(R.id.lfp_profile_email);
        gender = (TextView) findViewById(R.id.lfp_profile_gender);
        genderFrame = findViewById(R.id.user_gender);
        genderFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same extra key carries the current gender to the picker and carries the
                // chosen gender back in onActivityResult.
                Intent intent = new Intent(AvetUserProfileDataActivity.this, UserGenderSelect.class);
                intent.putExtra("DSP User Gender activity", genderText);
                startActivityForResult(intent, REQUEST_CODE - 1);
            }
        });

        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        // Both the base-class title bar container and the inflater must exist; otherwise the
        // default title bar is left unchanged.
        if (titlebar != null && inflate != null) {

            View view = inflate.inflate(R.layout.lfp_profile_titlebar, titlebar, false);
            TextView text = (TextView) view.findViewById(R.id.lfp_titlebar_label_text);
            if (!TextUtils.isEmpty(title))
                text.setText(title);
            else
                text.setText(getResources().getString(R.string.personal_information));
            TextView save_point = (TextView) view.findViewById(R.id.icon_text);
            save_point.setText(getResources().getString(R.string.save));

            // The whole inflated bar is clickable, not only the "save" label, and any tap on it
            // runs saveProfile.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveProfile();
                }
            });
            // Existing title bar content is removed first so that only this layout is shown.
            titlebar.removeAllViews();
            titlebar.addView(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == (REQUEST_CODE - 1))
        {
            // The picker may finish without data, for example on back press. The gender is then
            // left as it was.
            if (intent != null && intent.hasExtra("DSP User Gender activity"))
            {
                genderText = intent.getStringExtra("DSP User Gender activity");
                setGender();
            }

        }

    }

    private void setGender() {
        // Only "M" and "F" are matched, ignoring case. Any other code leaves the label's previous
        // text in place.
        if (genderText.equalsIgnoreCase("M"))
            gender.setText(getResources().getString(R.string.male));
        else if(genderText.equalsIgnoreCase("F"))
            gender.setText(getResources().getString(R.string.female));
    }

    /**
     * Blank or invalid email, phone and postal values are never copied into profileData, but the
     * other changed fields still are. For example, if the user edits the street and enters the
     * postal code "1234", only the street is written and uploaded. The success callback then finds
     * the postal code still invalid, shows the invalid-data popup, and restores the stored postal
     * code.
     */
    private void saveProfile() {
        if (profileData != null)
        {


            // Comparisons ignore case, so a change that only alters letter case is not treated as
            // an edit and is not saved.
            if (!profileData.getGender().equalsIgnoreCase(genderText)) {
                enableSave = true;
                profileData.setKeyAvetGender(genderText,"AVET");
            }

            if (!profileData.getKeyAvetLocation().equalsIgnoreCase(profile_location.getText().toString()))
            {
                enableSave = true;
                profileData.setKeyAvetLocation(profile_location.getText().toString(),"AVET");
            }
            // The validators return true for a value equal to the stored one. An unchanged field
            // therefore always passes, and only edited values are pattern-checked.
            if (validateEmail(email_edit.getText().toString()))
            {
                if(!profileData.getKeyAvetEmail().equalsIgnoreCase(email_edit.getText().toString()))
                {
                    enableSave = true;
                    profileData.setKeyAvetEmail(email_edit.getText().toString(),"AVET");
                }
            }
            if (validatePhone(mobile_edit.getText().toString())) {
                if(!profileData.getKeyAvetMobile().equalsIgnoreCase(mobile_edit.getText().toString()))
                {
                    enableSave = true;
                    profileData.setKeyAvetMobile(mobile_edit.getText().toString(),"AVET");
                }
            }
            if (validatePostalCode(postal_code.getText().toString()))
            {
                if(!profileData.getKeyAvetPostalCode().equalsIgnoreCase(postal_code.getText().toString()))
                {
                    enableSave = true;
                    profileData.setKeyAvetPostalCode(postal_code.getText().toString(),"AVET");
                }
            }

            if (!profileData.getKeyAvetAddressStreet().equalsIgnoreCase(street.getText().toString()))
            {
                enableSave = true;
                profileData.setKeyAvetAddressStreet(street.getText().toString(),"AVET");
            }


            if (!profileData.getKeyAvetFlatNumber().equalsIgnoreCase(flat_number.getText().toString()))
            {
                enableSave = true;
                profileData.setKeyAvetFlatNumber(flat_number.getText().toString(),"AVET");
            }

            if (!profileData.getKeyAvetAddressStairs().equalsIgnoreCase(flat_stairs.getText().toString()))
            {
                enableSave = true;
                profileData.setKeyAvetAddressStairs(flat_stairs.getText().toString(),"AVET");
            }

            if (!profileData.getKeyAvetAddressFloor().equalsIgnoreCase(flat_floor.getText().toString()))
            {
                enableSave = true;
                profileData.setKeyAvetAddressFloor(flat_floor.getText().toString(),"AVET");
            }

            if (!profileData.getKeyAvetLocation().equalsIgnoreCase(profile_location.getText().toString()))
            {
                enableSave = true;
                profileData.setKeyAvetLocation(profile_location.getText().toString(),"AVET");
            }

            // Nothing changed. The request is skipped, but invalid edits are still reported so the
            // user sees why the tap did nothing.
            if (enableSave) {


                showSpinner();
                trackInteractionEvent("EditarDatosAbonado",null);
                trackInteractionForFirebase("EditarDatosAbonado",null);

                // Uploads the whole segment from toKeyValuePairs(true), not just the changed keys.
                // The listener runs the popups and resetInvalidData whose work reaches the views
                // on the UI thread.
                BelravelAccountManager.updateProfileSegment("AVET", profileData.toKeyValuePairs(true), new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType requestType, Object resultObj) {
                        postHideSpinner();
                        enableSave = false;
                        // Validity is checked again here because invalid fields were silently
                        // skipped before upload. The user gets either a plain confirmation or the
                        // invalid-data popup for the skipped fields.
                        if (validateEmail(email_edit.getText().toString()))
                        {
                            if (validatePhone(mobile_edit.getText().toString())) {
                                if (validatePostalCode(postal_code.getText().toString())) {

                                        Popup.actionPopup(AvetUserProfileDataActivity.this, getString(R.string.my_profile), getString(R.string.user_profile_updated), new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        }, "OK");



                                }
                                else
                                {


                                    Popup.actionPopup(AvetUserProfileDataActivity.this, getString(R.string.invalid_data), String.format(getString(R.string.invalid_data_description), getInvalidDataString()), new Runnable() {
                                        @Override
                                        public void run() {

                                                resetInvalidData();

                                        }
                                    }, "OK");
                                }
                            }
                            else
                            {

                                Popup.actionPopup(AvetUserProfileDataActivity.this, getString(R.string.invalid_data), String.format(getString(R.string.invalid_data_description), getInvalidDataString()), new Runnable() {
                                    @Override
                                    public void run() {

                                            resetInvalidData();

                                    }
                                }, "OK");

                            }
                        }
                        else
                        {

                            Popup.actionPopup(AvetUserProfileDataActivity.this, getString(R.string.invalid_data), String.format(getString(R.string.invalid_data_description), getInvalidDataString()), new Runnable() {
                                @Override
                                public void run() {

                                    resetInvalidData();

                                }
                            }, "OK");

                        }
                    }

                    @Override
                    public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse errorResponse) {
                        postHideSpinner();
                        // Shows the server-supplied title and message; the entered values stay in
                        // the form and in profileData.
                        Popup.actionPopup(AvetUserProfileDataActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                            @Override
                            public void run() {

                            }
                        }, "OK");
                    }
                });
            } else {

                    if (!validateEmail(email_edit.getText().toString()) || !validatePhone(mobile_edit.getText().toString()) || !validatePostalCode(postal_code.getText().toString())) {

                        Popup.actionPopup(AvetUserProfileDataActivity.this, getString(R.string.invalid_data), String.format(getString(R.string.invalid_data_description), getInvalidDataString()), new Runnable() {
                            @Override
                            public void run() {

                                    resetInvalidData();

                            }
                        }, "OK");
                    }

            }
        }




    }

    /**
     * Builds a comma-separated list of the labels of the fields that fail validation, ending in a
     * period. For example, an invalid email and postal code give "<email label>, <postal label>.".
     * If every field is valid, the result is just ".".
     */
    private String getInvalidDataString() {
        StringBuilder invalidData = new StringBuilder();
        boolean added = false;
        if (!validateEmail(email_edit.getText().toString()))
        {
            invalidData.append(getString(R.string.lfp_email));
            added = true;
        }
        if (!validatePhone(mobile_edit.getText().toString())) {
            if (added)
                invalidData.append(", ");
            invalidData.append(getString(R.string.mobile_phone));
            // The flag needs setting only up to the phone check, because the postal code label is
            // always last.
            added = true;
        }
        if (!validatePostalCode(postal_code.getText().toString())) {
            if (added)
                invalidData.append(", ");
            invalidData.append(getString(R.string.postal_code));
        }
        invalidData.append(".");
        return invalidData.toString();
    }

    /**
     * Each invalid field is replaced with its stored value, so the form matches what was saved.
     * Valid edits are kept. The popup's action may not run on the UI thread, so the work is posted
     * there.
     */
    private void resetInvalidData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!validateEmail(email_edit.getText().toString())) {
                    email_edit.setText(profileData.getKeyAvetEmail());
                }
                if (!validatePhone(mobile_edit.getText().toString())) {
                    mobile_edit.setText(profileData.getKeyAvetMobile());
                }
                if (!validatePostalCode(postal_code.getText().toString())) {
                    postal_code.setText(profileData.getKeyAvetPostalCode());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void showSpinner() {
        // The spinner views belong to the base class. If either is missing, the method does
        // nothing rather than failing.
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.VISIBLE);
            spinner.startAnimation();
        }
    }

    @Override
    public void hideSpinner() {
        if (spinnerFrame != null && spinner != null) {
            spinnerFrame.setVisibility(View.GONE);
            spinner.stopAnimation();
        }
    }

    private void fetchProfile() {
        BelravelAccountManager.getProfileSegment("AVET", new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object resultObj) {
                // The result is cast and stored on the callback's thread, and only the view update
                // is posted to the UI thread. saveProfile does nothing until this has been set.
                profileData = (ProfileData) resultObj;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (profileData != null) {
                            updateViews();
                        }
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse errorResponse) {

                // On a failed fetch, profileData stays null and the form stays empty.
                Popup.actionPopup(AvetUserProfileDataActivity.this, errorResponse.errorTitle, errorResponse.errorMessage, new Runnable() {
                    @Override
                    public void run() {

                    }
                }, "OK");


            }
        });
    }

    private void updateViews() {

        // An empty profile leaves the form untouched, including the fields' layout defaults.
        if (profileData != null && !profileData.isEmpty())
        {
            first_name.setText(profileData.getAvetFirstName());
            // The last-name field shows two profile values, the last name and the surname, joined
            // by a space.
            last_name.setText(profileData.getAvetLastName() + " " + profileData.getAvetSurname());
            subscriber_type.setText(profileData.getKeyAvetSubscriptionType());

            // genderText is seeded from the profile so saveProfile only marks a change after the
            // user picks a different gender.
            genderText = profileData.getKeyAvetGender();
            setGender();

            mobile_edit.setText(profileData.getKeyAvetMobile());
            email_edit.setText(profileData.getKeyAvetEmail());
            street.setText(profileData.getKeyAvetAddressStreet());
            flat_number.setText(profileData.getKeyAvetFlatNumber());
            flat_stairs.setText(profileData.getKeyAvetAddressStairs());
            flat_floor.setText(profileData.getKeyAvetAddressFloor());
            postal_code.setText(profileData.getKeyAvetPostalCode());
            profile_location.setText(profileData.getKeyAvetLocation());
        }

    }

    private void trackInteractionEvent(String eventAction,String eventLabel)
    {
        // Interaction events are posted without checking whether the tracker is initialized,
        // unlike the screen-view methods below.
        DLog.v("AppCenter", "Logging Interaction Event " + "Onboarding_Customize for action : " + eventAction);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(eventAction,eventLabel));
    }

    private void trackInteractionForFirebase(String eventAction, String eventLabel)
    {
        // The Firebase event always uses the "Interaccion" category, with the caller's action and
        // label.
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion",eventAction, eventLabel));
    }

    @Override
    public String getAnalyticsMajorString() {
        // Fixed analytics key returned to the base class for this screen.
        return "AVET_PROFILE";
    }

    public void trackScreenViewForAppCenter() {

        // Screen views are posted only after the tracking manager reports that it is initialized;
        // otherwise they are dropped.
        if (AppCenterTrackingManager.isIsInitialized())
        {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Abonados_DatosPersonales"));
        }
    }

    public void trackScreenViewForFirebase() {

        if (FirebaseTrackingManager.isIsInitialized())
        {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Abonados_DatosPersonales", "Abonados"));
        }
    }

    public boolean validateEmail(String email) {
        if (profileData.getKeyAvetEmail().equalsIgnoreCase(email)) {
            return true;
        } else {
            return email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}");
        }
    }

    /**
     * Except for the stored value, matches requires the whole input to be exactly five characters
     * of any kind with at least one digit. "28001" and "A1B2C" pass, and "2800" and "abcde" fail.
     */
    public boolean validatePostalCode(String postalCode) {
        if (profileData.getKeyAvetPostalCode().equalsIgnoreCase(postalCode)) {
            return true;
        } else {
            return postalCode.matches("((?=.*\\d).{5})");
        }

    }

    /**
     * Except for the stored value, the whole input must be exactly nine characters with at least
     * one digit. "612345678" passes, but "+34612345678" is rejected because it has twelve
     * characters.
     */
    public boolean validatePhone(String phone) {
        if (profileData.getKeyAvetMobile().equalsIgnoreCase(phone)) {
            return true;
        } else {
            return phone.matches("((?=.*\\d).{9})");
        }

    }
}
