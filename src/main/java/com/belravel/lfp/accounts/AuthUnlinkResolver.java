/*
 * Handles YC_AUTH_UNLINK links. It reads the account type from the link's "type" query parameter.
 * When the context implements UnlinkListener and that type is linked, it asks
 * BelravelAccountManager to unlink the account and reports the outcome back to the context.
 * resolve returns null on every path, so no activity is launched.
 */
package com.belravel.lfp.accounts;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.listener.UnlinkListener;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.AuthenticationType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;

public class AuthUnlinkResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{ "YC_AUTH_UNLINK" };
    }

    @Override
    public Intent resolve(final YCUrl inYCUrl, Context context) {

        parseYCUrl(inYCUrl);

        String typeString = inYCUrl.getQueryParameter("type");

        if (TextUtils.isEmpty(typeString))
            return null;

        // The type is upper-cased before AuthenticationType.fromString, so a link may give it in
        // any case. With a context that is not an UnlinkListener, nothing is unlinked.
        if (context instanceof UnlinkListener && BelravelAccountManager.isAccountLinked(AuthenticationType.fromString(typeString.toUpperCase()))) {
            BelravelAccountManager.unlinkAccount(new BelravelAccountManager.AccountRequestListener() {
                @Override
                public void onSuccess(AccountRequestType requestType, Object object) {
                    ((UnlinkListener)context).onUnlinkSuccess();
                }

                @Override
                public void onFailure(AccountRequestType requestType, int errorCode, SSOErrorResponse response) {
                    ((UnlinkListener)context).onUnlinkFailure(response.errorTitle, response.errorMessage);
                }
            }, AuthenticationType.fromString(typeString.toUpperCase()));
        }

        return null;
    }
}
