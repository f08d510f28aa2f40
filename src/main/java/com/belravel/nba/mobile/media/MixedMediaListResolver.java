/*
 * Turns a YCUrl into an intent that opens MixedMediaListActivity. It copies the title found by
 * parseYCUrl and each non-empty query parameter (mediaPath, cardPath, majorResource,
 * HockeyAppMajor) into the matching extra. Empty parameters are left out, so the activity keeps
 * its defaults, such as the AGGREGATE analytics major.
 */
package com.belravel.nba.mobile.media;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

public class MixedMediaListResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // Must run first because it fills the inherited title field that is read on the next
        // lines.
        parseYCUrl(ycUrl);
        Intent i = new Intent(context, MixedMediaListActivity.class);
        i.putExtra(MixedMediaListActivity.EXTRA_TITLE, title);
        if(!TextUtils.isEmpty(ycUrl.getQueryParameter("mediaPath"))) {
            i.putExtra(MixedMediaListActivity.EXTRA_MEDIA_PATH, ycUrl.getQueryParameter("mediaPath"));
        }
        if(!TextUtils.isEmpty(ycUrl.getQueryParameter("cardPath"))) {
            i.putExtra(MixedMediaListActivity.EXTRA_CARD_PATH, ycUrl.getQueryParameter("cardPath"));
        }
        if(!TextUtils.isEmpty(ycUrl.getQueryParameter("majorResource"))) {
            i.putExtra(MixedMediaListActivity.EXTRA_MAJOR, ycUrl.getQueryParameter("majorResource"));
        }
        if(!TextUtils.isEmpty(ycUrl.getQueryParameter("HockeyAppMajor"))) {
            i.putExtra(MixedMediaListActivity.EXTRA_HOCKEY_APP_MAJOR, ycUrl.getQueryParameter("HockeyAppMajor"));
        }

        return i;
    }

    @Override
    public String[] getFeatures() {
        return new String[]{"AGGREGATE"};
    }

}
