package com.belravel.nba.mobile.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Shows one media item: its title and description over its media url (article, video or audio),
 * played in a WebView; an item whose url is a yc: link is handed to YCUrlResolver instead. The
 * source names where the item was opened from (e.g. "RELATED_MEDIA").
 */
public class MediaActivity extends YinzActivity {

    public static final String EXTRA_MEDIA_ITEM = "Media activity extra media item";
    public static final String EXTRA_SOURCE = "Media activity extra source";

    public static void playMediaItem(Context context, MediaItem item, String source) {
        Intent intent = new Intent(context, MediaActivity.class);
        intent.putExtra(EXTRA_MEDIA_ITEM, item);
        intent.putExtra(EXTRA_SOURCE, source);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MediaItem item = (MediaItem) getIntent().getSerializableExtra(EXTRA_MEDIA_ITEM);
        if (item != null && !TextUtils.isEmpty(item.title)) {
            setTitle(item.title);
        }
        super.onCreate(savedInstanceState);
        if (item == null) {
            finish();
            return;
        }
        YCUrl link = new YCUrl(item.url);
        if (link.isYCLink()) { // a feed's link to the item: the resolver plays it
            YCUrlResolver.get().resolveUrl(link, this);
            finish();
            return;
        }
        setContentView(R.layout.activity_media);
        ((TextView) findViewById(R.id.media_title)).setText(item.title);
        ((TextView) findViewById(R.id.media_description)).setText(item.description);

        WebView player = findViewById(R.id.media_player);
        player.getSettings().setJavaScriptEnabled(true);
        player.getSettings().setMediaPlaybackRequiresUserGesture(false);
        player.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(item.url)) {
            player.loadUrl(item.url);
        }
    }
}
