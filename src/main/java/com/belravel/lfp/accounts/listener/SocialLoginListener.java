/*
 * Callback interface with separate hooks for Facebook and Google login requests.
 */
package com.belravel.lfp.accounts.listener;

public interface SocialLoginListener {
    void loginFacebook();
    void loginGoogle();
}
