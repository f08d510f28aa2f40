/*
 * Resolves a media id from the launching intent into a playable item. A background task fetches
 * the item's XML from the configured base URL and hands the first parsed item to MediaActivity.
 * The activity finishes if the id is missing or nothing usable comes back.
 */
package com.belravel.nba.mobile.media;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.media.data.MediaData;

public class MediaItemResolverActivity extends Activity {
    public static final String EXTRA_MEDIA_ID = "Media Item Resolver Media Id";
    private String id;
    /**
     * Static, so it is shared by every instance. onResume uses it to close this activity once the
     * task has completed and the user comes back to it.
     */
    private static boolean finishedTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset on each creation so that a flag left over from an earlier launch cannot close this
        // new one.
        finishedTask = false;
        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_MEDIA_ID)) {
            id = intent.getStringExtra(EXTRA_MEDIA_ID);
            String url = getResources().getString(R.string.base_url) + "/Media/Item/" + id;
            new GetMediaItemTask().execute(url);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (finishedTask) {
            finish();
        }
    }

    class GetMediaItemTask extends AsyncTask<String, Integer, MediaItem> {
        @Override
        protected MediaItem doInBackground(String... strings) {
            DLog.v("MEDIA_ITEM", "in doInBackground with url " + strings[0]);
            Connection conn = ConnectionFactory.getConnection(strings[0], ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);

            // Only an HTTP 200 with a body is parsed. The result is the first element of the first
            // entry in the parsed MediaData, and any other outcome yields null.
            if(conn.code == 200 && conn.data !=null) {
                MediaData mediaData = new MediaData(NodeFactory.nodeFromBytes(conn.data));
                return mediaData.get(0).get(0);
            }
            return null;
        }

        @Override
        protected void onPostExecute(MediaItem mediaItem) {
            if (mediaItem == null) {
                finishedTask = true;
                finish();
            } else {
                finishedTask = true;
                MediaActivity.playMediaItem(MediaItemResolverActivity.this, mediaItem, null);
            }
        }
    }
}
