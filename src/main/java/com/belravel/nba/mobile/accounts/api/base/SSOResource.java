package com.belravel.nba.mobile.accounts.api.base;

/**
 * Marker for the result types an {@link AbstractSSORestMethod} parses from a successful reply.
 */
public interface SSOResource {
}
