/*
 * Holds a link and its label that Gson reads from JSON through the two @SerializedName keys, and
 * passes them between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * move the two strings in the same order, and CREATOR connects the constructor to the framework.
 */
package com.belravel.lfp.onboarding.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the legal config's "urls" list: a link shown as a button under the legal text.
 */
public class Url implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("text")
    private String mText;

    public String getUrl() {
        return mUrl;
    }

    public String getText() {
        return mText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The url goes first and the text second, and the Parcel constructor reads them in that
        // order, so the two sides must change together.
        dest.writeString(mUrl);
        dest.writeString(mText);
    }

    public Url() {
    }

    protected Url(Parcel in) {
        mUrl = in.readString();
        mText = in.readString();
    }

    public static final Creator<Url> CREATOR = new Creator<Url>() {
        @Override
        public Url createFromParcel(Parcel source) {
            return new Url(source);
        }

        @Override
        public Url[] newArray(int size) {
            return new Url[size];
        }
    };
}
