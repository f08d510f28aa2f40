/*
 * Builds a GET for the seat of a given app id and reads a 200 reply into SeatInfo.
 */
package com.belravel.nba.mobile.accounts.api;

import android.net.Uri;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.SeatInfo;

/**
 * Reads the signed-in user's seat for this app: GET /seatinfo/{appId}.
 */
public class GetSeatInfoMethod extends XmlMethod<SeatInfo> {

    public GetSeatInfoMethod(String appId) {
        // A null app id becomes an empty path segment, so the call goes to /seatinfo/; Uri.encode
        // escapes any slash in the id.
        super(AccountRequestType.GET_SEAT_INFO, ConnectionFactory.RequestMethod.GET,
                "/seatinfo/" + Uri.encode(appId == null ? "" : appId), null);
    }

    @Override
    protected SeatInfo handleSuccessfulResponse(SSOResponse response) {
        return new SeatInfo(response.getResponseNode());
    }
}
