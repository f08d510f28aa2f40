/*
 * Wraps one Country under the JSON key country for Gson parsing.
 */
package com.belravel.lfp.accounts.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CountryParent implements Serializable {

    @SerializedName("country")
    public Country country;
}
