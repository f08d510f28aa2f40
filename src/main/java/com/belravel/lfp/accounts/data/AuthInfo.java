package com.belravel.lfp.accounts.data;

import com.google.gson.annotations.SerializedName;

/**
 * The token reply of the DSP OAuth2 token endpoint (standard OAuth2 JSON fields).
 */
public class AuthInfo {

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("id_token")
    private String idToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("expires_in")
    private long expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
