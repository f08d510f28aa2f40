/*
 * Callback that receives the chosen Country when a selection happens.
 */
package com.belravel.lfp.accounts.listener;

import com.belravel.lfp.accounts.data.Country;

public interface CountrySelect {
    void onCountrySelect(Country country);
}
