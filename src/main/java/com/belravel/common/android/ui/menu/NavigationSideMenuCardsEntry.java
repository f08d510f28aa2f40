package com.belravel.common.android.ui.menu;

import java.util.HashMap;

/** A menu entry that comes from a menu card instead of the menu feed. */
public class NavigationSideMenuCardsEntry {

    public String title = "";
    public String icon_uri = "";
    public String url = "";
    public HashMap<String, String> data = new HashMap<>();
    public boolean isFavourite;
}
