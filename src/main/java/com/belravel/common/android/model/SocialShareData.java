package com.belravel.common.android.model;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** The link shared for an item, from its Social element ({@code <Social><Url>..</Url></Social>}); the node may be null. */
public class SocialShareData implements Serializable {

    private static final long serialVersionUID = -7561301436208542790L;

    public String url = "";

    public SocialShareData(Node node) {
        if (node != null) {
            url = node.getTextForChild("Url");
        }
    }
}
