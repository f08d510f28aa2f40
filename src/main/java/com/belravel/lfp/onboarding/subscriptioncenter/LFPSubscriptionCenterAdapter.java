/*
 * Binds each consent to a row with a title, text and an on/off switch, and turns the switch states
 * back into key/value opt-in lists for saving. The selection is stored on the Consents objects
 * themselves. onBindViewHolder seeds it once per object from the stored opt-ins, and the switch
 * listener updates it, so the getters read whatever the rows last showed. The getters split
 * consents by isRegistrationRequired into guest and registered groups. They key each entry either
 * by profile field or by consent id, with the value "true" or "false".
 */
package com.belravel.lfp.onboarding.subscriptioncenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.onboarding.data.Consents;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The adapter responsible for displaying Subscription list in {@link LFPSubscriptionCenterActivity}.
 */
public class LFPSubscriptionCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    class SubscriptionConsentViewHolder extends RecyclerView.ViewHolder {

        TextView mConsentTitleView;
        TextView mConsentTextView;
        SwitchCompat mSelectBox;

        public SubscriptionConsentViewHolder(View itemView) {
            super(itemView);
            mConsentTitleView = (TextView) itemView.findViewById(R.id.subscription_center_consent_title);
            mConsentTextView = (TextView) itemView.findViewById(R.id.subscription_center_consent_text);
            mSelectBox = (SwitchCompat) itemView.findViewById(R.id.subscription_switch_button);

        }
    }

    private List<Consents> consentList;
    private List<Consents> selectedConsentsList;
    private ArrayList<KeyValuePair> legalGuestConsentsOptIns;
    private ArrayList<KeyValuePair> legalGuestConsentIdList;
    private ArrayList<KeyValuePair> legalRegisteredConsentsOptIns;
    private ArrayList<KeyValuePair> legalRegisteredConsentIdList;
    private List<Consents> requiredConsentsList;
    private Context mContext;
    private ArrayList<KeyValuePair> userOptins;
    /**
     * Set of consents already seeded from userOptins, compared by identity so two equal-looking
     * consents stay apart. It also stops a rebind of a recycled row from overwriting a toggle the
     * user made.
     */
    private final Set<Consents> preselectedConsents = Collections.newSetFromMap(new IdentityHashMap<Consents, Boolean>());

    /**
     * Keeps references to consentList and userOptins without copying them, so later changes made
     * through those references are seen when rows bind.
     */
    public LFPSubscriptionCenterAdapter(List<Consents> consentList, Context context, ArrayList<KeyValuePair> userOptins) {
        this.consentList = consentList;
        this.mContext = context;
        requiredConsentsList = new ArrayList<>();
        selectedConsentsList = new ArrayList<>();
        legalGuestConsentsOptIns = new ArrayList<>();
        legalGuestConsentIdList = new ArrayList<>();
        legalRegisteredConsentsOptIns = new ArrayList<>();
        legalRegisteredConsentIdList = new ArrayList<>();
        this.userOptins = userOptins;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutConsentItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_center_consent_item, parent, false);
        return new SubscriptionConsentViewHolder(layoutConsentItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder listHolder, int position) {
        Consents consent = consentList.get(position);
        SubscriptionConsentViewHolder holder = (SubscriptionConsentViewHolder) listHolder;
        holder.mConsentTitleView.setText(consent.getConsentType());
        holder.mConsentTextView.setText(consent.getText());

        // Preselect the consent from the user's stored opt-ins
        Boolean userInput = false;
        // Seeding runs only on a consent's first bind; if userOptins is null or empty, the consent
        // keeps its current selection.
        if(userOptins!=null && preselectedConsents.add(consent)) {
            // The selection ends as the parsed value of the last opt-in whose key equals the
            // profile field, or false if none matches. For example, with ("news","true") and
            // ("promo","false"), a consent with profile field "news" ends selected.
            for (KeyValuePair value : userOptins) {
                if (value.getKey().equals(consent.getProfileField())) {
                    // Values must be Strings for this cast; parseBoolean gives true only for
                    // "true" in any letter case.
                    userInput = Boolean.parseBoolean((String) value.getValue());
                }
                if (userInput) {
                    consent.setSelected(true);
                } else {
                    consent.setSelected(false);
                }
            }
        }

        // Detach the old listener first. A recycled holder still carries the listener bound to its
        // previous consent, and setChecked would otherwise write this row's state into that
        // consent.
        holder.mSelectBox.setOnCheckedChangeListener(null);
        if (consent.isSelected()) {
            holder.mSelectBox.setChecked(true);
            holder.mSelectBox.setTag(consentList.get(position));
        } else {
            holder.mSelectBox.setChecked(false);
        }


        // Captures this position's consent, so a toggle changes exactly that object, which the
        // getters and proceed later read.
        holder.mSelectBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    consent.setSelected(true);
                } else {
                    consent.setSelected(false);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (consentList.size() == 0) {
            return 0;
        }
        return consentList.size();
    }

    /**
     * Returns the list consents to be shown on UI.
     *
     * @return {@link List<Consents>}
     */
    public List<Consents> getConsentList() {
        return consentList;
    }

    /**
     * Returns KeyValuePair optins for optional guest consents. {@link ArrayList<KeyValuePair>}
     */
    public ArrayList<KeyValuePair> getLegalGuestConsentsOptIns() {
        // Clears and refills the same list on each call, so a list returned earlier shows the new
        // states after a later call. Entries follow consentList order: two guest-level consents
        // with fields a and b, only a on, give [(a,"true"),(b,"false")].
        legalGuestConsentsOptIns.clear();
        for (Consents consent : consentList) {
            if (consent.isRegistrationRequired() == false) {
                if (consent.isSelected()) {
                    legalGuestConsentsOptIns.add(new KeyValuePair(consent.getProfileField(), "true"));
                } else {
                    legalGuestConsentsOptIns.add(new KeyValuePair(consent.getProfileField(), "false"));
                }
            }
        }
        return legalGuestConsentsOptIns;
    }

    /**
     * Returns KeyValuePair contentConsentIds for optional guest consents.
     * {@link ArrayList<KeyValuePair>}
     */
    public ArrayList<KeyValuePair> getLegalGuestConsentIds() {
        // Same selection as getLegalGuestConsentsOptIns, but keyed by consent id instead of
        // profile field.
        legalGuestConsentIdList.clear();
        for (Consents consent : consentList) {
            if (consent.isRegistrationRequired() == false) {
                if (consent.isSelected()) {
                    legalGuestConsentIdList.add(new KeyValuePair(consent.getId(), "true"));
                } else {
                    legalGuestConsentIdList.add(new KeyValuePair(consent.getId(), "false"));
                }
            }
        }
        return legalGuestConsentIdList;
    }

    public ArrayList<KeyValuePair> getLegalRegisteredConsentsOptIns() {
        // Holds only registration-required consents; the activity shows none of these in guest
        // mode, so the list is then empty.
        legalRegisteredConsentsOptIns.clear();
        for (Consents consent : consentList) {
            if (consent.isRegistrationRequired()) {
                if (consent.isSelected()) {
                    legalRegisteredConsentsOptIns.add(new KeyValuePair(consent.getProfileField(), "true"));
                } else {
                    legalRegisteredConsentsOptIns.add(new KeyValuePair(consent.getProfileField(), "false"));
                }
            }
        }
        return legalRegisteredConsentsOptIns;
    }

    public ArrayList<KeyValuePair> getLegalRegisteredConsentIds() {
        // Registered counterpart keyed by consent id, rebuilt in place like the other getters.
        legalRegisteredConsentIdList.clear();
        for (Consents consent : consentList) {
            if (consent.isRegistrationRequired()) {
                if (consent.isSelected()) {
                    legalRegisteredConsentIdList.add(new KeyValuePair(consent.getId(), "true"));
                } else {
                    legalRegisteredConsentIdList.add(new KeyValuePair(consent.getId(), "false"));
                }
            }
        }
        return legalRegisteredConsentIdList;
    }

    /**
     * Used to return user selected consents.
     *
     * @return {@link List<Consents>}
     */
    public List<Consents> getSelectedConsents() {
        // Rebuilt in place on each call; holds the Consents objects themselves, in list order.
        selectedConsentsList.clear();
        for (Consents consent : consentList) {
            if (consent.isSelected()) {
                selectedConsentsList.add(consent);
            }
        }
        return selectedConsentsList;
    }

}
