/*
 * Holds a country id and name, read either by Gson from the country_id and country_name keys or
 * from the Country_id and Country_name children of an XML node. It also carries a mutable selected
 * flag that starts false.
 */
package com.belravel.lfp.accounts.data;

import com.google.gson.annotations.SerializedName;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class Country implements Serializable {

    @SerializedName("country_id")
    public String mCountryId;

    @SerializedName("country_name")
    public String mCountryName;

    public String getmCountryId() {
        return mCountryId;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public Country(Node countryNode) {
        mCountryId = countryNode.getTextForChild("Country_id");
        mCountryName = countryNode.getTextForChild("Country_name");
    }
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
