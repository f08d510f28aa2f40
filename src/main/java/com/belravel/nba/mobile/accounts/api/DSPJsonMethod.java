package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shared shape of the JSON posts to the DSP customer-data service (DSP_AUTH_BASE_URL), sent the
 * way DSPUpdateConsentsMethod sends its own: JSON content type, the guest id as the device
 * header, the default headers, and the default parameters as query map.
 */
abstract class DSPJsonMethod<T extends SSOResource> extends AbstractSSORestMethod<T> {

    private final String path;
    private final String body;

    DSPJsonMethod(AccountRequestType type, String path, JSONObject body) {
        mRequestType = type;
        this.path = path;
        this.body = body.toString();
    }

    @Override
    protected Request buildRequest() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (DSPManager.dspGuestID != null) headers.put("X-BelraVel-DeviceId", DSPManager.dspGuestID);
        headers.putAll(ConnectionFactory.DEFAULT_HEADERS);
        return new Request(ConnectionFactory.RequestMethod.POST, DSPManager.DSP_AUTH_BASE_URL + path, headers,
                new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS), body);
    }

    /** Each pair becomes one field; a value may be text or a JSONObject. */
    static JSONObject toJson(ArrayList<KeyValuePair> pairs) {
        JSONObject json = new JSONObject();
        if (pairs == null) return json;
        for (KeyValuePair pair : pairs) {
            if (pair == null || pair.getKey() == null) continue;
            try {
                json.put(pair.getKey(), pair.getValue());
            } catch (JSONException e) {
                // a key that can't be written is left out
            }
        }
        return json;
    }
}
