/*
 * Copies the four seat texts from the reply's Section, Row, Seat and Gate children. The empty
 * constructor leaves all four null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

/**
 * The user's season seat: &lt;SeatInfo&gt;&lt;Section/&gt;&lt;Row/&gt;&lt;Seat/&gt;&lt;Gate/&gt;. Stored with Gson.
 */
public class SeatInfo implements SSOResource {
    public String section;
    public String row;
    public String seat;
    public String gate;

    public SeatInfo() {
    }

    public SeatInfo(Node node) {
        section = node.getTextForChild("Section");
        row = node.getTextForChild("Row");
        seat = node.getTextForChild("Seat");
        gate = node.getTextForChild("Gate");
    }
}
