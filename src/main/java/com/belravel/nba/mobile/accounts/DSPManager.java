/*
 * Holds static configuration and entry points for DSP account work. initializeDSPAccount must run
 * first: it stores the Context and fills the URL, tenant, client-id and redirect fields from
 * string resources that later methods read. registerGuest, acceptPolicy, updateConsents and
 * registerUserActions each forward to the matching account-manager call with a listener that only
 * logs the outcome. A successful guest registration stores the guest id and then reports the
 * open-app user action. socialLogin builds an AppAuth authorization request against the tenant's
 * authorize and token endpoints, and provideRetrofitClientDspOauth builds a Retrofit client for
 * the OAuth base URL. All state is static and shared across the process.
 */
package com.belravel.nba.mobile.accounts;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.lfp.accounts.api.DSPOauthApi;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.DSPUserAccountData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DSPManager {

    /**
     * Set only by initializeDSPAccount; socialLogin and registerOpenAppUserAction read it, so that
     * call must come first.
     */
    private static Context context;

    /**
     * Policy names that callers can pass to socialLogin, which sends the chosen one as the "p"
     * parameter.
     */
    public static String DSP_FACEBOOK_POLICY = "B2C_1A_SignUpSignIn_FB_NL";

    public static String DSP_GOOGLE_POLICY = "B2C_1A_SignUpSignIn_GL_NL";

    /**
     * Empty until initializeDSPAccount runs; socialLogin appends it to the requested scope.
     */
    public static String DSP_CLIENT_ID = "";

    public static String DSP_COMPLETE_SCOPE = "openid offline_access profile email";

    /**
     * Concatenated directly with the tenant and the "/oauth2/v2.0/..." suffix, and also used as
     * the Retrofit base URL, which Retrofit requires to end with '/'.
     */
    public static String DSP_OAUTH_BASE_URL = "";

    public static String DSP_OAUTH_TENANT = "";

    public static String DSP_AUTH_BASE_URL = "";

    public static String DSP_REDIRECT_URL = "";

    /**
     * Set only in the success callback of registerGuest; it stays null until then and keeps its
     * old value after a failure.
     */
    public static String dspGuestID;

    public static void initializeDSPAccount(Context value){

        context = value;
        // Each value is found by resource name through ResourceCache and then read as a string
        // from the stored context.
        DSP_AUTH_BASE_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "dsp_signon_server_url"));

        DSP_OAUTH_BASE_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "dsp_oauth_base_url"));

        DSP_OAUTH_TENANT = context.getString(ResourceCache.retrieveStringResourceId(context, "dsp_oauth_tenant"));

        // The same resource that registerOpenAppUserAction and socialLogin read directly through
        // R.string.
        DSP_CLIENT_ID = context.getString(ResourceCache.retrieveStringResourceId(context, "APP_CENTER_CLIENT_ID"));

        DSP_REDIRECT_URL = context.getString(ResourceCache.retrieveStringResourceId(context, "open_id_redirect_url"));


    }

    public static void registerGuest(){

        BelravelAccountManager.registerDSPGuest(AuthenticationType.ANONYMOUS, new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type,Object response) {
                // The response is cast to DSPUserAccountData. The open-app action is reported only
                // after a guest registration succeeds.
                dspGuestID = ((DSPUserAccountData)response).guestID;
                registerOpenAppUserAction();
                DLog.v("DSP", " on Success: Register Guest call: " + dspGuestID);
            }

            @Override
            public void onFailure(AccountRequestType type, int status, SSOErrorResponse errorMessage) {
                // A failure is only logged; nothing is retried.
                DLog.v("DSP", "on Failure: Register Guest call: ErrorCode : " + errorMessage.errorCode +  " Message: " +errorMessage.errorMessage);

            }
        });
    }
    /**
     * The inputs are passed through unchanged; the outcome is only logged.
     */
    public static void acceptPolicy(ArrayList<KeyValuePair> inputs){

        BelravelAccountManager.acceptDSPPolicy(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type,Object response) {
                DLog.v("DSP", " on Success: Accept user policy call");
            }

            @Override
            public void onFailure(AccountRequestType type, int status, SSOErrorResponse errorMessage) {
                DLog.v("DSP", "on Failure: Accept user policy call: ErrorCode : " + errorMessage.errorCode +  " Message: " +errorMessage.errorMessage);

            }
        },inputs);
    }

    public static void updateConsents(ArrayList<KeyValuePair> inputs){

        BelravelAccountManager.updateDSPConsents(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type,Object response) {
                DLog.v("DSP", " on Success: Update user consents");
            }

            @Override
            public void onFailure(AccountRequestType type, int status, SSOErrorResponse errorMessage) {
                DLog.v("DSP", "on Failure: Update user consents: ErrorCode : " + errorMessage.errorCode +  " Message: " +errorMessage.errorMessage);

            }
        },inputs);
    }
    public static void registerUserActions(ArrayList<KeyValuePair> inputs){

        BelravelAccountManager.registerDSPUserActions(new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type,Object response) {
                DLog.v("DSP", " on Success: Register User Actions");
            }

            @Override
            public void onFailure(AccountRequestType type, int status, SSOErrorResponse errorMessage) {
                DLog.v("DSP", "on Failure: Register User Actions: ErrorCode : " + errorMessage.errorCode +  " Message: " +errorMessage.errorMessage);

            }
        },inputs);
    }

    public static void registerOpenAppUserAction() {
        try {
            // Sends two pairs, ClientId and ActionId, both read from string resources.
            ArrayList<KeyValuePair> userActionsInputs = new ArrayList<>();

            userActionsInputs.add(new KeyValuePair("ClientId",context.getString(R.string.APP_CENTER_CLIENT_ID)));
            userActionsInputs.add(new KeyValuePair("ActionId",context.getString(R.string.APP_CENTER_OPEN_APP_USER_ACTION)));

            Log.d("DSP", "registerOpenAppUserAction() called ["+userActionsInputs.toString()+"]");



            registerUserActions(userActionsInputs);
        }
        catch (Exception e){
            DLog.v("DSP", "User actions reporting error");
        }
    }

    public static AuthorizationRequest socialLogin(String policy){
        // With base URL B and tenant T, the endpoints are B+T+"/oauth2/v2.0/authorize" and
        // B+T+"/oauth2/v2.0/token", so B must end where T can follow directly.
        AuthorizationServiceConfiguration serviceConfiguration = new AuthorizationServiceConfiguration(
                Uri.parse(DSP_OAUTH_BASE_URL+DSP_OAUTH_TENANT+ "/oauth2/v2.0/authorize"), // authorization endpoint
                Uri.parse(DSP_OAUTH_BASE_URL+DSP_OAUTH_TENANT+"/oauth2/v2.0/token")); // token endpoint
        // Uses the authorization-code response type. The client id and redirect come straight from
        // R.string rather than from the static fields.
        AuthorizationRequest.Builder requestBuilder = new AuthorizationRequest.Builder(
                serviceConfiguration,
                context.getString(R.string.APP_CENTER_CLIENT_ID),
                ResponseTypeValues.CODE, //Response type
                Uri.parse(context.getString(R.string.open_id_redirect_url)));  //Redirect url

        Map<String , String> additionalKeyParams = new HashMap<>();

        // "p" selects the sign-in policy, for example DSP_FACEBOOK_POLICY or DSP_GOOGLE_POLICY.
        // The nonce is AppAuth's own: the request builder sets a fresh random one on every request.
        additionalKeyParams.put("p", policy);

        // This gives "openid offline_access profile email" followed by a space and the client id;
        // if initialization has not run, the scope ends in a bare space.
        requestBuilder.setScope(DSP_COMPLETE_SCOPE + " " + DSP_CLIENT_ID);
        // The OpenID Connect prompt value "login" asks the server to re-authenticate the user even
        // when a session exists.
        requestBuilder.setPrompt("login");
        requestBuilder.setClientId(context.getString(R.string.APP_CENTER_CLIENT_ID));
        requestBuilder.setAdditionalParameters(additionalKeyParams);

        return requestBuilder.build();
    }

    /**
     * Builds a new OkHttpClient and Retrofit instance on each call, with Gson converting the JSON
     * bodies.
     */
    public static DSPOauthApi provideRetrofitClientDspOauth(){
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        return new Retrofit.Builder()
                .baseUrl(DSP_OAUTH_BASE_URL)
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(DSPOauthApi.class);
    }

}
