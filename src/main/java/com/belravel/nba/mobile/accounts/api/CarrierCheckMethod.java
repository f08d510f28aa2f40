/*
 * Builds a GET on the sign-on server that names the device's carrier in the query and reads a 200
 * reply into a CarrierCheck.
 */
package com.belravel.nba.mobile.accounts.api;

import android.net.Uri;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.CarrierData;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.CarrierCheck;

/**
 * Asks whether the device's mobile carrier qualifies for carrier-gated content:
 * GET /carrier/check?carrier=...
 */
public class CarrierCheckMethod extends XmlMethod<CarrierCheck> {

    public CarrierCheckMethod() {
        // String.valueOf turns a null carrier into the text "null", which is then sent as the
        // carrier name; Uri.encode escapes spaces and symbols in real names.
        super(AccountRequestType.CARRIER_CHECK, ConnectionFactory.RequestMethod.GET,
                "/carrier/check?carrier=" + Uri.encode(String.valueOf(CarrierData.getCarrierString())), null);
    }

    @Override
    protected CarrierCheck handleSuccessfulResponse(SSOResponse response) {
        return new CarrierCheck(response.getResponseNode());
    }
}
