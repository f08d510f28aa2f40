/*
 * Feeds a RecyclerView with one checkbox row per consent and keeps each Consents object's selected
 * flag in step with its row, whether the user taps the row or the checkbox itself, reporting each
 * change to onButtonStateChangedListener. The host later reads the outcome through the getters,
 * which scan consentList and split it by two flags, isRequired and isRegistrationRequired, into
 * Consents lists or into KeyValuePair lists of a key and "true" or "false". Selection lives in the
 * Consents objects rather than in the views, so rows keep their state through recycling and the
 * getters see every change.
 */
package com.belravel.lfp.onboarding.termsandconditions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.data.Consents;

import java.util.ArrayList;
import java.util.List;

/**
 * TermsAndConditionsAdapter
 * Adapter to populate the consent items based on consent list obtained from the LegalComponent configs in the views.
 */

public class TermsAndConditionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Consents> consentList;
    /**
     * Reused by getRequiredConsents and getSelectedConsents: each call clears and refills the same
     * instance, so a list returned earlier changes on the next call.
     */
    private List<Consents> requiredConsentsList;
    private List<Consents> selectedConsentsList;
    /**
     * Output buffers for the three KeyValuePair getters, each cleared and refilled on every call
     * of its getter.
     */
    private ArrayList<KeyValuePair> legalGuestConsentsOptins;
    private ArrayList<KeyValuePair> legalGuestConsentsIdList;
    private ArrayList<KeyValuePair> legalRegisteredConsentsOptins;
    private onButtonStateChangedListener mListener;

    /**
     * Receives true after a checkbox state change and false after a row tap.
     */
    public interface onButtonStateChangedListener {
        void onCheckBoxClick(boolean enableAcceptButton);
    }

    public TermsAndConditionsAdapter(List<Consents> consentList, Context context, onButtonStateChangedListener listener) {
        this.consentList = consentList;
        this.context = context;
        this.mListener = listener;
        legalGuestConsentsOptins = new ArrayList<>();
        requiredConsentsList = new ArrayList<>();
        selectedConsentsList = new ArrayList<>();
        legalGuestConsentsIdList = new ArrayList<>();
        legalRegisteredConsentsOptins = new ArrayList<>();
    }

    /**
     * Inflating the custom layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_consent_item, parent, false);
        return new ConsentViewHolder(view);
    }

    /**
     * Binding the data with the custom layout implemented
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Consents consent = consentList.get(position);
        final ConsentViewHolder mConsentViewHolder = (ConsentViewHolder) holder;
        mConsentViewHolder.mConsentTextView.setText(consent.getText());

        // Tapping anywhere on the row flips both the consent and the checkbox. Since setChecked
        // changes the box's state, the checkbox listener below runs first, so mListener hears true
        // and then false for a single tap.
        mConsentViewHolder.mConsentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (consent.isSelected()) {
                    consent.setSelected(false);
                    mConsentViewHolder.mSelectBox.setChecked(false);
                } else {
                    consent.setSelected(true);
                    mConsentViewHolder.mSelectBox.setChecked(true);
                }
                mListener.onCheckBoxClick(false);
            }
        });

        // Fires on a direct checkbox touch and whenever setChecked changes the state, writing the
        // new state back to the consent.
        mConsentViewHolder.mSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean status) {
                if (status) {
                    consent.setSelected(true);
                } else {
                    consent.setSelected(false);
                }
                mListener.onCheckBoxClick(true);
            }
        });

        // Restores the box from the model for this position. The listeners are already attached,
        // so when a recycled box changes state here, onCheckedChanged runs and mListener is
        // notified with true.
        if (consent.isSelected()) {
            mConsentViewHolder.mSelectBox.setChecked(true);
            mConsentViewHolder.mSelectBox.setTag(consentList.get(position));
        } else {
            mConsentViewHolder.mSelectBox.setChecked(false);
        }
    }

    /**
     * Filters consentList in order by the selected flag; the result is empty when nothing is
     * ticked.
     */
    public List<Consents> getSelectedConsents() {
        selectedConsentsList.clear();
        for (Consents consents : consentList) {
            if (consents.isSelected()) {
                selectedConsentsList.add(consents);
            }
        }
        return selectedConsentsList;
    }

    public List<Consents> getRequiredConsents() {
        requiredConsentsList.clear();
        for (Consents consents : consentList) {
            if (consents.getIsRequired()) {
                requiredConsentsList.add(consents);
            }
        }
        return requiredConsentsList;
    }

    /**
     * Unlike the other filters this builds a fresh list on each call; a consent is kept only when
     * it is both required and registration-required.
     */
    public List<Consents> getRegisteredRequiredConsents() {
        List<Consents> allRegisteredConsents = new ArrayList<>();
        for (Consents consents : consentList) {
            if (consents.getIsRequired() && consents.isRegistrationRequired()) {
                allRegisteredConsents.add(consents);
            }
        }
        return allRegisteredConsents;
    }

    /**
     * Covers every consent without registration required, ticked or not; for example an unticked
     * one with profile field p yields the pair (p, "false").
     */
    public ArrayList<KeyValuePair> getGuestLegalConsentOptins() {
        legalGuestConsentsOptins.clear();
        for (Consents consents : consentList) {
            if (!consents.isRegistrationRequired()) {
                if (consents.isSelected()) {
                    legalGuestConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "true"));
                } else {
                    legalGuestConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "false"));
                }
            }
        }
        return legalGuestConsentsOptins;
    }

    /**
     * Keys by consent id instead of profile field and also drops required consents, so it holds
     * only optional guest consents.
     */
    public ArrayList<KeyValuePair> getGuestLegalConsentIdOptins() {
        legalGuestConsentsIdList.clear();
        for (Consents consents : consentList) {
            if (!consents.isRegistrationRequired() && !consents.getIsRequired()) {
                if (consents.isSelected()) {
                    legalGuestConsentsIdList.add(new KeyValuePair(consents.getId(), "true"));
                } else {
                    legalGuestConsentsIdList.add(new KeyValuePair(consents.getId(), "false"));
                }
            }
        }
        return legalGuestConsentsIdList;
    }

    /**
     * Counterpart of getGuestLegalConsentOptins for registration-required consents, keyed by
     * profile field.
     */
    public ArrayList<KeyValuePair> getRegisteredLegalConsentsOptins() {
        legalRegisteredConsentsOptins.clear();
        for (Consents consents : consentList) {
            if (consents.isRegistrationRequired()) {
                if (consents.isSelected()) {
                    legalRegisteredConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "true"));
                } else {
                    legalRegisteredConsentsOptins.add(new KeyValuePair(consents.getProfileField(), "false"));
                }
            }
        }
        return legalRegisteredConsentsOptins;
    }

    public List<Consents> getConsentList() {
        return consentList;
    }

    @Override
    public int getItemCount() {
        if (consentList.size() == 0) {
            return 0;
        } else {
            return consentList.size();
        }
    }

    /**
     * Holds the row container, label and checkbox, looked up once from toc_consent_item.
     */
    class ConsentViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mConsentLayout;
        TextView mConsentTextView;
        CheckBox mSelectBox;

        public ConsentViewHolder(View itemView) {
            super(itemView);
            mConsentLayout = itemView.findViewById(R.id.toc_consent_layout);
            mConsentTextView = itemView.findViewById(R.id.consent_text);
            mSelectBox = itemView.findViewById(R.id.select_item);
        }
    }
}
