/*
 * A string-to-string map that holds the values of the forgot-password and PIN-change forms under
 * fixed keys, and can also be passed where an SSOResource is expected. Each typed getter and
 * setter reads or writes one map entry, so a value set through the accessors is also visible
 * through plain map access.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.HashMap;

public class ForgotPasswordData extends HashMap<String,String> implements SSOResource {
    private static final String KEY_OLD_PIN = "old pin";
    private static final String KEY_NEW_PIN = "new pin";
    public static final String KEY_PIN = "pin";
    public static final String KEY_EMAIL = "email";
    public String getEmail() { return super.get(KEY_EMAIL);}
    public void setEmail(String email) { super.put(KEY_EMAIL,email);}
    public void setUserPinEntry(String pin) { super.put(KEY_PIN,pin);}
    public String getUserPinEntry() { return super.get(KEY_PIN);}
    
    public void setNewPassword(String password) { super.put(KEY_NEW_PW,password);}
    public String getNewPassword() { return super.get(KEY_NEW_PW);}
    
    /**
     * Stored under the literal keys "AppId" and "DevideId", which are the same strings that
     * RegisterUserMethod checks on RegistrationData.
     */
    public String getAppId() {return get("AppId");}
 	public void setAppId(String appId) {this.put("AppId", appId);}
 	public String getDeviceId() {return get("DevideId");}
 	public void setDeviceId(String deviceId) {this.put("DevideId", deviceId);}
    
    /**
     * Declaring this after the methods that use it is fine: a static constant is initialized
     * before any instance method can run.
     */
    public static  final String KEY_NEW_PW = "new pw";

    public void setUserOldPin(String pin) { super.put(KEY_OLD_PIN,pin);}
    public void setUserNewPin(String pin) { super.put(KEY_NEW_PIN,pin);}

    public String getUserOldPin() { return super.get(KEY_OLD_PIN);}
    public String getUserNewPin() { return super.get(KEY_NEW_PIN);}

}
