/*
 * Shows one player's bio and stats as swipeable tabs, and lets the user mark that player as a
 * favorite with a star in the title bar. The player id comes from the launching intent and is
 * appended to the loading URL. The loaded node becomes LFPPlayerBioStatsData, whose tab list
 * drives the inner pager adapter and whose page title builds the title bar view. Favorite ids and
 * names are kept in the device profile fetched through BelravelAccountManager and in two shared
 * preference files, as comma-separated text. The star's state lives in favoritePlayer and is
 * restored from preferences after each load.
 */
package com.belravel.lfp.match_center.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.data.LFPPlayerBioStatsData;
import com.belravel.lfp.match_center.fragments.LFPPlayerBioFragment;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.util.TabSegmentedLoadingActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * LFP player stats activity
 */
public class LFPPlayerActivity extends TabSegmentedLoadingActivity {
    /**
     * Intent extra keys; only EXTRA_PLAYER_ID is read here, and when it is missing playerID is
     * left empty.
     */
    public static final String EXTRA_PLAYER_ID = "extra player id";
    public static final String EXTRA_TITLE = "extra title";

    public String playerID;

    /**
     * True while the star shows this player as a favorite; it decides whether a tap adds or
     * removes the player.
     */
    private boolean favoritePlayer = false;

    LFPPlayerBioStatsData playerBioStatsData;
    LayoutInflater inflater;
    FrameLayout titleView; //Content layout with title and icon.
    TextView titleText; //Info text appearing in the titlebar.
    ImageView titleRightIcon; //Info icon appearing from the right end of the titlebar.
    /**
     * Lets only the first fragment the adapter builds in the LFP app send screen-view tracking;
     * later page selections are tracked from the page change listener.
     */
    boolean isFirstViewed = true;

    private Context mContext;

    /**
     * Both lists must be growable ArrayLists because the star handler adds to and removes from
     * them in place.
     */
    List<String> favPlayersList;            //List of playerIDs of all the favorite players of user.
    List<String> favPlayerNamesList;        //List of names of favorite players.

    /**
     * Fragments the pager has currently created, keyed by position; held on the activity so that
     * every adapter instance reads the same map.
     */
    public SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();
    public ArrayList<LFPPlayerBioStatsData.Button> tabs = new ArrayList<>();


    @Override
    protected FragmentStatePagerAdapter getFragmentPagerAdapter() {
        return new LFPPlayerFragmentPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected String getLoadingUrl() {
        // The player id is appended right after the stats path, so for example an id of 42 gives a
        // URL ending in that path followed by 42.
        return getString(R.string.base_url) + getString(R.string.LOADING_PATH_LALIGA_PLAYER_STATS) + playerID;
    }

    @Override
    protected boolean createsTabsFromWebCall() {
        return true;
    }

    /**
     * Returns the layout resource id.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.lfp_match_center_tab_segmented_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Reads the player id from the intent.
        if (getIntent().hasExtra(EXTRA_PLAYER_ID))
            playerID = getIntent().getStringExtra(EXTRA_PLAYER_ID);
        else
            playerID = "";
        // playerID is set before super.onCreate so that it is already in place while the base
        // class runs its creation steps.
        super.onCreate(savedInstanceState);

        // mContext is set only here, so the preference helpers that use it throw a
        // NullPointerException if called before onCreate.
        mContext = getBaseContext();
        inflater = LayoutInflater.from(this);
    }

    @Override
    protected void loadWithNode(Node data) {
        super.loadWithNode(data);

        // The node is parsed before setTitle, which reads playerBioStatsData.isClient.
        playerBioStatsData = new LFPPlayerBioStatsData(data);
        //Sets the title
        setTitle(playerBioStatsData.pageTitle);

        // An empty tab list keeps the tabs from the previous load rather than clearing them.
        if (playerBioStatsData.tabsList.size() > 0) {
            tabs.clear();
            for (LFPPlayerBioStatsData.Button b : playerBioStatsData.tabsList)
                tabs.add(b);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (Config.isLFPApp()) {
                    // getFragmentPagerAdapter builds a new adapter, but getRegisteredFragment
                    // reads the activity's shared registeredFragments, so it still finds the
                    // fragment the live pager created at this position; a position not yet created
                    // gives null and no tracking.
                    LFPPlayerFragmentPagerAdapter adapter = ((LFPPlayerFragmentPagerAdapter) getFragmentPagerAdapter());
                    YinzSupportFragment currentFrag = ((YinzSupportFragment) adapter.getRegisteredFragment(position));

                    if (currentFrag != null) {
                        currentFrag.trackScreenViewForAppCenter(playerBioStatsData);
                        currentFrag.trackScreenViewForFirebase(playerBioStatsData);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });

        // Client pages are the only ones that get a favorite star; setTitle has already hidden the
        // icon for others, and the preferences are not read.
        if (!playerBioStatsData.isClient)
            return;

        //Gets the favorite players from shared prefs.
        favPlayersList = getFavoritePlayersFromPrefs();
        favPlayerNamesList = getFavoritePlayerNamesFromPrefs();
        // Runs after setTitle has reset the icon to the empty star, so a stored id equal to
        // playerID switches it to the full star and sets favoritePlayer; with no match the star
        // stays empty.
        if (!favPlayersList.isEmpty()) {
            //Loads the selected star icon as appropriate from the stored prefs.
            for (String val : favPlayersList) {
                if (val.equals(playerID)) {
                    titleRightIcon.setImageResource(R.drawable.icon_star_full);
                    favoritePlayer = true;
                    break;
                }
            }
        }
    }

    /**
     * Sets the title for the screen.
     **/
    @Override
    public void setTitle(final CharSequence title) {
        // Returns early while inflater is still null, which is the case until onCreate has passed
        // super.onCreate, or when there is no title bar.
        if (title == null || inflater == null || titlebar == null)
            return;

        // Uses the inflater in inflate when there is one and otherwise the one from onCreate; both
        // inflate the same layout without attaching it.
        if (inflate != null)
            titleView = (FrameLayout) inflate.inflate(R.layout.lfp_titlebar_label_icon_view, titlebar, false);
        else
            titleView = (FrameLayout) inflater.inflate(R.layout.lfp_titlebar_label_icon_view, titlebar, false);

        titleRightIcon = (ImageView) titleView.findViewById(R.id.lfp_titlebar_right_icon);
        titleText = (TextView) titleView.findViewById(R.id.lfp_titlebar_label_text);
        titleText.setText(title);

        // Adding the view to the title bar is posted to the UI thread; the icon setup below runs
        // at once and does not wait for it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titlebar.hideAllLeftViews();
                titlebar.addView(titleView);
            }
        });

        // Each call resets a client page to the empty star; loadWithNode then restores the full
        // star from preferences.
        if (!playerBioStatsData.isClient) {
            titleRightIcon.setVisibility(View.INVISIBLE);        //makes the right icon hidden
            return;
        } else {
            titleRightIcon.setVisibility(View.VISIBLE);
            titleRightIcon.setImageResource(R.drawable.icon_star_empty);
        }

        titleRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored state is only changed after the device profile has been loaded. The
                // icon and flag change only after the update succeeds; a failed load is logged and
                // leaves both as they were.
                final Action1<Throwable> logFailure = new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        DLog.e("Favourite player not saved", throwable);
                    }
                };
                // Each tap starts from the favorites stored in the profile rather than from the
                // local list.
                if (!favoritePlayer) {
                    //Loads the device profile holding the favorite players.
                    BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ProfileData>() {
                                @Override
                                public void call(final ProfileData profileData) {
                                    favPlayersList = profileData.getFavoritePlayers();
                                    // The profile holds at most five favorites. With 4 stored, a
                                    // tap adds the player to make 5. With 5 stored, the user gets
                                    // a message, the profile's list is copied into preferences,
                                    // and nothing is added or sent to the profile.
                                    if (favPlayersList.size() >= 5) {
                                        Toast.makeText(getBaseContext(), getString(R.string.fav_player_max_selection_text), Toast.LENGTH_SHORT).show();
                                        setFavoritePlayersInPrefs(listToCsv(favPlayersList, ','));
                                    } else {
                                        // The id and name are appended to the ends of their lists;
                                        // both preference files are written before the profile
                                        // update is sent, so they change even if that update
                                        // fails.
                                        favPlayersList.add(playerID);
                                        favPlayerNamesList.add(playerBioStatsData.player_card.name);
                                        setFavoritePlayerNamesInPrefs(listToCsv(favPlayerNamesList, ','));
                                        profileData.setFavoritePLayers(listToCsv(favPlayersList, ','), "DEFAULT");

                                        setFavoritePlayersInPrefs(listToCsv(favPlayersList, ','));
                                        profileData.printToLog();
                                        BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", profileData, true)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Action1<ProfileData>() {
                                                    @Override
                                                    public void call(ProfileData profileData) {
                                                        titleRightIcon.setImageResource(R.drawable.icon_star_full);
                                                        favoritePlayer = true;
                                                    }
                                                }, logFailure);
                                    }
                                }
                            }, logFailure);
                } else {
                    //Loads the device profile holding the favorite players.
                    BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ProfileData>() {
                                @Override
                                public void call(final ProfileData profileData) {
                                    favPlayersList = profileData.getFavoritePlayers();
                                    // List.remove drops the first equal entry and leaves the list
                                    // unchanged when the id or name is not present.
                                    favPlayersList.remove(playerID);
                                    favPlayerNamesList.remove(playerBioStatsData.player_card.name);

                                    profileData.setFavoritePLayers(listToCsv(favPlayersList, ','), "DEFAULT");
                                    setFavoritePlayersInPrefs(listToCsv(favPlayersList, ','));
                                    setFavoritePlayerNamesInPrefs(listToCsv(favPlayerNamesList, ','));

                                    profileData.printToLog();
                                    BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", profileData, true)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Action1<ProfileData>() {
                                                @Override
                                                public void call(ProfileData profileData) {
                                                    profileData.printToLog();
                                                    titleRightIcon.setImageResource(R.drawable.icon_star_empty);
                                                    favoritePlayer = false;
                                                }
                                            }, logFailure);
                                }
                            }, logFailure);
                }
            }
        });
    }

    /**
     * Gets the favoriteplayer playerIDs from shared prefs.
     **/
    public List<String> getFavoritePlayersFromPrefs() {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("favorite_players", Context.MODE_PRIVATE);
        String value = sharedPrefs.getString("favorite_players", null);
        if (value != null) {
            // The split pattern also drops spaces around commas, so the stored text "12, 34" reads
            // as ["12", "34"]. Copying into an ArrayList makes the fixed-size Arrays.asList result
            // growable.
            List<String> restoredText = new ArrayList<String>(Arrays.asList(value.split("\\s*,\\s*")));
            DLog.v("LFPFavoritePlayer", "Reading prefs for favorite player: " + value);
            return restoredText;
        } else {
            // With no stored value an empty list is returned, so callers need no null check.
            return new ArrayList<String>();
        }
    }

    /**
     * Saves the favoriteplayer playerIDs to shared prefs.
     **/
    public void setFavoritePlayersInPrefs(String favoritePlayers) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("favorite_players", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        DLog.v("LFPFavoritePlayer", "Storing prefs for favorite player: " + favoritePlayers);
        editor.putString("favorite_players", favoritePlayers);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    /**
     * Joins the items with the separator and adds no spaces: ["12", "34"] with ',' gives "12,34",
     * and an empty list gives the text "null".
     */
    String listToCsv(List<String> options, char separator) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < options.size() - 1; i++) {
            res.append(options.get(i));
            res.append(separator);
        }
        if (options.size() > 0)
            res.append(options.get(options.size() - 1));
        if (options.isEmpty())
            res.append("null");
        return res.toString();
    }

    /**
     * Gets the favoriteplayer names from shared prefs.
     **/
    public List<String> getFavoritePlayerNamesFromPrefs() {
        // Reads through the activity itself, while the setter writes through mContext; both use
        // the same file name and key.
        SharedPreferences sharedPrefs = getSharedPreferences("favorite_players_names", Context.MODE_PRIVATE);
        String value = sharedPrefs.getString("favorite_players_names", null);
        if (value != null) {
            List<String> restoredText = new ArrayList<String>(Arrays.asList(value.split("\\s*,\\s*")));
            DLog.v("LFPFavoritePlayer", "Reading prefs for favorite player name: " + value);
            return restoredText;
        } else {
            return new ArrayList<String>();
        }
    }

    /**
     * Saves the favoriteplayer names to shared prefs.
     **/
    public void setFavoritePlayerNamesInPrefs(String favoritePlayers) {
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("favorite_players_names", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        DLog.v("LFPFavoritePlayer", "Storing prefs for favorite player: " + favoritePlayers);
        editor.putString("favorite_players_names", favoritePlayers);
        editor.apply();
    }


    /**
     * Builds one LFPPlayerBioFragment per entry in tabs, passing that tab's Type, and records each
     * created fragment in registeredFragments.
     */
    public class LFPPlayerFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public LFPPlayerFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A position past the current tab list yields no fragment.
            if (tabs == null || position >= tabs.size())
                return null;

            LFPPlayerBioFragment frag;
            String tab = tabs.get(position).Type;
            // The first fragment is tracked and the flag cleared only in the LFP app; in other
            // apps every call falls through to the plain construction below.
            if (isFirstViewed) {
                if (Config.isLFPApp()) {
                    frag = (LFPPlayerBioFragment) LFPPlayerBioFragment.newInstance(playerBioStatsData, tab);
                    frag.trackScreenViewForHockeyApp(playerBioStatsData, tab);
                    frag.trackScreenViewForFirebase(playerBioStatsData, tab);
                    isFirstViewed = false;
                    return frag;
                }
            }

            frag = (LFPPlayerBioFragment) LFPPlayerBioFragment.newInstance(playerBioStatsData, tab);

            return frag;
        }

        @Override
        public int getCount() {
            if (tabs == null)
                return 0;
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position out of range gets an empty title instead of throwing.
            if (tabs.size() > position) {
                LFPPlayerBioStatsData.Button btn = tabs.get(position);
                return btn.Title;
            } else
                return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Registering here and unregistering in destroyItem keeps the map limited to fragments
            // the pager currently holds.
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getRegisteredFragment(int position) {
            return registeredFragments.get(position);
        }
    }

}
