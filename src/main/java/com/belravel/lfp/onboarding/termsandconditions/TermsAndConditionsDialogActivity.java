/*
 * Shows a modal, non-cancelable dialog asking the user to tick the required consent from the
 * shared TermsConditionsConfigData before going on. onCreate reads the config and builds the
 * dialog; ticking the checkbox marks that consent selected and enables the accept button.
 * Accepting sends the required consents' choices to GDPRManager and, for guest consents, records
 * policy acceptance with DSPManager, then dismisses and finishes. The dialog reference is kept so
 * onDestroy can close it if the activity ends while it is still showing.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.data.Consents;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigData;
import com.belravel.lfp.onboarding.data.TermsConditionsConfigSingleton;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.GDPRManager;

import java.util.ArrayList;

public class TermsAndConditionsDialogActivity extends Activity {

    /**
     * Read once in onCreate; when null, no consent text or checkbox handler is set and
     * acceptConsent sends nothing.
     */
    TermsConditionsConfigData termsConditionsConfigData;
    TextView title, consentText, acceptButton;
    CheckBox selectBox;
    View customLayout;
    String text;
    /**
     * Set by the loop in createDialog to a required consent; the checkbox listener writes its
     * selected flag.
     */
    Consents requiredConsent;
    AlertDialog shownDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        termsConditionsConfigData = TermsConditionsConfigSingleton.INSTANCE.getConfig();
        createDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving its activity, which Android
        // reports as a leaked window.
        if (shownDialog != null && shownDialog.isShowing()) {
            shownDialog.dismiss();
        }
        super.onDestroy();
    }

    public void createDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        customLayout = getLayoutInflater().inflate(R.layout.toc_custom_dialog, null);

        title = customLayout.findViewById(R.id.toc_dialog_title);
        consentText = customLayout.findViewById(R.id.dialog_consent_text);
        selectBox = customLayout.findViewById(R.id.dialog_select_item);
        acceptButton = customLayout.findViewById(R.id.toc_dialog_accept_button);
        // Alpha 25 of 255 leaves the disabled button's background nearly transparent; 255 restores
        // it once enabled.
        acceptButton.getBackground().setAlpha(25);
        acceptButton.setEnabled(false);

        mBuilder.setView(customLayout);
        // The title view was inflated inside customLayout, and Android refuses to attach a view
        // that still has a parent, so it is detached before becoming the custom title.
        if (title.getParent() != null) {
            ((ViewGroup) title.getParent()).removeView(title);
        }
        mBuilder.setCustomTitle(title);
        // With cancel disabled, back presses and outside touches do not close the dialog, so it
        // closes through the accept button or the no-required-consent path.
        mBuilder.setCancelable(false);
        final AlertDialog dialog = mBuilder.create();
        shownDialog = dialog;
        dialog.show();
        // The platform title divider has no public id constant, so it is looked up by name; the
        // null check below covers the case where no such view is found.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(getResources().getColor(R.color.transparent));
        }
        if (termsConditionsConfigData != null) {
            // Keeps overwriting, so with several required consents the last one in list order
            // supplies the text and receives the tick.
            for (Consents consents : termsConditionsConfigData.getConsents()) {
                if (consents.getIsRequired()) {
                    text = consents.getText();
                    requiredConsent = consents;
                }
            }
            if (requiredConsent == null) {
                DLog.v("SSO|RestMethod", "Required Consents found null, dismissing dialog");
                dialog.dismiss();
                finish();
            }
            consentText.setText(text);
            selectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        requiredConsent.setSelected(true);
                        acceptButton.getBackground().setAlpha(255);
                        acceptButton.setEnabled(true);
                    } else {
                        requiredConsent.setSelected(false);
                        acceptButton.getBackground().setAlpha(25);
                        acceptButton.setEnabled(false);
                    }
                }
            });
        }

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptConsent();
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Only required consents are considered, each sorted by isRegistrationRequired:
     * registration-required ones go to registeredConsentsOptins keyed by profile field, the others
     * to both guest lists, keyed by profile field and by id. For example a ticked guest consent
     * with id c and field f adds (f, "true") and (c, "true").
     */
    public void acceptConsent() {
        ArrayList<KeyValuePair> legalGuestConsentsOptins = new ArrayList<>();
        ArrayList<KeyValuePair> legalGuestConsentIdOptins = new ArrayList<>();
        ArrayList<KeyValuePair> registeredConsentsOptins = new ArrayList<>();
        if (termsConditionsConfigData != null) {
            for (Consents consents : termsConditionsConfigData.getConsents()) {
                if (consents.getIsRequired()) {
                    if (consents.isRegistrationRequired()) {
                        if (consents.isSelected()) {
                            registeredConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "true"));
                        } else {
                            registeredConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "false"));
                        }
                    } else {
                        if (consents.isSelected()) {
                            legalGuestConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "true"));
                            legalGuestConsentIdOptins.add(new KeyValuePair(consents.getId(), "true"));
                        } else {
                            legalGuestConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "false"));
                            legalGuestConsentIdOptins.add(new KeyValuePair(consents.getId(), "false"));
                        }
                    }
                }
            }
            // Policy acceptance is recorded only when at least one required guest consent exists;
            // the guest list is also passed along with the registered one below.
            if (!legalGuestConsentsOptins.isEmpty()) {
                acceptPolicy();
                GDPRManager.acceptConsents(legalGuestConsentsOptins, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            }
            if (!registeredConsentsOptins.isEmpty()) {
                GDPRManager.acceptRegisteredUserConsents(registeredConsentsOptins, legalGuestConsentsOptins, termsConditionsConfigData.getVersion(), termsConditionsConfigData.getLastUpdatedDate());
            }
        }
    }

    public void acceptPolicy() {
        if (termsConditionsConfigData != null) {
            // Sends two pairs, Version and AcceptanceDate, using the config's last-updated date as
            // the acceptance date.
            KeyValuePair policyVersion = new KeyValuePair<>("Version", termsConditionsConfigData.getVersion());
            KeyValuePair acceptanceDate = new KeyValuePair<>("AcceptanceDate", termsConditionsConfigData.getLastUpdatedDate());
            ArrayList<KeyValuePair> acceptData = new ArrayList<>();
            acceptData.add(policyVersion);
            acceptData.add(acceptanceDate);
            DSPManager.acceptPolicy(acceptData);
        }
    }
}
