/*
 * Builds side-menu entries from XML menu nodes and from cards entries, layering side-menu fields
 * over the base entry that the superclass creates. The two-argument node constructor reads
 * attributes, optional Background and Team text, and Data key/value pairs. It then builds child
 * entries and keeps only those that match the current form factor and the Android platform.
 * Children are created with the three-argument constructor, which stores the parent's group id and
 * leaves data, childEntries and has_children at their defaults. The cards constructor copies
 * header, favourite and data from an existing cards entry.
 */
package com.belravel.common.android.ui.menu;

import android.graphics.Color;

import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * NavigationSideMenuEntry represents an entry in a side menu feed
 */
public class NavigationSideMenuEntry extends NavigationMenuEntry {

    /**
     * Values for Type; FAVORITE is set only by a "FavoriteTeam" Type attribute or a favourite
     * cards entry.
     */
    public static final int NORMAL = 0;
    public static final int FAVORITE = 1;
    public boolean is_header = false;
    public boolean has_links = false;
    public boolean is_stack_root = false;
    public boolean is_default_launch = false;
    public String bg_uri = "";

    public String group_id = "";
    public String link_id = "";
    /**
     * Stays null for entries built by the group constructor; the other two constructors give it an
     * empty list.
     */
    public ArrayList<NavigationSideMenuEntry> childEntries;
    /**
     * True when an Item or Items child exists, even if every child is then filtered out and
     * childEntries stays empty.
     */
    public boolean has_children;

    /**
     * Stays white when BackgroundColor is absent or cannot be parsed.
     */
    public int bg_color = Color.WHITE;
    public int Type = NORMAL; // 0=NORMAL; 1=FAVORITE;
    public HashMap<String, String> data;

    public NavigationSideMenuEntry(Node node, String idPrefix, String group_id) {
        super(node, idPrefix);
        this.group_id = group_id;
    }

    public NavigationSideMenuEntry(NavigationSideMenuCardsEntry entry, String idPrefix, boolean is_header) {
        super(entry, idPrefix, is_header);
        this.is_header = is_header;
        this.childEntries = new ArrayList<>();
        this.Type = NORMAL;
        this.has_links = false;
        this.is_stack_root = false;
        this.is_default_launch = false;
        this.link_id = "";
        // The same map object as the cards entry's is shared, so changes through either entry show
        // in both.
        this.data = entry.data;
        if (entry.isFavourite) {
            this.Type = FAVORITE;
        }
    }

    public NavigationSideMenuEntry(Node node, String idPrefix)
    {
        super(node, idPrefix);
        data = new HashMap<>();
        group_id = node.getAttributeWithName("GroupId");
        // An empty GroupId falls back to the Team child's text.
        if ("".equals(group_id)) {
            group_id = node.getTextForChild("Team");
        }
        has_links = node.getBooleanAttributeWithName("HasLinks");

        is_stack_root = node.getBooleanAttributeWithName("IsRoot");
        is_header = node.getBooleanAttributeWithName("IsHeader");
        is_default_launch = node.getBooleanAttributeWithName("IsDefaultLaunch");

        bg_uri = node.getTextForChild("Background");
        link_id = node.getAttributeWithName("LinkId");

        if (node.hasAttributeWithName("BackgroundColor")) {
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown colour string;
                // the catch logs it and leaves bg_color white.
                bg_color = Color.parseColor(node.getAttributeWithName("BackgroundColor"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // data
        Type = NORMAL;
        if (node.hasAttributeWithName("Type") && node.getAttributeWithName("Type").equals("FavoriteTeam"))
            Type = FAVORITE;
        if (node.hasChildWithName("Data")) {
            Node node_data = node.getChildWithName("Data");
            for(Node entry_node: node_data.getChildrenWithName("Entry")) {
                    // A repeated Key replaces the earlier value, so the last Entry wins.
                    data.put(entry_node.getAttributeWithName("Key"), entry_node.getAttributeWithName("Value"));
            }
        }

        // check for child nodes
        childEntries = new ArrayList<NavigationSideMenuEntry>();
        if (node.hasChildWithName("Item") || node.hasChildWithName("Items"))
        {
            has_children = true;

            // i counts kept children across both loops, so ids stay unique per parent. With prefix
            // "3" the first two kept children get "301" and "302", and the tenth gets "3010". A
            // rejected child does not advance i, so the next candidate reuses its id.
            int i = 1;
            for (Node child_node: node.getChildrenWithName("Item"))
            {
                NavigationSideMenuEntry new_entry = new NavigationSideMenuEntry(child_node, idPrefix+"0"+i, group_id);
                // BaseConfig.isTABLET picks which form-factor test applies; the platform test is
                // then applied on top of it.
                if ((BaseConfig.isTABLET && new_entry.isTabletEntry()) || (!BaseConfig.isTABLET && new_entry.isMobileEntry()))
                {
                    if(new_entry.isAndroidEntry()) {
                        childEntries.add(new_entry);
                        i++;
                    }
                }
            }

            for (Node child_node: node.getChildWithName("Items").getChildrenWithName("Item"))
            {
                NavigationSideMenuEntry new_entry = new NavigationSideMenuEntry(child_node, idPrefix+"0"+i, group_id);
                if ((BaseConfig.isTABLET && new_entry.isTabletEntry()) || (!BaseConfig.isTABLET && new_entry.isMobileEntry()))
                {
                    if(new_entry.isAndroidEntry()) {
                        childEntries.add(new_entry);
                        i++;
                    }
                }
            }
        }

    }

    @interface Type {
    }

}
