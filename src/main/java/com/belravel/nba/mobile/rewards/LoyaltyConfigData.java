package com.belravel.nba.mobile.rewards;

import java.io.Serializable;

/**
 * Texts of a loyalty screen step.
 */
public class LoyaltyConfigData implements Serializable {
    public String description;
}
