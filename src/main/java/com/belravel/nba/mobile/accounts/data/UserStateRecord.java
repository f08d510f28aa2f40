/*
 * Keeps, per feature type, whether the user accepted its terms and opted in. updateTnCs stores a
 * fresh TermsState, so a second call for the same type replaces the first.
 */
package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;
import java.util.Map;

/**
 * What one user has accepted, per feature (stored with Gson).
 */
public class UserStateRecord {
    public Map<SSOConfigData.SSOFeatureType, TermsState> termsAndConditionsMap = new HashMap<>();

    public void updateTnCs(SSOConfigData.SSOFeatureType type, boolean hasAccepted, boolean optedIn) {
        TermsState state = new TermsState();
        state.hasAccepted = hasAccepted;
        state.optedIn = optedIn;
        termsAndConditionsMap.put(type, state);
    }

    public static class TermsState {
        public boolean hasAccepted;
        public boolean optedIn;
    }
}
