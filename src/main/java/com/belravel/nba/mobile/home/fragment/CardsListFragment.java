/*
 * Loads a card feed as an XML Node through RxLoadingFragment and shows its Card children in a
 * RecyclerView grid, adding inline ad cards when an ads provider supplies them. newInstance packs
 * arguments that onCreate reads, and onCreateView builds the adapter. onResume registers with any
 * parent fragment or activity that is an InlineAdsProvider, then calls loadData; the overridden
 * hooks supply its URL, query parameters, geo flag and segmentation-token header. Cards and ads
 * can arrive in either order, and whichever comes second merges them, with populatedCardsAds
 * preventing a second merge. setUserVisibleHint posts screen-view tracking events when opened from
 * the home activity.
 */
package com.belravel.nba.mobile.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.loading.RxLoadingFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterScreenViewEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseScreenViewEvent;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.calendar.events.db.EventDataHelper;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.recycler.CardsRecyclerViewAdapter;
import com.belravel.nba.mobile.settings.application.HiddenSettingsActivity;
import com.belravel.nba.mobile.util.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CardsListFragment extends RxLoadingFragment<Node> implements InlineAdConsumer {

    /**
     * Bundle keys written by the factory methods and read back in onCreate and setUserVisibleHint.
     */
    protected static final String LOADING_PATH = "card fragment loading path";
    protected static final String ANALYTICS_MAJOR = "card fragment analytics major";
    protected static final String APPEND_EVENTS = "card fragment append events - hack for CLF";

    /**
     * Holds the caller's screen tag, used both as the adapter's from-screen value and as the
     * screen name in tracking events.
     */
    private static final String HOCKEY_APP_MAJOR = "hockeyAppMajor";
    private static final String IS_GAME_DAY = "isGameDay";
    private static final String IS_IN_VENUE = "isInVenue";

    private static final String IS_CALLED_FROM_HOME_ACTIVITY= "isCalledFromActivity";

    private RecyclerView recyclerView;
    private CardsRecyclerViewAdapter cardsAdapter;

    /**
     * Visible cards from the latest load; after an ad merge it also holds the ad cards in their
     * final positions.
     */
    private Card[] cardData;
    private AdsData.InlineAds inlineAds;
    /**
     * True once ads have been merged into the current cardData; each new load resets it.
     */
    private boolean populatedCardsAds;

    private boolean appendEventsToList;

    // Relative path appended to the cards base URL when loading cards.
    String relativeLoadingPath;

    /**
     * Defaults to "CARDS" when the argument is absent and takes precedence in
     * getAnalyticsMajorString.
     */
    String analyticsMajor;

    String fromScreenTag;

    /**
     * Recomputed from the arguments each time the fragment becomes visible.
     */
    boolean isCalledFromHome;

    public static CardsListFragment newInstance(String loadingPath, String analyticsMajor) {
        return newInstance(loadingPath, analyticsMajor, false);
    }

    /**
     * Null or empty path and major are left out of the bundle, so onCreate's defaults apply.
     */
    public static CardsListFragment newInstance(String loadingPath, String analyticsMajor, boolean appendEventsToList) {
        Bundle argument = new Bundle();
        CardsListFragment fragment = new CardsListFragment();

        if(!TextUtils.isEmpty(loadingPath)) {
            argument.putString(LOADING_PATH, loadingPath);
        }
        if(!TextUtils.isEmpty(analyticsMajor)) {
            argument.putString(ANALYTICS_MAJOR, analyticsMajor);
        }

        argument.putBoolean(APPEND_EVENTS, appendEventsToList);

        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * This overload never stores APPEND_EVENTS, so onCreate reads false. screenTag is stored even
     * when null or empty.
     */
    public static CardsListFragment newInstance(String loadingPath, String analyticsMajor, String screenTag, boolean isGameDay, boolean isInVenue, boolean isCalledFromAdctivity) {
        CardsListFragment fragment = new CardsListFragment();
        Bundle argument = new Bundle();

        if(!TextUtils.isEmpty(loadingPath)) {
            argument.putString(LOADING_PATH, loadingPath);
        }
        if(!TextUtils.isEmpty(analyticsMajor)) {
            argument.putString(ANALYTICS_MAJOR, analyticsMajor);
        }

        argument.putString(HOCKEY_APP_MAJOR, screenTag);
        argument.putBoolean(IS_GAME_DAY, isGameDay);
        argument.putBoolean(IS_IN_VENUE, isInVenue);
        argument.putBoolean(IS_CALLED_FROM_HOME_ACTIVITY, isCalledFromAdctivity);

        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DLog.v("HOMECARDS", "onCreate");

        // Without arguments these fields stay null. A null relativeLoadingPath still yields the
        // default "/Card/Index" URL, because TextUtils.isEmpty treats null as empty.
        if (getArguments() != null) {
            relativeLoadingPath = getArguments().getString(LOADING_PATH, "");
            analyticsMajor = (getArguments().getString(ANALYTICS_MAJOR, "CARDS"));

            appendEventsToList = getArguments().getBoolean(APPEND_EVENTS);
            fromScreenTag = getArguments().getString(HOCKEY_APP_MAJOR, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DLog.v("HOMECARDS", "in populateViews");

        View view = inflater.inflate(R.layout.activity_card_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.card_activity_recycler_view);

        // The adapter is created after onCreate, so it receives the major string taken from the
        // arguments.
        cardsAdapter = new CardsRecyclerViewAdapter(getContext(), getActivity(), getAnalyticsMajorString(), leagueParam);
        cardsAdapter.setFromScreen(fromScreenTag);
        recyclerView.setAdapter(cardsAdapter);

        int spanCount = getResources().getInteger(R.integer.home_screen_span_count);
        // A plain grid is used until ads are merged, when populateCardsInlineAds swaps in a
        // staggered grid.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (HiddenSettingsActivity.isInPreviewMode) {
            Toast.makeText(getActivity(), "Preview mode enabled!", Toast.LENGTH_SHORT).show();
        }

        // Registration here pairs with unregistration in onPause, so ads are delivered only while
        // the fragment is resumed; a parent fragment and the activity may both register it.
        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider)getParentFragment()).registerInlineAdsConsumer(this);
        }

        if(getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider)getActivity()).registerInlineAdsConsumer(this);
        }

        // Data is reloaded on every resume, not only the first.
        this.loadData();
    }


    @Override
    public void onPause() {
        super.onPause();

        if(getParentFragment() != null && getParentFragment() instanceof InlineAdsProvider) {
            ((InlineAdsProvider)getParentFragment()).unregisterInlineAdsConsumer(this);
        }

        if(getActivity() != null && getActivity() instanceof InlineAdsProvider) {
            ((InlineAdsProvider)getActivity()).unregisterInlineAdsConsumer(this);
        }
    }

    @Override
    protected void onDataAvailable(Node loadedData) {
        populatedCardsAds = false;
        DLog.v("HOMECARDS", "in onDataAvailable");

        LinkedList<Card> cardList = new LinkedList<>();
        ArrayList<VenueEvent> eventList = null;
        // Event cards are collected even when hidden, so hidden events still reach the event
        // store.
        for (Node node : loadedData.getChildWithName("Cards").getChildrenWithName("Card")) {
            Card card = new Card(node, getContext());

            if(card.isEvent) {
                if(eventList == null) {
                    eventList = new ArrayList<>();
                }
                eventList.add(card.event);
            }
            if(!card.hideCard) {
                cardList.add(card);
            }
        }

        // The event store is updated only when attached to a context and the helper reports stale
        // data; the update runs on the io scheduler, and its outcome is only logged.
        if(getContext() != null) {
            if (eventList != null && EventDataHelper.eventsNeedUpdated(getContext())) {
                EventDataHelper.getUpdateEventListObservable(getContext(), eventList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            DLog.v("EventData", "even data updated");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            DLog.v("EventData", "event data update failed: " + throwable);
                        }
                    });
            }
        }
        // LinkedList keeps feed order; the array is what the adapter and the ad merge work on.
        cardData = cardList.toArray(new Card[cardList.size()]);

        DLog.v("HOMECARDS", "cardData.length = " + cardData.length);

        // populate in our data content
        if (inlineAds != null && inlineAds.ads.length > 0) {
            //if the inline ads have been set call populate card ads
            populateCardsInlineAds();
        } else {
            cardsAdapter.setCards(cardData);
            // Notifying the adapter is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cardsAdapter.notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Method populates cards with in card ads
     */
    private void populateCardsInlineAds() {
        DLog.v("HOMECARDS", "In populateCardsInlineAds");
        List<Card> list = new ArrayList<>();
        int adIndex = 0;
        // Ads go before original card positions: one at starting_index, then at each later
        // multiple of frequency counted from index 0, cycling through ads by adIndex modulo.
        // Example: starting_index 2, frequency 3, 8 cards, 2 ads gives ad0 before card 2, ad1
        // before card 3, ad0 before card 6. Frequency 0 gives only the starting ad, and a
        // starting_index at or beyond the card count adds none.
        for (int index = 0; index < cardData.length; index++) {
            if (index == inlineAds.starting_index) {
                list.add(new Card(inlineAds.ads[adIndex % inlineAds.ads.length], true));
                adIndex++;

            } else if (index > inlineAds.starting_index && inlineAds.frequency != 0 && index % inlineAds.frequency == 0) {
                list.add(new Card(inlineAds.ads[adIndex % inlineAds.ads.length], true));
                adIndex++;
            }
            list.add(cardData[index]);
        }
        // cardData is replaced by the merged list, so a later setAdData must not merge again;
        // populatedCardsAds guards that.
        cardData = list.toArray(new Card[list.size()]);

        cardsAdapter.setCards(cardData);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cardsAdapter.notifyDataSetChanged();

                    int spanCount = getResources().getInteger(R.integer.home_screen_span_count);
                    // Merged lists switch to a vertical staggered grid with the same span count.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
                }
            });
        }

        populatedCardsAds = true;
    }





    /**
     * Abstract methods implementations
     *
     */
    @Override
    protected Class<Node> getClazz() {
        return Node.class;
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalParametersMapObservable() {
        return Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                Map<String, String> params = new HashMap<>();
                // Adds "preview=true" to the query only while hidden-settings preview mode is on.
                if (HiddenSettingsActivity.isInPreviewMode) {
                    params.put("preview", "true");
                }
                return params;
            }
        });
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // For example, a relative path of "/Card/Team" in preview mode gives cards_url +
                // "/Card/Team/preview"; without a path, "/Card/Index" is used.
                if (!TextUtils.isEmpty(relativeLoadingPath)) {
                    return getString(R.string.cards_url) + relativeLoadingPath + (HiddenSettingsActivity.isInPreviewMode ? "/preview" : "");
                }
                return getString(R.string.cards_url) + "/Card/Index" + (HiddenSettingsActivity.isInPreviewMode ? "/preview" : "");
            }
        });
    }

    @Override
    protected Observable<Boolean> getShouldAddGeoParametersObservable() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Geo parameters are requested for every load.
                return true;
            }
        });
    }

    @Override
    protected Observable<Map<String, String>> getAdditionalHeadersObservable() {
        // Each load sends one header carrying the account's segmentation token, fetched on the io
        // scheduler.
        return BelravelAccountManager.getSegmentationTokenStringObservable()
                .map(new Func1<String, Map<String, String>>() {
                    @Override
                    public Map<String, String> call(String segmentationTokenHeader) {
                        HashMap<String, String> headerMap = new HashMap<>(1);
                        headerMap.put("X-BelraVel-Segmentation-Token", segmentationTokenHeader);
                        return headerMap;
                    }
                }).subscribeOn(Schedulers.io());
    }





    /**
     * InlineAdConsumer implementation
     *
     */
    @Override
    public void setAdData(AdsData.InlineAds inlineAds) {
        // The ads are stored regardless, so a load that finishes later can merge them in
        // onDataAvailable.
        this.inlineAds = inlineAds;
        // Merges immediately only when cards are already loaded, not yet merged, and at least one
        // ad exists.
        if (cardData != null && !populatedCardsAds && inlineAds.ads.length > 0) {
            populateCardsInlineAds();
        }
    }

    @Override
    public String getAnalyticsMajorString() {
        // Precedence: non-empty argument major, then the superclass value, then the hosting
        // YinzActivity's value when the superclass gives null.
        String retVal = super.getAnalyticsMajorString();
        if (analyticsMajor != null && analyticsMajor.length() > 0) {
            retVal = analyticsMajor;
        } else if (retVal == null && getActivity() != null && getActivity() instanceof YinzActivity) {
            retVal = ((YinzActivity)getActivity()).getAnalyticsMajorString();
        }
        return retVal;
    }

    @Override
    public String getAnalyticsMinorString() {
        String retVal = super.getAnalyticsMinorString();
        // Falls back to the hosting YinzActivity only when the superclass returns null.
        if (retVal == null && getActivity() != null && getActivity() instanceof YinzActivity) {
            retVal = ((YinzActivity)getActivity()).getAnalyticsMinorString();
        }
        return retVal;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every change to visible, so a screen view is posted each time the page is shown;
        // a missing key counts as not called from home.
        if (isVisibleToUser && getArguments()!=null) {
            if (getArguments().containsKey(IS_CALLED_FROM_HOME_ACTIVITY)) {
                isCalledFromHome = getArguments().getBoolean(IS_CALLED_FROM_HOME_ACTIVITY);
            } else {
                isCalledFromHome = false;
            }
            if(isCalledFromHome){
                if(AppCenterTrackingManager.isIsInitialized()){
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR)));
                }
                if(FirebaseTrackingManager.isIsInitialized() && getArguments()!=null){
                    // International templates label the view by game state: game day in venue
                    // "Gameday-Stadium", game day elsewhere "Gameday", otherwise "PreGameday".
                    // Other templates post the two-argument event without that label.
                    if(Config.getTemplateType()== Config.TemplateType.INTERNATIONAL){
                        if(getArguments().getBoolean(IS_GAME_DAY)){
                            if(getArguments().getBoolean(IS_IN_VENUE)){
                                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home", null, "Gameday-Stadium", null));
                            } else{
                                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home", null, "Gameday", null));
                            }
                        } else{
                            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home", null, "PreGameday", null));
                        }
                    } else{
                        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseScreenViewEvent(getArguments().getString(HOCKEY_APP_MAJOR),"Home"));
                    }

                }
            }
        }
    }
}
