package com.belravel.nba.mobile.media.data;

import java.io.Serializable;

/** One choice of the media option sheet: the text shown and the link it opens. */
public class MediaMultiSelectOption implements Serializable {

    private static final long serialVersionUID = -4070389126718355462L;

    public String title;
    public String url;

    public MediaMultiSelectOption(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
