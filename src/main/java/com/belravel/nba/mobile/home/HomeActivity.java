package com.belravel.nba.mobile.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;

/**
 * The home screen of the apps without cards (the widget opens it for them): the headline's
 * feature photos, rotated by a HeadlinePhotoThread while the screen is in front. Its one headline
 * page fills the screen width (scrollChildCount 1, no game on the right).
 */
public class HomeActivity extends AppCompatActivity {

    /** Time each headline photo stays before the next one. */
    public static long HEADLINE_PHOTOS_ROTATION_INTERVAL = 8000;

    public int scrollChildCount = 1;
    public int portraitDisplayWidth;
    public String rightGameId;
    public HeadlinePhotoData headlinePhotoData;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HeadlinePhotoThread photoThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setTitle(R.string.main_screen_title);
        portraitDisplayWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        photoThread = new HeadlinePhotoThread(this, (RelativeLayout) findViewById(R.id.home_headline_front),
                (RelativeLayout) findViewById(R.id.home_headline_back), this);
        photoThread.start();
    }

    @Override
    protected void onPause() {
        if (photoThread != null) {
            photoThread.interrupt();
            photoThread = null;
        }
        super.onPause();
    }
}
