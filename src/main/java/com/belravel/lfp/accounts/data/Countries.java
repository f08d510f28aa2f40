/*
 * Keeps the country list, filled either by Gson through the countries JSON key or from an XML
 * response node. The XML constructor adds one Country for each Country child and then sorts by
 * name. Lookups map an id to its list position or to its name, ignoring case.
 */
package com.belravel.lfp.accounts.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Countries implements Serializable {

    @SerializedName("countries")
    public ArrayList<Country> countries = new ArrayList<>();

    public Countries() {

    }

    public Countries(Node rootResponseNode) {

        for (Node node : rootResponseNode.getChildrenWithName("Country")) {
            countries.add(new Country(node));
        }
        // Only the XML path sorts; a list filled by Gson keeps its JSON order until sortByName is
        // called.
        sortByName();
    }

    public void sortByName() {
        Collections.sort(countries, new SortByNameComparator());
    }

    class SortByNameComparator implements Comparator<Country> {

        @Override
        public int compare(Country s1, Country s2) {
            // String.compareTo orders by UTF-16 code units, so uppercase names sort before
            // lowercase ones.
            return s1.mCountryName.compareTo(s2.mCountryName);
        }
    }

    public int getCountryPosition(String countryId) {
        // Returns -1 for a null or empty id, or when no entry matches.
        if (TextUtils.isEmpty(countryId))
            return -1;
        else {
            for (int i=0; i < countries.size(); i++) {
                if (countryId.equalsIgnoreCase(countries.get(i).mCountryId))
                    return i;
            }
            return -1;
        }
    }

    public String getCountryName(String countryId) {
        for (Country c : countries) {
            if (c.getmCountryId().equalsIgnoreCase(countryId))
                return c.getmCountryName();
        }
        // An unmatched id yields the empty string rather than null.
        return "";
    }
}
