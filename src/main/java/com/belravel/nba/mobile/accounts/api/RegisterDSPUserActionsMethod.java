package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;
import com.belravel.nba.mobile.accounts.api.base.SSOResponse;

import java.util.ArrayList;

/**
 * Reports one user action of the guest (ClientId, ActionId and optional ContextData) to the DSP
 * service: POST /useractions.
 */
public class RegisterDSPUserActionsMethod extends DSPJsonMethod<SSOResource> {

    public RegisterDSPUserActionsMethod(ArrayList<KeyValuePair> userActions) {
        super(AccountRequestType.REGISTER_USER_ACTIONS, "/useractions", toJson(userActions));
    }

    @Override
    protected SSOResource handleSuccessfulResponse(SSOResponse response) {
        return null;
    }
}
