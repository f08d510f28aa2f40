/*
 * Holds one consent entry of a terms config. Gson fills it from the JSON keys named in the
 * SerializedName annotations, and it travels between Android components as a Parcelable. Besides
 * the JSON data it keeps a local isSelected flag for UI choice state. writeToParcel and the
 * protected Parcel constructor, which CREATOR calls, must handle the same fields in the same
 * order.
 */
package com.belravel.lfp.onboarding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Consents implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("analyticsTag")
    private String mAnalyticsTag;

    @SerializedName("profileField")
    private String mProfileField;

    /**
     * Boxed, so it stays null when the JSON omits "required"; the TermsConditionsConfigData
     * filters unbox it and need it present.
     */
    @SerializedName("required")
    private Boolean mIsRequired;

    @SerializedName("title")
    private String mConsentTitle;

    @SerializedName("type")
    private String mConsentType;

    /**
     * Primitive, so it is false when the JSON omits "registrationRequired".
     */
    @SerializedName("registrationRequired")
    private boolean registrationRequired;

    @SerializedName("icon")
    private String mIconUrl;

    @SerializedName("text")
    private String mConsentText;

    /**
     * Local UI state that TermsConditionsConfigSingleton.resetRegisterConfig sets back to false
     * for registration-required consents.
     */
    private boolean isSelected = false;

    public Consents(){

    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getProfileField() {
        return mProfileField;
    }

    public void setProfileField(String profileField) {
        this.mProfileField = profileField;
    }

    public Boolean getIsRequired() {
        return mIsRequired;
    }

    public void setIsRequired(Boolean isRequired) {
        this.mIsRequired = isRequired;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public String getText() {
        return mConsentText;
    }

    public void setText(String text) {
        this.mConsentText = text;
    }

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }

    public String getConsentTitle() { return mConsentTitle; }

    public void setConsentTitle(String mConsentTitle) { this.mConsentTitle = mConsentTitle; }

    public String getConsentType() { return mConsentType; }

    public void setConsentType(String mConsentType) { this.mConsentType = mConsentType; }

    public boolean isRegistrationRequired() { return registrationRequired; }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor. isSelected is not written, so a copy
        // read from a parcel has it false.
        dest.writeValue(mId);
        dest.writeValue(mProfileField);
        dest.writeValue(mIsRequired);
        dest.writeValue(mIconUrl);
        dest.writeValue(mConsentText);
        dest.writeValue(mConsentTitle);
        dest.writeValue(mConsentType);
        dest.writeValue(mAnalyticsTag);
        dest.writeValue(registrationRequired);
    }

    protected Consents(Parcel in) {
        // Each read must match the type and position of the matching writeValue in writeToParcel,
        // or the casts fail or the fields shift.
        this.mId = (String) in.readValue(String.class.getClassLoader());
        this.mProfileField = (String) in.readValue(String.class.getClassLoader());
        this.mIsRequired = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mIconUrl = (String) in.readValue(String.class.getClassLoader());
        this.mConsentText = (String) in.readValue(String.class.getClassLoader());
        this.mConsentTitle = (String) in.readValue(String.class.getClassLoader());
        this.mConsentType = (String) in.readValue(String.class.getClassLoader());
        this.mAnalyticsTag = (String) in.readValue(String.class.getClassLoader());
        // Reads back the boxed Boolean that writeValue stored for the primitive field and unboxes
        // it.
        this.registrationRequired = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Parcelable.Creator<Consents> CREATOR = new Parcelable.Creator<Consents>() {
        @Override
        public Consents createFromParcel(Parcel source) {
            return new Consents(source);
        }

        @Override
        public Consents[] newArray(int size) {
            return new Consents[size];
        }
    };

    /**
     * Never returns null: a missing tag comes back as "", while a tag of "x" comes back as "x".
     */
    public String getmAnalyticsTag() {
        return mAnalyticsTag == null? "" : mAnalyticsTag;
    }

    public void setmAnalyticsTag(String mAnalyticsTag) {
        this.mAnalyticsTag = mAnalyticsTag;
    }
}
