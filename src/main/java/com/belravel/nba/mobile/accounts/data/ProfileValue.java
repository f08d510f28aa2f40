package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * One profile value and the segment it came from (DEFAULT, DSPACCOUNT, AVET, COMBINED ...).
 */
public class ProfileValue implements Serializable {
    public String value;
    public String segment;

    public ProfileValue(String value, String segment) {
        this.value = value;
        this.segment = segment;
    }

    @Override
    public String toString() {
        return value + " (" + segment + ")";
    }
}
