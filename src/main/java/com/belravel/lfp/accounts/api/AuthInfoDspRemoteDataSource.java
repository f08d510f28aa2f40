/*
 * Builds Retrofit calls to the token endpoint of DSPOauthApi, filling tenant, client id, scope and
 * redirect URL from DSPManager constants so callers supply only the p query value and a token or
 * code. The calls are returned unexecuted, and the caller decides whether to enqueue or execute
 * them.
 */
package com.belravel.lfp.accounts.api;

import com.belravel.lfp.accounts.data.AuthInfo;
import com.belravel.nba.mobile.accounts.DSPManager;

import retrofit2.Call;

public class AuthInfoDspRemoteDataSource {

    private final DSPOauthApi dspOauthApi;

    public AuthInfoDspRemoteDataSource(final DSPOauthApi dspOauthApi) {
        this.dspOauthApi = dspOauthApi;
    }

    public Call<AuthInfo> retrieveAuthInfoByRefreshToken(final String refreshToken, final String p) {
        // This uses the OAuth refresh_token grant and asks for an id_token response type.
        return dspOauthApi.refreshToken(
                DSPManager.DSP_OAUTH_TENANT,
                p,
                "refresh_token",
                DSPManager.DSP_CLIENT_ID,
                DSPManager.DSP_COMPLETE_SCOPE,
                DSPManager.DSP_REDIRECT_URL,
                refreshToken,
                "id_token"
        );
    }

    public Call<AuthInfo> exchangeAuthorizationCode(final String p, final String authorizationCode, final String codeVerifier) {
        return dspOauthApi.exchangeAuthorizationCode(
                DSPManager.DSP_OAUTH_TENANT,
                p,
                "authorization_code",
                DSPManager.DSP_CLIENT_ID,
                DSPManager.DSP_COMPLETE_SCOPE + " " + DSPManager.DSP_CLIENT_ID,
                DSPManager.DSP_REDIRECT_URL,
                authorizationCode,
                codeVerifier,
                "id_token"
        );
    }
}
