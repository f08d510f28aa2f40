package com.belravel.common.android.model;

/** Something the user can share: its id, headline, image and social link. */
public interface ShareData {

    String getImageUrl();

    SocialShareData getSocial();

    String getHeadline();

    String getId();
}
