package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

import java.util.ArrayList;

/**
 * Records that the guest accepted a version of the legal policy (Version, AcceptanceDate):
 * POST /policy/accept. A DSP account update, so a 401 here does not end the session.
 */
public class DSPAcceptPolicyMethod extends DSPJsonMethod<SSOResource> {

    public DSPAcceptPolicyMethod(ArrayList<KeyValuePair> policy) {
        super(AccountRequestType.UPDATE_DSP_ACCOUNT, "/policy/accept", toJson(policy));
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        return null;
    }
}
