package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;

/**
 * The terms records of each user, by yinz id.
 */
public class UserStateRecords extends HashMap<String, UserStateRecord> {
}
