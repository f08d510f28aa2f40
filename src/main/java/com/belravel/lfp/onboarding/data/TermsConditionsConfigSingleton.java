/*
 * Holds a single shared TermsConditionsConfigData, set by setConfig and read by getConfig.
 * ProfilingConsentsFragment uses it when it has no arguments.
 */
package com.belravel.lfp.onboarding.data;

public enum  TermsConditionsConfigSingleton {

    INSTANCE;
    private TermsConditionsConfigData termsConditionsConfigData;

    public TermsConditionsConfigData getConfig() {
        return termsConditionsConfigData;
    }

    public void setConfig(TermsConditionsConfigData termsConditionsConfigData) {
        this.termsConditionsConfigData = termsConditionsConfigData;
    }

    /**
     * Clears the selection on each registration-required consent; a config must be set first.
     */
    public void resetRegisterConfig(){
        for(Consents consents: termsConditionsConfigData.getRegisteredConsents()) {
            consents.setSelected(false);
        }

    }
}
