/*
 * Lets the user change a PIN. Two text watchers check the current and new PIN as they are typed
 * and keep one flag each. The submit button sends both PINs through
 * BelravelAccountManager.updatePin only when both flags are true. The request's success or failure
 * callback hides the spinner and fills one reused bottom sheet view with either a success message
 * or the server's error title and text. Closing the success sheet with its button finishes the
 * activity. Screen views and submit interactions are posted as events on two named RxBus instances
 * for App Center and Firebase tracking.
 */
package com.belravel.lfp.accounts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;

/**
 * Views are bound by ButterKnife in onCreate and released in onDestroy, and the two validity flags
 * are the only gate on sending a request.
 */
public class ChangePinActivity extends YinzMenuActivity {

    // the pin should have at least one number and between 4 and 15 characters
    private static final String numberRegex = "((?=.*\\d).{4,15})";
    /**
     * Intent extra keys a caller may set: a custom title-bar title and analytics names, any of
     * which may be absent.
     */
    public static final String EXTRA_TITLE = "ChangePinActivity activity extra title";
    public static final String EXTRA_ANALYTICS_MAJOR_RES = "ChangePinActivity activity extra analytics major res";
    public static final String EXTRA_ANALYTICS_MINOR_RES = "ChangePinActivity activity extra analytics minor res";

    @BindView(R.id.customer_support_cell) LinearLayout customerSupportCell;
    @BindView(R.id.change_pin_username_error) TextView tvUsernameError;
    @BindView(R.id.change_pin_current_pin_error) TextView tvCurrentPinError;
    @BindView(R.id.change_pin_new_pin_error) TextView tvNewPinError;
    @BindView(R.id.current_pin_text_input_layout) TextInputLayout tilCurrentPinLayout;
    @BindView(R.id.current_pin_edit_text) TextInputEditText etCurrentPinInput;
    @BindView(R.id.new_pin_text_input_layout) TextInputLayout tilNewPinLayout;
    @BindView(R.id.new_pin_edit_text) TextInputEditText etNewPinInput;
    @BindView(R.id.click_to_submit) LinearLayout clickToSubmit;

    /**
     * Filled from the intent in onCreate. page_title falls back to a string resource in
     * populateTitlebar, and analyticsMajorRes falls back to a fixed name in
     * getAnalyticsMajorString.
     */
    protected String page_title;
    protected String analyticsMajorRes;
    protected String analyticsMinorRes;
    Context mContext;
    /**
     * One dialog and one inflated sheet view are created per activity and reused for every result,
     * so each showing has to reset whatever the previous showing changed in the view.
     */
    private BottomSheetDialog mBottomSheetDialog;
    private View sheetView;

    private Unbinder unbinder;

    /**
     * Set only by the text watchers, so both stay false until the user edits each field; the
     * submit handler sends nothing while either is false.
     */
    private boolean validOldPin = false;
    private boolean validNewPin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so page_title and analyticsMajorRes already
        // hold their values while the base class sets itself up.
        Intent intent = getIntent();
        page_title = intent.getStringExtra(EXTRA_TITLE);
        analyticsMajorRes = intent.getStringExtra(EXTRA_ANALYTICS_MAJOR_RES);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lfp_avet_change_your_pin_activity);
        this.unbinder = ButterKnife.bind(this);
        mBottomSheetDialog = new BottomSheetDialog(this);
        // Inflated with no parent; setUpBottomSheetDialog detaches it from any earlier parent
        // before each reuse.
        sheetView = inflate.inflate(R.layout.lfp_avet_bottomsheet, null);

        // Leaves the cell hidden unless a support email or phone string is configured.
        setUpCustomerCell(customerSupportCell);

        handleTextInputValidations();
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        clickToSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is shown on every tap. It is hidden again right away when validation
                // fails, or else in whichever request callback runs.
                postShowSpinner();
                if(validNewPin && validOldPin){
                    // send the pin change request
                    trackInteractionEvent("CambiarPIN", null);
                    trackInteractionForFirebase("CambiarPIN", null);

                    // The PINs are read from the fields at tap time; the watchers only keep the
                    // flags, not the text.
                    ForgotPasswordData forgotPasswordData = new ForgotPasswordData();
                    forgotPasswordData.setUserOldPin(etCurrentPinInput.getText().toString());
                    forgotPasswordData.setUserNewPin(etNewPinInput.getText().toString());

                    BelravelAccountManager.updatePin(new BelravelAccountManager.AccountRequestListener() {
                        @Override
                        public void onSuccess(AccountRequestType type, final Object objData) {
                            postHideSpinner();
                            trackInteractionEvent("CambiarPIN_Ok", null);
                            trackInteractionForFirebase("CambiarPIN_Ok", null);
                            // The success sheet ignores objData and shows fixed resource strings.
                            setUpBottomSheetDialog(mBottomSheetDialog, sheetView, true, objData);
                        }

                        @Override
                        public void onFailure(AccountRequestType type, int errorCode, SSOErrorResponse errorResponse) {
                            postHideSpinner();
                            // errorResponse carries the title and message that the error sheet
                            // displays; setUpBottomSheetDialog casts it back from Object.
                            setUpBottomSheetDialog(mBottomSheetDialog, sheetView, false, errorResponse);
                        }
                    },
                    forgotPasswordData);
                }
                else {
                    // Invalid input only logs here; what the user sees are the per-field error
                    // texts set by the watchers.
                    postHideSpinner();
                    DLog.v("AVET", "Password rules not satisfied : validOldPin " +validOldPin+ " validNewPin : " + validNewPin);
                }
            }
        });
    }

    /**
     * Falls back to the resource title when the caller passed no EXTRA_TITLE or an empty one. The
     * result is stored in page_title, so later calls reuse it.
     */
    @Override
    protected void populateTitlebar()
    {
        super.populateTitlebar();
        if (TextUtils.isEmpty(page_title)){
            page_title = getResources().getString(R.string.avet_change_pin_title);
        }
        setTitle(page_title);
    }



    /**
     * After every edit, each watcher reruns isPinValid on the whole field, updates its flag and
     * shows or hides that field's error text. The error text is hidden with INVISIBLE rather than
     * GONE, so the layout keeps its space.
     */
    private void handleTextInputValidations(){
        etCurrentPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(isPinValid(etCurrentPinInput.getText().toString())){
                    validOldPin = true;
                    tvCurrentPinError.setVisibility(View.INVISIBLE);
                }else{
                    validOldPin = false;
                    // Show the error if the pin entered is wrong
                    tvCurrentPinError.setVisibility(View.VISIBLE);
                    // the pin should have at least one number and between 4 and 15 characters
                    tvCurrentPinError.setText(R.string.avet_pin_rules_error_text);
                }
            }
        });

        etNewPinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if(isPinValid(etNewPinInput.getText().toString())){
                    validNewPin = true;
                    tvNewPinError.setVisibility(View.INVISIBLE);
                }else{
                    validNewPin = false;
                    // Show the error if the new pin entered does not meet the conditions
                    tvNewPinError.setVisibility(View.VISIBLE);
                    // the pin should have at least one number and between 4 and 15 characters
                    tvNewPinError.setText(R.string.avet_pin_rules_error_text);
                }
            }
        });
    }

    /**
     * String.matches requires the whole string to fit the pattern: the lookahead demands a digit
     * anywhere, and .{4,15} demands a total length of 4 to 15 characters. For example, "abc1"
     * passes, "abcd" fails for lack of a digit, a 16-digit string fails on length, and an empty
     * field fails.
     */
    private boolean isPinValid(String s){
        boolean isValid = false;
        if(s.matches(numberRegex)){
            isValid = true;
        }
        return isValid;
    }

    /**
     * The parameters shadow the fields of the same name. The work is wrapped in runOnUiThread,
     * which runs at once on the UI thread and otherwise posts there, so the request callbacks can
     * call this from any thread.
     */
    private void setUpBottomSheetDialog(final BottomSheetDialog mBottomSheetDialog, final View sheetView, final boolean successfulResponse, final Object objData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBottomSheetDialog.setCancelable(true);
                if (successfulResponse) {
                    // SUCCESS
                    // set success icon and title, hide the subtitle
                    ImageView icon = sheetView.findViewById(R.id.avet_bottomsheet_icon);
                    icon.setImageResource(R.drawable.icon_success_check);
                    // Because the view is reused, the success branch has to hide the subtitle and
                    // support cell that an earlier error sheet may have shown.
                    sheetView.findViewById(R.id.avet_bottomsheet_subtitle).setVisibility(View.GONE);
                    sheetView.findViewById(R.id.customer_support_cell).setVisibility(View.GONE);
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_button_text)).setText(R.string.continue_text);
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_title)).setText(R.string.avet_pin_change_success);

                } else {
                    // ERROR
                    SSOErrorResponse loginResponse = (SSOErrorResponse) objData;

                    //add club customer support details
                    setUpCustomerCell(sheetView.findViewById(R.id.customer_support_cell));
                    // setUpCustomerCell, just above, recomputes the support cell's visibility from
                    // the contact strings, undoing a hide left by an earlier success sheet.
                    ImageView icon = sheetView.findViewById(R.id.avet_bottomsheet_icon);
                    icon.setImageResource(R.drawable.wrong);
                    //set Error Title and description
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_title)).setText(loginResponse.errorTitle);
                    // Made visible again because an earlier success sheet may have hidden it.
                    sheetView.findViewById(R.id.avet_bottomsheet_subtitle).setVisibility(View.VISIBLE);
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_subtitle)).setText(loginResponse.errorMessage);
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_button_text)).setText(R.string.toc_dialog_accept_text);

                }

                // Listeners are reassigned on every showing so the button captures the current
                // successfulResponse; only after a success does it also finish the activity.
                sheetView.findViewById(R.id.avet_bottomsheet_dismiss_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                    }
                });
                sheetView.findViewById(R.id.avet_bottomsheet_button_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBottomSheetDialog.dismiss();
                        if(successfulResponse){
                            finish();
                        }
                    }
                });

                // After the first showing, the sheet view still belongs to the dialog's container.
                // Adding a view that already has a parent throws IllegalStateException, so it is
                // detached first.
                if (sheetView.getParent() != null) {
                    ((ViewGroup) sheetView.getParent()).removeView(sheetView);
                }
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
                mBottomSheetDialog.setCanceledOnTouchOutside(true);
            }
        });
    }

    // Sets up the customer support details in the given cell; shown only if an email or phone is configured
    public void setUpCustomerCell(View customerSupportCell){
        // The cell starts hidden and becomes visible if either contact string is non-empty, while
        // each row is shown or hidden on its own. For example, an empty email with a set phone
        // leaves the cell visible with only the phone row.
        customerSupportCell.setVisibility(View.GONE);
        if(TextUtils.isEmpty(getResources().getString(R.string.avet_club_contact_email))){
            customerSupportCell.findViewById(R.id.support_email).setVisibility(View.GONE);
        }else{
            ((TextView)customerSupportCell.findViewById(R.id.support_email)).setText(R.string.avet_club_contact_email);
            customerSupportCell.setVisibility(View.VISIBLE);
            customerSupportCell.findViewById(R.id.support_email).setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(getResources().getString(R.string.avet_club_contact_phone))){
            customerSupportCell.findViewById(R.id.support_phone).setVisibility(View.GONE);
        }else{
            ((TextView)customerSupportCell.findViewById(R.id.support_phone)).setText(R.string.avet_club_contact_phone);
            customerSupportCell.setVisibility(View.VISIBLE);
            customerSupportCell.findViewById(R.id.support_phone).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unbinding nulls the bound view fields after super.onDestroy. It may run only once, because
     * the binding throws on a second call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //Unbind Fields
        unbinder.unbind();
    }



    /************************************************
     *                     Analytics
     ************************************************/
    @Override
    public String getAnalyticsMajorString(){
        // Falls back to "CHANGE_PIN" when the caller passed no major analytics extra or an empty
        // one.
        return TextUtils.isEmpty(analyticsMajorRes) ?  "CHANGE_PIN" : analyticsMajorRes;
    }

    // Tracking interaction events through RxBus
    private void trackInteractionEvent(String action, String label) {
        // Interaction events are posted unconditionally, unlike the screen-view methods below,
        // which post only when their tracking manager reports it is initialized.
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action, label));
    }

    private void trackInteractionForFirebase(String action, String label){
        // Firebase interaction events pair a fixed category string with the action and an optional
        // label; every call in this class passes a null label.
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion", action, label));
    }

    public void trackScreenViewForAppCenter() {
        // When App Center is not initialized, no screen-view event is posted for this visit.
        if(AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Abonados_CambioPIN"));
        }
    }

    public void trackScreenViewForFirebase() {
        // Same check as the App Center variant, using the Firebase manager's initialized state.
        if(FirebaseTrackingManager.isIsInitialized()) {
            // log screen view
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Abonados_CambioPIN", "Abonados"));
        }
    }
}
