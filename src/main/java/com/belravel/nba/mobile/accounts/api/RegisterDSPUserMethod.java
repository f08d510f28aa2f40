/*
 * Registers the device as a DSP guest by posting the client id, the advertising id and the app id
 * as JSON through DSPJsonMethod. The guest id is then read from the raw reply bytes, not from the
 * XML node, because the reply is JSON.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;
import com.belravel.nba.mobile.accounts.data.DSPUserAccountData;
import com.belravel.nba.mobile.util.config.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Registers this device as a DSP guest: POST /guests with {"ClientId","DeviceId","AppId"};
 * the reply {"GuestId": "..."} gives the guest id.
 */
public class RegisterDSPUserMethod extends DSPJsonMethod<DSPUserAccountData> {

    public RegisterDSPUserMethod() {
        super(AccountRequestType.REGISTER_GUEST, "/guests", body());
    }

    private static JSONObject body() {
        JSONObject json = new JSONObject();
        try {
            json.put("ClientId", DSPManager.DSP_CLIENT_ID);
            // A missing advertising id is sent as an empty string; putting null would instead drop
            // the DeviceId key from the JSONObject.
            json.put("DeviceId", AnalyticsManager.advertisingId == null ? "" : AnalyticsManager.advertisingId);
            json.put("AppId", Config.APP_ID);
        } catch (JSONException e) {
            // plain strings always fit
        }
        return json;
    }

    @Override
    protected DSPUserAccountData handleSuccessfulResponse(SSOResponse response) {
        try {
            JSONObject json = new JSONObject(new String(response.getData(), StandardCharsets.UTF_8));
            // optString with a null fallback gives null when the GuestId field is absent.
            return new DSPUserAccountData(json.optString("GuestId", null));
        } catch (JSONException | RuntimeException e) {
            // Empty, undecodable or non-JSON replies yield an account with a null guest id instead
            // of failing the call.
            return new DSPUserAccountData(null);
        }
    }
}
