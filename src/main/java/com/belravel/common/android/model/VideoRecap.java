package com.belravel.common.android.model;

import java.io.Serializable;

/** A game's video recap: the video's id and where it plays from. */
public class VideoRecap implements Serializable {

    private static final long serialVersionUID = 8412957746123087753L;

    public String id;
    public String video_url;
}
