/*
 * Holds a terms-and-conditions config parsed by Gson from JSON, including nested lists of
 * messages, consents and urls, and carries it between Android components as a Parcelable. Filter
 * methods split the consents by their registrationRequired and required flags, and the id-list
 * methods return the profileField of each matching consent. Each id-list getter builds a new list
 * on every call and also stores it in its own field, which therefore reflects only the latest
 * call. All the filters iterate the consent list directly and need it non-null.
 */
package com.belravel.lfp.onboarding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TermsConditionsConfigData implements Parcelable {

    @SerializedName("version")
    private String mVersion;

    @SerializedName("title")
    private String mPageTitle;

    @SerializedName("lastUpdated")
    private String mLastUpdatedDate;

    @SerializedName("acceptText")
    private String mAcceptText;

    @SerializedName("defaultCountry")
    private String defaultCountry;

    @SerializedName("messages")
    private List<Messages> mMessages;

    @SerializedName("consents")
    private List<Consents> mConsents;

    @SerializedName("urls")
    private List<Url> mUrls;

    @SerializedName("fullText")
    private String mFullPolicy;

    @SerializedName("expandText")
    private String mExpandText;

    /**
     * Kept as the raw JSON string and returned unchanged by isGDPREnabled.
     */
    @SerializedName("enabled")
    private String mGDPREnabled;

    public String getDefaultCountry() {
        return defaultCountry;
    }

    public void setDefaultCountry(String defaultCountry) {
        this.defaultCountry = defaultCountry;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public String getLastUpdatedDate() {
        return mLastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.mLastUpdatedDate = lastUpdatedDate;
    }

    public String getAcceptText() {
        return mAcceptText;
    }

    public void setAcceptText(String acceptText) {
        this.mAcceptText = acceptText;
    }

    public String getFullPolicy() {
        return mFullPolicy;
    }

    public void setFullPolicy(String fullPolicy) {
        this.mFullPolicy = fullPolicy;
    }

    public List<Messages> getMessages() {
        return mMessages;
    }

    public void setMessages(List<Messages> messages) {
        this.mMessages = messages;
    }

    public List<Consents> getConsents() {
        return mConsents;
    }

    /**
     * Returns a new list, in config order, of the consents with registrationRequired true. The
     * list holds the same Consents objects, so setSelected on them changes the config itself.
     */
    public List<Consents> getRegisteredConsents() {
        List<Consents> list = new ArrayList<>();
        for(Consents consent : mConsents) {
            if(consent.isRegistrationRequired()) {
                list.add(consent);
            }
        }
        return  list;
    }

    /**
     * The complement of getRegisteredConsents: consents whose registrationRequired is false, in
     * config order.
     */
    public List<Consents> getGuestConsents() {
        List<Consents> list = new ArrayList<>();
        for(Consents consent : mConsents) {
            if(!consent.isRegistrationRequired()) {
                list.add(consent);
            }
        }
        return  list;
    }

    public void setConsents(List<Consents> consents) {
        this.mConsents = consents;
    }

    public List<Url> getUrls() {
        return mUrls;
    }

    public void setUrls(List<Url> urls) {
        this.mUrls = urls;
    }

    public String getPageTitle() {
        return mPageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.mPageTitle = pageTitle;
    }

    /**
     * Written only by the id-list getters below; writeToParcel does not include them.
     */
    private List<String> mRequiredConsentIdList;
    private List<String> mOptionalConsentIdList;
    private List<String> mConsentIdList;
    private List<String> mRequiredGuestConsentIdList;
    private List<String> mOptionalGuestConsentIdList;
    private List<String> mGuestConsentIdList;

    /**
     * Collects profile fields, not ids. For consents A(required true, field "a") and B(required
     * false, field "b"), it returns ["a"] and getOptionalConsentIdList returns ["b"]. It unboxes
     * each required flag, so every consent needs one.
     */
    public List<String> getRequiredConsentIdList() {

        mRequiredConsentIdList = new ArrayList<>();

        for(Consents consent: getConsents()){
            if(consent.getIsRequired()) {
                mRequiredConsentIdList.add(consent.getProfileField());
            }
        }

        return mRequiredConsentIdList;
    }

    public List<String> getOptionalConsentIdList() {

        mOptionalConsentIdList = new ArrayList<>();

        for(Consents consent: getConsents()){
            if(!consent.getIsRequired()) {
                mOptionalConsentIdList.add(consent.getProfileField());
            }
        }

        return mOptionalConsentIdList;
    }

    /**
     * Guest means registrationRequired is false. A consent that is required but needs registration
     * is left out of both guest lists.
     */
    public List<String> getRequiredGuestConsentIdList() {

        mRequiredGuestConsentIdList = new ArrayList<>();

        for(Consents consent: getConsents()){
            if(!consent.isRegistrationRequired() && consent.getIsRequired()) {
                mRequiredGuestConsentIdList.add(consent.getProfileField());
            }
        }

        return mRequiredGuestConsentIdList;
    }

    public List<String> getOptionalGuestConsentIdList() {

        mOptionalGuestConsentIdList = new ArrayList<>();

        for(Consents consent: getConsents()){
            if(!consent.isRegistrationRequired() && !consent.getIsRequired()) {
                mOptionalGuestConsentIdList.add(consent.getProfileField());
            }
        }

        return mOptionalGuestConsentIdList;
    }

    /**
     * Returns every consent's profile field in config order, keeping duplicates and nulls.
     */
    public List<String> getConsentIdList() {

        mConsentIdList = new ArrayList<>();


        for(Consents consent: getConsents()){
                mConsentIdList.add(consent.getProfileField());
            }
        return mConsentIdList;
    }

    /**
     * Like getConsentIdList, but skips consents that need registration; the required flag is not
     * read.
     */
    public List<String> getGuestConsentIdList() {

        mGuestConsentIdList = new ArrayList<>();

        for(Consents consent: getConsents()){
                if(!consent.isRegistrationRequired()) {
                    mGuestConsentIdList.add(consent.getProfileField());
                }
            }
        return mGuestConsentIdList;
    }

    public String isGDPREnabled() {
        return mGDPREnabled;
    }

    public void setGDPREnabled(String gDPREnabled) {
        this.mGDPREnabled = gDPREnabled;
    }

    public String getExpandText() {
        return mExpandText;
    }

    public void setExpandText(String expandText) {
        this.mExpandText = expandText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the order the Parcel constructor reads. writeTypedList writes a marker
        // for a null list, and createTypedArrayList turns that marker back into null.
        dest.writeValue(mVersion);
        dest.writeValue(mPageTitle);
        dest.writeValue(mFullPolicy);
        dest.writeValue(mLastUpdatedDate);
        dest.writeValue(mAcceptText);
        dest.writeTypedList(mMessages);
        dest.writeTypedList(mConsents);
        dest.writeTypedList(mUrls);
        dest.writeValue(mExpandText);
        dest.writeValue(mGDPREnabled);
        dest.writeValue(defaultCountry);
    }

    public TermsConditionsConfigData() {
    }

    // Read order must match writeToParcel
    protected TermsConditionsConfigData(Parcel in) {
        this.mVersion = (String) in.readValue(String.class.getClassLoader());
        this.mPageTitle = (String) in.readValue(String.class.getClassLoader());
        this.mFullPolicy = (String) in.readValue(String.class.getClassLoader());
        this.mLastUpdatedDate = (String) in.readValue(String.class.getClassLoader());
        this.mAcceptText = (String) in.readValue(String.class.getClassLoader());
        // Messages, Consents and Url each supply the CREATOR used to rebuild their list elements.
        this.mMessages = in.createTypedArrayList(Messages.CREATOR);
        this.mConsents = in.createTypedArrayList(Consents.CREATOR);
        this.mUrls = in.createTypedArrayList(Url.CREATOR);
        this.mExpandText = (String) in.readValue(String.class.getClassLoader());
        this.mGDPREnabled = (String) in.readValue(String.class.getClassLoader());
        this.defaultCountry = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<TermsConditionsConfigData> CREATOR = new Parcelable.Creator<TermsConditionsConfigData>() {
        @Override
        public TermsConditionsConfigData createFromParcel(Parcel source) {
            return new TermsConditionsConfigData(source);
        }

        @Override
        public TermsConditionsConfigData[] newArray(int size) {
            return new TermsConditionsConfigData[size];
        }
    };
}
