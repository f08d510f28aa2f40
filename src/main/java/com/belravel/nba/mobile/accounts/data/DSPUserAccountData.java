package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The DSP guest account of this device (JSON reply {"GuestId": "..."}).
 */
public class DSPUserAccountData implements SSOResource {
    public String guestID;

    public DSPUserAccountData(String guestID) {
        this.guestID = guestID;
    }
}
