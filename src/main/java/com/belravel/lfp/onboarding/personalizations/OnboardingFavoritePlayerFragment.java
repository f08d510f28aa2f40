/*
 * Loads sorted roster data through the base loading fragment, then fills a RecyclerView whose
 * adapter gets the player ids to pre-select, read first from the "favorite_players" preference and
 * otherwise from the device profile's "DEFAULT" segment. Pressing continue takes the adapter's
 * selected players, saves their names and ids, writes the ids into the profile segment and sends
 * it back, tells the host flow to advance, and records a shortened player list as a Firebase user
 * property. The host activity must implement LFPOnboardingFlow; onAttach casts to it and marks the
 * FAV_PLAYER_LANDING state, as does each resume. Spinner changes go through runOnUiThread and skip
 * work once the bound views are cleared.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.ui.ProgressSpinner;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.lfp.onboarding.LFPOnboardingState;
import com.belravel.lfp.onboarding.listener.LFPOnboardingFlow;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.ProfileData;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OnboardingFavoritePlayerFragment extends RxLoadingFragment<SortRosterData> {

    public static final String TAG = OnboardingFavoritePlayerFragment.class.getSimpleName();

    /**
     * Player ids handed to the adapter for pre-selection, taken from preferences or from the
     * profile in onNext.
     */
    private List<String> favPlayerList;
    private static final String ARG_FROM_PROFILE = "from profile screen";
    private boolean fromProfile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // fromProfile takes the boolean stored under the key;
        // newInstance() and createFragment() leave it false.
        if(getArguments() != null) {
            if(getArguments().containsKey(ARG_FROM_PROFILE)) {
                fromProfile = getArguments().getBoolean(ARG_FROM_PROFILE);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);

        // Must run before continueButton is touched; the unbinder is kept so onDestroyView can
        // release these views.
        unbinder = ButterKnife.bind(this, view);

        Drawable loginButtonShape = ContextCompat.getDrawable(continueButton.getContext(), R.drawable.onboarding_button_background);
        // SRC_ATOP keeps the shape's alpha and paints it in team_secondary.
        loginButtonShape.setColorFilter(getResources().getColor(R.color.team_secondary), PorterDuff.Mode.SRC_ATOP);
        continueButton.setBackground(loginButtonShape);

        if (fromProfile)
            continueButton.setText(getString(R.string.save));

        // The spinner stays up until onDataAvailable or a profile callback hides it.
        postShowSpinner();
        trackScreenViewForAppCenter();
        trackScreenViewForFirebase();

        return view;
    }

    public static OnboardingFavoritePlayerFragment newInstance() {
        return new OnboardingFavoritePlayerFragment();
    }

    public static OnboardingFavoritePlayerFragment createFragment() {
        return new OnboardingFavoritePlayerFragment();
    }

    public static OnboardingFavoritePlayerFragment createFragment(boolean fromProfile) {
        OnboardingFavoritePlayerFragment fragment = new OnboardingFavoritePlayerFragment();
        Bundle args =new Bundle();
        // Kept in the arguments bundle so the flag is restored with the fragment after recreation.
        args.putBoolean(ARG_FROM_PROFILE,fromProfile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement LFPOnboardingFlow fails here with a ClassCastException.
        mOnboardingFlow = (LFPOnboardingFlow) getActivity();
        mContext=context;
        mOnboardingFlow.setState(LFPOnboardingState.FAV_PLAYER_LANDING);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so continueButton skips the flow calls once detached.
        mOnboardingFlow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnboardingFlow.setState(LFPOnboardingState.FAV_PLAYER_LANDING);
    }

    @Override
    public boolean shouldAutoUpdate() {
        return false;
    }


    @Override
    protected void onDataAvailable(SortRosterData data) {

        postHideSpinner();

        // Kept for the profile callbacks, which build their adapters from it later.
        teamData = data;

        // An empty saved selection was stored as "null" by listToCsv, which reads back as the
        // one-element list ["null"], so it still takes the preferences branch; only a never-saved
        // value goes to the profile.
        if(getFavoritePlayersFromPrefs().size() == 0)
        {
            setupFavPlayerfromSSO();
            // setupFavPlayerfromSSO delivers on the main thread later, so its hide runs after this
            // show.
            postShowSpinner();
        }
        else
        {
            favPlayerList = getFavoritePlayersFromPrefs();
            playerListDataAdapter = new OnboardingFavoritePlayerListAdapter(teamData, getContext(), favPlayerList);

            layoutManager = new LinearLayoutManager(getContext());
            playersList.setLayoutManager(layoutManager);
            playersList.setAdapter(playerListDataAdapter);

            // The adapter gets the roster both in its constructor and through updateData before
            // the list is redrawn.
            playerListDataAdapter.updateData(teamData);
            playerListDataAdapter.notifyDataSetChanged();

        }

    }

    @Override
    protected Class<SortRosterData> getClazz() {
        // Matches the class's type parameter, the type onDataAvailable receives.
        return SortRosterData.class;
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {

        // fromCallable defers getString until subscription, so the URL is built from resources
        // only when the load starts.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getString(R.string.base_url) + getString(R.string.LOADING_PATH_SORT_ROSTER);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lfp_fragment_fav_player_list;
    }

    /**
     * Fields are not private because the binding class assigns them directly.
     */
    @BindView(R.id.yinz_menu_activity_spinner) ProgressSpinner spinner;
    @BindView(R.id.yinz_menu_activity_spinner_frame) View spinnerFrame;
    @BindView(R.id.players_list) RecyclerView playersList;
    @BindView(butterknife.R.id.title) TextView title;
    @BindView(R.id.continue_button) TextView continueButton;

    //Fav Player List
    private SortRosterData teamData;
    /**
     * Stays null until roster data arrives; continueButton returns early and onCompleted treats
     * null as "nothing shown yet".
     */
    private OnboardingFavoritePlayerListAdapter playerListDataAdapter;
    private LinearLayoutManager layoutManager;
    private LFPOnboardingFlow mOnboardingFlow;
    private Context mContext;

    private Unbinder unbinder;
    /**
     * Holds only the profile read, so onDestroyView can cancel it.
     */
    private Subscription profileSubscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled before unbind so a late callback cannot reach playersList after it is nulled.
        if (profileSubscription != null) {
            profileSubscription.unsubscribe();
        }
        unbinder.unbind();
    }

    @OnClick(R.id.continue_button)
    public void continueButton(View view) {

        if(playerListDataAdapter==null) {
            return;
        }

        // A null selection only shows the toast inside validateAndUpload; the flow calls below
        // still run.
        List<StatisticsPlayer> selectedPlayerList = playerListDataAdapter.getSelectedPlayers();

        validateAndUpload(selectedPlayerList);

        if(mOnboardingFlow != null) {
            // With the activity in this package as host, both branches close the screen.
            if(Config.disableOnboardingRegistration) {
                mOnboardingFlow.completeOnboarding();
            } else {
                mOnboardingFlow.onNextOnboardingState(LFPOnboardingState.ACCOUNT_LANDING);
            }
        }

        // set Firebase UserProperty for the selected players
        try
        {

            String playerNames="";
            boolean alreadySet = false;

            // The first player is always taken, whatever its length; each later one is added only
            // if it fits, and skipped ones do not stop the loop, so for "G:Al", then a
            // 40-character entry, then "F:Bo" the result is "G:Al,F:Bo".
            for(StatisticsPlayer player : selectedPlayerList)
            {

                if(alreadySet) {
                    // only append while the property stays within 35 characters
                    String candidate = playerNames + "," + player.position + ":" + player.name;
                    if(candidate.length() <= 35)
                        playerNames = candidate;
                }

                else {
                    playerNames += player.position + ":" + player.name;
                    alreadySet = true;
                }
            }

            // Both the property and its saved copy are written only when Firebase is initialised.
            if(FirebaseTrackingManager.isIsInitialized())
            {
                String TAG = "Fav player";
                Log.i(TAG, "Favorite players selected " + playerNames);


                if(playerNames.length()>0)
                    FirebaseTrackingManager.setUserProperty("userFavouritePlayers", playerNames);

                // Mode 0 is Context.MODE_PRIVATE.
                SharedPreferences sharedPrefs = mContext.getSharedPreferences("user_favorite_players_firebase", 0);
                SharedPreferences.Editor sharedPrefsEd = sharedPrefs.edit();
                DLog.v("LFPOnboardingFavoritePlayer", "Storing prefs for favorite player for firebase: "+playerNames);
                sharedPrefsEd.putString("user_favorite_players_firebase", playerNames);
                sharedPrefsEd.apply();
            }

        }
        catch(Exception e)
        {
            // Any exception in building or recording the list is logged and dropped, so it never
            // stops the click.
            DLog.v("LFPOnboardingFavoritePlayer", "Error setting user property for firebase");
        }


    }

    /**
     * Names are saved at once, while ids reach preferences only after the profile read succeeds;
     * players with ids 12 and 34 named A and B give "A,B" and later "12,34".
     */
    private void validateAndUpload(List<StatisticsPlayer> favPlayers)
    {

        if(favPlayers == null) {
            Toast.makeText(mContext, getResources().getString(R.string.fav_player_selection_text), Toast.LENGTH_SHORT).show();
            return;
        }

        final List<String> favPlayerList = new ArrayList<>();
        final List<String> favPlayerNameList = new ArrayList<>();
        for (StatisticsPlayer player : favPlayers) {
            favPlayerList.add(player.id);
            favPlayerNameList.add(player.name);
        }
        setFavoritePLayerNamesInPrefs(listToCsv(favPlayerNameList, ','));

        // Reads the "DEFAULT" segment, writes the ids into it and sends it back; both calls run on
        // the io scheduler, deliver on the main thread, and only log errors.
        BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ProfileData>() {
                               @Override
                               public void call(final ProfileData mProfileData) {
                                   mProfileData.setFavoritePLayers(listToCsv(favPlayerList, ','),"DEFAULT");
                                   setFavoritePLayersInPrefs(listToCsv(favPlayerList, ','));
                                   mProfileData.printToLog();
                                   BelravelAccountManager.updateDeviceProfileSegmentObservable("DEFAULT", mProfileData, true)
                                           .subscribeOn(Schedulers.io())
                                           .observeOn(AndroidSchedulers.mainThread())
                                           .subscribe(new Action1<ProfileData>() {
                                               @Override
                                               public void call(final ProfileData mProfileData) {
                                                   mProfileData.printToLog();
                                               }
                                           }, new Action1<Throwable>() {
                                               @Override
                                               public void call(Throwable throwable) {
                                                   Log.e("ERROR", throwable.toString());
                                               }
                                           });
                               }
                           }
                        , new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Log.e("ERROR", throwable.toString());
                            }
                        });

    }

    /**
     * Joins without escaping: ["a","b","c"] gives "a,b,c"; for an empty list the loop bound is -1,
     * nothing is joined, and the literal "null" is returned.
     */
    String listToCsv(List<String> listOfStrings, char separator) {

        StringBuilder sb = new StringBuilder();

        // all but last
        for(int i = 0; i < listOfStrings.size() - 1; i++) {
            sb.append(listOfStrings.get(i));
            sb.append(separator);
        }

        // last string, no separator
        if (listOfStrings.size() > 0) {
            sb.append(listOfStrings.get(listOfStrings.size()-1));
        }
        if(listOfStrings.isEmpty()) {
            sb.append("null");
        }
        return sb.toString();
    }

    public List<String> getFavoritePlayersFromPrefs()
    {
        // The file and key are both "favorite_players", shared with setFavoritePLayersInPrefs.
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("favorite_players", 0);
        String player = sharedPrefs.getString("favorite_players", null);
        if(player!=null)
        {
            // The pattern drops spaces around commas, so "12, 34" gives ["12","34"], while an
            // empty string gives [""].
            List<String> myList = new ArrayList<String>(Arrays.asList(player.split("\\s*,\\s*")));
            DLog.v("LFPFavoritePlayer", "Reading prefs for favorite player: "+player);
            return myList;
        }
        else
        {
            return new ArrayList<>();
        }
    }

    public void setFavoritePLayersInPrefs(String favPlayers)
    {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("favorite_players", 0);
        SharedPreferences.Editor sharedPrefsEd = sharedPrefs.edit();
        DLog.v("LFPOnboardingFavoritePlayer", "Storing prefs for favorite player: "+favPlayers);
        sharedPrefsEd.putString("favorite_players", favPlayers);
        sharedPrefsEd.apply();
    }

    public void setFavoritePLayerNamesInPrefs(String favPlayerNames)
    {
        // Names live in their own "favorite_players_names" file, apart from the ids.
        SharedPreferences sharedPrefs = mContext.getSharedPreferences("favorite_players_names", 0);
        SharedPreferences.Editor sharedPrefsEd = sharedPrefs.edit();
        DLog.v("LFPOnboardingFavoritePlayer", "Storing prefs for favorite player names: "+favPlayerNames);
        sharedPrefsEd.putString("favorite_players_names", favPlayerNames);
        sharedPrefsEd.apply();
    }

    public void setupFavPlayerfromSSO()
    {
        // Each path builds a fresh adapter: onNext with the profile's favorites, onError with no
        // selection, and onCompleted routes to onError when onNext built none.
        profileSubscription = BelravelAccountManager.getDeviceProfileSegmentObservable("DEFAULT")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileData>() {
                    @Override
                    public void onCompleted() {
                        // a failed profile read ends here, empty, instead of in onError
                        if (playerListDataAdapter == null) onError(null);
                    }

                    @Override
                    public void onError(Throwable e) {

                        postHideSpinner();
                        playerListDataAdapter = new OnboardingFavoritePlayerListAdapter(teamData, getContext(), null);
                        layoutManager = new LinearLayoutManager(getContext());
                        playersList.setLayoutManager(layoutManager);
                        playersList.setAdapter(playerListDataAdapter);

                        playerListDataAdapter.updateData(teamData);
                        playerListDataAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onNext(ProfileData mProfileData) {
                        postHideSpinner();
                        mProfileData.printToLog();
                        // These favorites are not saved to preferences here, so later loads keep
                        // asking the profile until continue stores a selection.
                        favPlayerList = mProfileData.getFavoritePlayers();
                        playerListDataAdapter = new OnboardingFavoritePlayerListAdapter(teamData, getContext(), favPlayerList);
                        layoutManager = new LinearLayoutManager(getContext());
                        playersList.setLayoutManager(layoutManager);
                        playersList.setAdapter(playerListDataAdapter);

                        playerListDataAdapter.updateData(teamData);
                        playerListDataAdapter.notifyDataSetChanged();

                    }
                });

    }

    public void trackScreenViewForAppCenter()
    {
        // Posts the screen-view event on the named bus only when App Center tracking is
        // initialised.
        if(AppCenterTrackingManager.isIsInitialized() ) {
            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent("Onboarding_Favorite-Players"));
        }
    }

    public void trackScreenViewForFirebase()
    {
        if(FirebaseTrackingManager.isIsInitialized() ) {
            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent("Onboarding_Favorite-Players", "Onboarding"));
        }
    }

    @Override
    public void showSpinner() {
        showLoadingSpinner();
    }

    @Override
    public void hideSpinner() {
        // Null once unbind has run after onDestroyView.
        if(spinnerFrame == null || spinner == null){
            return;
        }
        spinnerFrame.setVisibility(View.GONE);
        spinner.stopAnimation();
    }

    public void postShowSpinner() {
        if (getActivity() == null) {
            return;
        }
        // runOnUiThread runs the action at once when already on the main thread, and posts it
        // otherwise.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSpinner();
            }
        });

    }

    public void postHideSpinner() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideSpinner();
            }
        });
    }

    protected void showLoadingSpinner() {
        if(spinnerFrame == null || spinner == null){
            return;
        }
        spinnerFrame.setVisibility(View.VISIBLE);
        spinner.startAnimation();
    }
}
