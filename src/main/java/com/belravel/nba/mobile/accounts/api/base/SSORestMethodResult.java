package com.belravel.nba.mobile.accounts.api.base;

/**
 * What {@link AbstractSSORestMethod#execute()} returns: the response, and the parsed resource
 * (only for a 200 reply; otherwise null).
 */
public class SSORestMethodResult<T extends SSOResource> {
    private final SSOResponse response;
    private final T resource;

    public SSORestMethodResult(SSOResponse response, T resource) {
        this.response = response;
        this.resource = resource;
    }

    public SSOResponse getSSOResponse() {
        return response;
    }

    public T getResource() {
        return resource;
    }
}
