/*
 * Callback reporting an unlink outcome: success, or failure with code and message.
 */
package com.belravel.lfp.accounts.listener;

public interface UnlinkListener {
    void onUnlinkSuccess();
    void onUnlinkFailure(String errorCode, String errorMsg);
}
