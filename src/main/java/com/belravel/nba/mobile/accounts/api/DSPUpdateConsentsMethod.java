/*
 * Posts a list of consent id and status pairs as JSON to the consents endpoint of the DSP service.
 * The constructor converts the list into the body string once. buildRequest then assembles the
 * headers, reading the guest device id from DSPManager at build time, and passes the default
 * parameters as a separate query map instead of in the URL.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.DSPManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSPUpdateConsentsMethod extends AbstractSSORestMethod<SSOResource> {

    private String mBody;

    public DSPUpdateConsentsMethod(ArrayList<KeyValuePair> consentsList) {
        super();
        mRequestType = AccountRequestType.UPDATE_DSP_ACCOUNT;
        mBody = getSpecificFieldsRequestJSON(consentsList);
    }

    @Override
    protected Request buildRequest() {
        @SuppressWarnings("rawtypes")
        String url = DSPManager.DSP_AUTH_BASE_URL + PATH_UPDATE_CONSENTS;

        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-BelraVel-DeviceId", DSPManager.dspGuestID);
        // Added last, so a default header with the same name as Content-Type or the device id
        // header replaces the value set above.
        headers.putAll(ConnectionFactory.DEFAULT_HEADERS);

        HashMap<String, String> queries = new HashMap<>(1);
        queries.putAll(ConnectionFactory.DEFAULT_PARAMETERS);

        return new Request(ConnectionFactory.RequestMethod.POST, url, headers, queries, mBody);
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        DLog.v("SSO|RestMethod", "Successful response for " +  PATH_UPDATE_CONSENTS);
        return null;
    }

    private static final String PATH_UPDATE_CONSENTS = "/consents/status";

    /**
     * Each list entry becomes one object in the Consents array, in list order. A null key or value
     * leaves that field out, and a null entry still adds an empty object. For example, a pair with
     * key k and value v followed by a null entry gives
     * {"Consents":[{"IdConsent":k,"Consent":v},{}]}.
     */
    private String getSpecificFieldsRequestJSON(final ArrayList<KeyValuePair> consentList){
        JSONArray jsonConsents = new JSONArray();
        JSONObject jsonReq = new JSONObject();
        try{
            for(int i=0; i<consentList.size(); i++){
                KeyValuePair consent = consentList.get(i);
                JSONObject jsonField = new JSONObject();
                if(consentList.get(i) != null){
                    if(consent.getKey() != null){
                        jsonField.put("IdConsent", consent.getKey());
                    }
                    if(consent.getValue() != null){
                        jsonField.put("Consent", consent.getValue());
                    }
                }
                jsonConsents.put(jsonField);
            }
            jsonReq.put("Consents", jsonConsents);
        }catch (NullPointerException | JSONException e){
        }
        // The object is empty only when the list itself was null, because the caught
        // NullPointerException skips the put of Consents. That case returns an empty body, while
        // an empty list still sends {"Consents":[]}.
        if(jsonReq.length()>0){
            return jsonReq.toString();
        }
        return "";
    }

}
