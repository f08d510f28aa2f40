/*
 * A Name and Value pair filled by Gson from JSON; it has no accessors.
 */
package com.belravel.lfp.accounts.data;

import com.google.gson.annotations.SerializedName;

public class ExtendedProperty {

    @SerializedName("Name")
    private String name;

    @SerializedName("Value")
    private String value;

}
