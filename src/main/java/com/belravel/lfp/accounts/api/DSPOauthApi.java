/*
 * Declares the Retrofit endpoints of the OAuth token service, with responses parsed into AuthInfo.
 * Both methods POST form-encoded bodies to the same /{tenant}/oauth2/v2.0/token path. The tenant
 * fills the path segment, p becomes a query parameter, and every other argument is sent as a named
 * form field.
 */
package com.belravel.lfp.accounts.api;

import com.belravel.lfp.accounts.data.AuthInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DSPOauthApi {
    /**
     * Authorization-code grant: sends the code together with its PKCE code_verifier.
     */
    @FormUrlEncoded
    @POST("/{tenant}/oauth2/v2.0/token")
    Call<AuthInfo> exchangeAuthorizationCode(
            @Path("tenant") final String tenant,
            @Query("p") final String p,
            @Field("grant_type") final String grantType,
            @Field("client_id") final String clientId,
            @Field("scope") final String scope,
            @Field("redirect_url") final String redirectUrl,
            @Field("code") final String code,
            @Field("code_verifier") final String codeVerifier,
            @Field("response_type") final String responseType
    );

    /**
     * Refresh grant: it uses the same path and fields as the code exchange, but sends
     * refresh_token in place of code and code_verifier.
     */
    @FormUrlEncoded
    @POST("/{tenant}/oauth2/v2.0/token")
    Call<AuthInfo> refreshToken(
            @Path("tenant") final String tenant,
            @Query("p") final String p,
            @Field("grant_type") final String grantType,
            @Field("client_id") final String clientId,
            @Field("scope") final String scope,
            @Field("redirect_url") final String redirectUrl,
            @Field("refresh_token") final String refreshToken,
            @Field("response_type") final String responseType
    );
}
