package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.AuthenticationType;

import java.util.ArrayList;

/**
 * The account types the signed-in user has linked, as stored on the device.
 */
public class AuthedUserAccounts extends ArrayList<AuthenticationType> {
}
