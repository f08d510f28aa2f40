/*
 * Shows a list of renewable products fetched for a fixed group, lets the user pick some and see
 * their count and total, and then pays for the selection. Paying runs in order: a pay click
 * snapshots the selection and an analytics label, a client token is requested, the Drop-in payment
 * screen is launched, its nonce comes back through onActivityResult, and the nonce and the
 * snapshot are sent as a transaction. The outcome is shown in one reused bottom sheet. Network
 * callbacks push their view work onto the UI thread, and interaction and screen events are posted
 * to two named RxBus instances.
 */
package com.belravel.lfp.accounts.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.braintreepayments.api.dropin.DropInRequest;
import com.braintreepayments.api.dropin.DropInResult;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.Popup;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.accounts.adapters.ProductsRenewalAdapter;
import com.belravel.lfp.accounts.listener.AdapterOnClickListener;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterInteractionEvent;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.braintree.BrainTreeManager;
import com.belravel.lfp.braintree.data.BrainTreeGatewayContextToken;
import com.belravel.lfp.braintree.data.Product;
import com.belravel.lfp.braintree.data.Products;
import com.belravel.lfp.braintree.data.TransactionResult;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.firebase.events.FirebaseUserInteractionEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;

import java.util.ArrayList;

/**
 * Also acts as the product list's click listener, so each selection change in the list comes back
 * through onProductClick.
 */
public class RenewSubscriptionActivity extends YinzMenuActivity implements AdapterOnClickListener {

    /**
     * Inflated once in onCreate and refilled for every payment outcome, so it must be detached
     * from its old parent before it is set on the dialog again.
     */
    private View sheetView;
    @BindView(R.id.avet_renew_recycler_view)
    RecyclerView renewOptionsRecyclerView;
    @BindView(R.id.avet_renew_pay_button)
    TextView renewPaymentButton;

    /**
     * Identifies the Drop-in launch in startActivityForResult, and onActivityResult compares
     * against it to accept only that result.
     */
    int REQUEST_CODE = 8;
    /**
     * Snapshot of the adapter's selection taken at the pay click; makeTransaction reads it after
     * the Drop-in screen returns, so it is null until the first click with a non-empty selection.
     */
    ArrayList<Product> selectedProducts;
    /**
     * Set by the product request's success callback and read again at pay time for the unpaid
     * count.
     */
    Products products;
    /**
     * A single dialog is reused for every transaction result.
     */
    private BottomSheetDialog mBottomSheetDialog;

    private Unbinder unbinder;
    @BindView(R.id.customer_support_cell)
    LinearLayout customerSupportCell;
    @BindView(R.id.total_products_selected)
    TextView totalInstallments;
    @BindView(R.id.total_amount)
    TextView totalAmount;
    /**
     * True when the fetched list holds exactly one product, for example 1 product gives true and 3
     * give false; it picks the "PagoUnico" or "PagoFraccionado" event names at every tracking
     * step.
     */
    private boolean annualPayment = false;
    /**
     * Built at the pay click and reused unchanged by the later outcome and retry events.
     */
    private String eventLabel;
    ProductsRenewalAdapter productsRenewalAdapter;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew_subscription);
        // Binding must come before setUpCustomerCell below, which uses the bound
        // customerSupportCell.
        unbinder = ButterKnife.bind(this);
        mBottomSheetDialog = new BottomSheetDialog(this);
        // Inflated with no parent so it can later be attached to the bottom sheet dialog.
        sheetView = inflate.inflate(R.layout.lfp_avet_bottomsheet, null);
        setUpCustomerCell(customerSupportCell);
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        showSpinner();
        // The product request runs each time populateViews is called, and every successful
        // response replaces the adapter.
        this.getProducts();
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(getResources().getString(R.string.renew_activity_title));
    }




    /**
     * Requests the products for the fixed "avet" group; a successful response builds the list and
     * attaches the pay action, and a failed one only shows a popup.
     */
    private void getProducts(){

        showSpinner();

        String virtualgroup = "avet";
        BrainTreeManager
                .getBrainTreeAvetProducts(virtualgroup, new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType requestType, Object obj) {

                        // The callback's thread is not assumed to be the UI thread, so the spinner
                        // hide is posted and all view changes below go through runOnUiThread.
                        postHideSpinner();
                        products = (Products) obj;
                        // The size is read here, off the UI thread, before the adapter exists, so
                        // later tracking already knows the payment kind.
                        annualPayment =  products.mProducts.size() == 1;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                productsRenewalAdapter = new ProductsRenewalAdapter(products.mProducts, RenewSubscriptionActivity.this,
                                        RenewSubscriptionActivity.this);
                                // Totals are shown from the adapter's initial selection before the
                                // list is even attached, so they are right even if the user never
                                // taps a product.
                                totalInstallments.setText(String.valueOf(productsRenewalAdapter.countSelectedItems()));
                                totalAmount.setText(String.format(getString(R.string.payment_amount),  productsRenewalAdapter.getTotalAmountPayable()));

                                renewOptionsRecyclerView.setNestedScrollingEnabled(false);
                                renewOptionsRecyclerView.setLayoutManager(new LinearLayoutManager(RenewSubscriptionActivity.this));
                                renewOptionsRecyclerView.setAdapter(productsRenewalAdapter);
                                // The pay listener is attached only after products arrive, so
                                // tapping before then does nothing.
                                renewPaymentButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        selectedProducts = productsRenewalAdapter.getSelectedProductList();
                                        // With nothing selected the click does nothing: no label,
                                        // no events and no payment.
                                        if(selectedProducts.size() > 0 ) {

                                            // Label: number of selected products "_" number of unpaid products left unselected
                                            eventLabel = selectedProducts.size() + "_" + (products.getUnPaidproductCount() - selectedProducts.size());

                                            // Single-payment events carry no label, because with
                                            // one product there is no split to report.
                                            if (annualPayment) {
                                                trackInteractionEvent("RenovarAbono_PagoUnico", null);
                                                trackInteractionForFirebase("RenovarAbono_PagoUnico", null);
                                            } else {
                                                trackInteractionForFirebase("RenovarAbono_PagoFraccionado", eventLabel);
                                                trackInteractionEvent("RenovarAbono_PagoFraccionado", eventLabel);
                                            }

                                            // Starts the token request, which leads on to the
                                            // Drop-in screen.
                                            initBrainTree();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onFailure(AccountRequestType requestType, int errorCode, final SSOErrorResponse ssoErrorResponse) {
                        Log.d("AVET_PRODUCTS", "onFailure() called ");
                        postHideSpinner();
                        // The popup's OK action is empty, so after a failure the list stays empty
                        // and the pay button has no listener until the products are requested
                        // again.
                        Popup.actionPopup(RenewSubscriptionActivity.this, ssoErrorResponse.errorTitle, ssoErrorResponse.errorMessage,
                                new Runnable()
                                {public void run() { }}, "OK");
                    }
                });

    }

    /**
     * Called for each product toggle; the button colour follows only the flag of the item just
     * toggled, while the count and the total are recomputed over the whole adapter selection.
     */
    @Override
    public void onProductClick(boolean selected) {
        Log.d("AVET_PRODUCTS", "onProductClick() called ");
        if(selected){
            renewPaymentButton.setBackgroundColor(getResources().getColor(R.color.blue_base_color));
        }else{
            renewPaymentButton.setBackgroundColor(getResources().getColor(R.color.product_pay_unselected_bg));
        }
        totalInstallments.setText(String.valueOf(productsRenewalAdapter.countSelectedItems()));
        totalAmount.setText(String.format(getString(R.string.payment_amount), productsRenewalAdapter.getTotalAmountPayable()));
    }

    /**
     * Fetches a client token, then hands it to onBraintreeSubmit; a failure shows a popup and the
     * flow stops there.
     */
    private void initBrainTree(){
        postShowSpinner();
        BrainTreeManager.getBrainTreeClientToken(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType requestType, Object obj)
            {
                postHideSpinner();
                // A successful response must be a BrainTreeGatewayContextToken, or this cast
                // throws.
                onBraintreeSubmit((BrainTreeGatewayContextToken) obj);
            }

            @Override
            public void onFailure(AccountRequestType requestType, int errorCode, final SSOErrorResponse ssoErrorResponse)
            {
                postHideSpinner();
                Popup.actionPopup(RenewSubscriptionActivity.this, ssoErrorResponse.errorTitle, ssoErrorResponse.errorMessage, new Runnable()
                {public void run() { }}, "OK");
            }
        });
    }

    /**
     * Launches the Drop-in payment screen on the UI thread with the fetched client token; its
     * result comes back in onActivityResult under REQUEST_CODE.
     */
    public void onBraintreeSubmit(final BrainTreeGatewayContextToken clientResponse)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(new DropInRequest().clientToken(clientResponse.getClientToken()).getIntent(RenewSubscriptionActivity.this), REQUEST_CODE);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled payment or any other request code is ignored, so no transaction is sent and
        // the user stays on the list.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            DropInResult result = data.getParcelableExtra(DropInResult.EXTRA_DROP_IN_RESULT);
            // Only the nonce string goes on; the product list comes from the selectedProducts
            // snapshot.
            makeTransaction(result.getPaymentMethodNonce().getNonce());
        }
    }


    /**
     * Sends the saved selection and the payment nonce for the fixed group; the success and failure
     * callbacks both end in the bottom sheet, which tells the two apart by its boolean flag.
     */
    private void makeTransaction(final String clientNonce){
        String virtualgroup = "avet";
        BrainTreeManager
                .getBrainTreeProductTransaction(virtualgroup, selectedProducts, clientNonce, new BelravelAccountManager.AccountRequestListener() {
                    @Override
                    public void onSuccess(AccountRequestType type, Object obj) {
                        Log.d("AVET_PRODUCTS", "onSuccess() called with: type = [" + ((TransactionResult)obj).getGatewayMessage() + "]");

                        // The "_Ok" events fire whenever the request itself succeeds, before the
                        // result's isSuccess is checked, so a declined result also posts
                        // "_Rechazado" events later in the sheet setup.
                        if (annualPayment) {
                            trackInteractionForFirebase("RenovarAbono_PagoUnico_Ok", null);
                            trackInteractionEvent("RenovarAbono_PagoUnico_Ok", null);
                        } else {
                            trackInteractionForFirebase("RenovarAbono_PagoFraccionado_Ok", eventLabel);
                            trackInteractionEvent("RenovarAbono_PagoFraccionado_Ok", eventLabel);
                        }

                        // Passes true with the TransactionResult, which the sheet casts back to
                        // read the gateway outcome.
                        setUpBottomSheetDialog(mBottomSheetDialog, sheetView, true, obj);
                    }

                    @Override
                    public void onFailure(AccountRequestType type, int errorCode, SSOErrorResponse ssoErrorResponse) {

                        Log.d("AVET_PRODUCTS", "onFailure() called with: getBrainTreeProductTransaction()");
                        // Passes false with the SSOErrorResponse, so the sheet takes its
                        // request-failure branch and casts objData to that type.
                        setUpBottomSheetDialog(mBottomSheetDialog, sheetView, false, ssoErrorResponse);
                    }
                });

    }


    /**
     * Fills the shared sheet for one of three cases: request succeeded and was approved, request
     * succeeded but was declined, or the request failed. The sheet is then attached and shown.
     */
    private void setUpBottomSheetDialog(final BottomSheetDialog mBottomSheetDialog, final View sheetView,
                                        final boolean successfulResponse, final Object objData) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBottomSheetDialog.setCancelable(true);
                // Already on the UI thread here, so the spinner is hidden directly rather than
                // posted.
                hideSpinner();

                if(successfulResponse){

                    TransactionResult result = (TransactionResult)objData;
                    // Approved: success icon, a continue label and no support contacts.
                    if(result.isSuccess()){
                        ((ImageView)sheetView.findViewById(R.id.avet_bottomsheet_icon)).setImageResource(R.drawable.icon_success_check);
                        ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_button_text)).setText(R.string.continue_text);
                        sheetView.findViewById(R.id.customer_support_cell).setVisibility(View.GONE);

                    }else{

                        if (annualPayment) {
                            trackInteractionForFirebase("RenovarAbono_PagoUnico_Rechazado", null);
                            trackInteractionEvent("RenovarAbono_PagoUnico_Rechazado", null);
                        } else {
                            trackInteractionForFirebase("RenovarAbono_PagoFraccionado_Rechazado", eventLabel);
                            trackInteractionEvent("RenovarAbono_PagoFraccionado_Rechazado", eventLabel);
                        }

                        // Declined: the sheet's own support cell is set up so the contact rows can
                        // show, and the button offers a retry.
                        setUpCustomerCell(sheetView.findViewById(R.id.customer_support_cell));
                        ((ImageView)sheetView.findViewById(R.id.avet_bottomsheet_icon)).setImageResource(R.drawable.wrong);
                        ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_button_text)).setText(R.string.try_again);
                    }

                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_subtitle)).setText(result.getGatewayMessage());
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_title)).setText(result.getGatewayMessageTitle());

                }else{

                    // Request failure: title and message come from the error response, and the
                    // subtitle is forced visible.
                    SSOErrorResponse errorResponse = (SSOErrorResponse) objData;
                    setUpCustomerCell(sheetView.findViewById(R.id.customer_support_cell));
                    ((ImageView)sheetView.findViewById(R.id.avet_bottomsheet_icon)).setImageResource(R.drawable.wrong);
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_title)).setText(errorResponse.errorTitle);
                    sheetView.findViewById(R.id.avet_bottomsheet_subtitle).setVisibility(View.VISIBLE);
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_subtitle)).setText(errorResponse.errorMessage);
                    ((TextView)sheetView.findViewById(R.id.avet_bottomsheet_button_text)).setText(R.string.try_again);
                }

                // In every case this view closes the whole activity.
                sheetView.findViewById(R.id.click_to_proceed).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

                // On success this dismisses the sheet; on failure it only posts the retry events
                // and leaves the sheet open.
                sheetView.findViewById(R.id.avet_bottomsheet_dismiss_view).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(successfulResponse){
                            mBottomSheetDialog.dismiss();
                        }else{

                            if (annualPayment) {
                                trackInteractionForFirebase("RenovarAbono_PagoUnico_Reintentar", null);
                                trackInteractionEvent("RenovarAbono_PagoUnico_Reintentar", null);
                            } else {
                                trackInteractionForFirebase("RenovarAbono_PagoFraccionado_Reintentar", eventLabel);
                                trackInteractionEvent("RenovarAbono_PagoFraccionado_Reintentar", eventLabel);
                            }

                        }

                    }
                });

                // In order to avoid the java.lang.IllegalStateException: The specified child already has a parent.
                if (sheetView.getParent() != null)
                    ((ViewGroup)sheetView.getParent()).removeView(sheetView);

                // Setting the content only after the detach above lets the same sheetView be shown
                // again on a later attempt.
                mBottomSheetDialog.setContentView(sheetView);
                mBottomSheetDialog.show();
                // Touching outside only closes the sheet; the activity stays open.
                mBottomSheetDialog.setCanceledOnTouchOutside(true);
            }
        });
    }

    /**
     * Hides the cell, then shows it again if either contact string resource is non-empty, each row
     * being shown only when its own string is set. For example, an empty email with a set phone
     * leaves the cell visible with only the phone row.
     */
    public void setUpCustomerCell(View customerCell)
    {
        customerCell.setVisibility(View.GONE);

        if(TextUtils.isEmpty(getResources().getString(R.string.avet_club_contact_email))){
            customerCell.findViewById(R.id.support_email).setVisibility(View.GONE);
        }else{
            ((TextView)customerCell.findViewById(R.id.support_email)).setText(R.string.avet_club_contact_email);
            customerCell.setVisibility(View.VISIBLE);
            customerCell.findViewById(R.id.support_email).setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(getResources().getString(R.string.avet_club_contact_phone))){
            customerCell.findViewById(R.id.support_phone).setVisibility(View.GONE);
        }else{
            ((TextView)customerCell.findViewById(R.id.support_phone)).setText(R.string.avet_club_contact_phone);
            customerCell.setVisibility(View.VISIBLE);
            customerCell.findViewById(R.id.support_phone).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Posts to the named bus with no initialization check, unlike the screen-view methods below.
     */
    private void trackInteractionEvent(String action, String label) {
        DLog.v("AppCenter", "Logging Interaction Event Onboarding_Customize for action : " + action);
        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterInteractionEvent(action, label));
    }

    private void trackInteractionForFirebase(String action, String label) {
        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseUserInteractionEvent("Interaccion", action, label));
    }

    /**
     * Screen views are posted only after the tracking manager reports it is initialized; otherwise
     * the event is dropped.
     */
    public void trackScreenViewForAppCenter() {
        if (AppCenterTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Abonados_RenovarAbono"));
        }
    }

    /**
     * Sends the screen name together with a section name, whereas the other screen-view event
     * carries only the screen name.
     */
    public void trackScreenViewForFirebase() {
        if (FirebaseTrackingManager.isIsInitialized()) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Abonados_RenovarAbono", "Abonados"));
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        return "AVET_RENEW";
    }
}
