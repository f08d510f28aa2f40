/*
 * Supplies the pages of a card's horizontal pager in one of two modes set by the constructor:
 * three game-stats pages drawn from one GameStatsCardData, or one page per entry of a View array.
 * instantiateItem builds each page through CardCreator or DriveCardCreator, or inflates an image
 * page with a title, a description and click navigation. Stats and team pages can be built before
 * their data exists; they register with the caches in Config, and the first data delivered is
 * stored in this adapter's fields, followed by notifyDataSetChanged on the UI thread. Because
 * getItemPosition returns POSITION_NONE, that call makes the pager rebuild every page with the
 * stored data. Each built page is measured, and its height goes to an optional
 * ChildHeightListener.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardCreator;
import com.belravel.nba.mobile.home.cards.View;
import com.belravel.nba.mobile.home.cards.creator.DriveCardCreator;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.home.cards.view_extension.RenderThirdPartyCard;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Page source in Views mode: getCount uses its length and instantiateItem indexes it by
     * position, so every position must be within its bounds.
     */
    View[] views;

    /**
     * Stats shared by every stats page of this adapter. In Views mode it starts null and is set
     * only by the first cache callback; later callbacks, even for other view ids, leave it
     * unchanged.
     */
    GameStatsCardData gameStatsCardData;
    /**
     * Team data shared by the Player and Standings pages, filled the same way from the first
     * team-data callback.
     */
    TeamData teamData;

    /**
     * Used for inflation, card creation and URL navigation, and to post refreshes from cache
     * callbacks back to the UI thread.
     */
    Activity context;

    SelectedItemListener listener;

    String resourceMajor;
    /**
     * Screen name for tracking events. It is joined as "From_" + fromScreen, so before
     * setFromScreen is called the label reads From_null.
     */
    String fromScreen;

    private ChildHeightListener mHeightChangeListener;

    /**
     * Set by each constructor; it selects how getCount and instantiateItem read their data.
     */
    Card.ContentType contentType;

    Handler mHandler = new Handler();

    /**
     * Builds a GameStats-mode adapter, which has three pages, or none while gameStatsCardData is
     * null.
     */
    public ViewPagerAdapter(GameStatsCardData gameStatsCardData, Activity context, SelectedItemListener listener, String resourceMajor){
        this.gameStatsCardData = gameStatsCardData;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;

        contentType = Card.ContentType.GameStats;
    }

    /**
     * Optional; when no listener is set, height reports are skipped.
     */
    public void setChildHeightListener(ChildHeightListener mHeightChangeListener){
        this.mHeightChangeListener = mHeightChangeListener;
    }

    public void setFromScreen(String from){
        fromScreen = from;
    }

    /**
     * Builds a Views-mode adapter with one page per element of views.
     */
    public ViewPagerAdapter(View[] views, Activity context, SelectedItemListener listener, String resourceMajor){
        this.views = views;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        contentType = Card.ContentType.Views;
    }

    Card card;

    /**
     * Same as the Views constructor, but also keeps the given card.
     */
    public ViewPagerAdapter(View[] views, Activity context, SelectedItemListener listener, String resourceMajor, Card card){
        this.views = views;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        contentType = Card.ContentType.Views;
        this.card = card;
    }

    /**
     * Builds the page for a position, attaches it to the container, tags it with its position and
     * reports its height. In GameStats mode, null data yields null, but getCount returns 0 in that
     * case, so the pager asks for no pages.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position){
        DLog.v("in instantiateItem position = " + position);

        ViewGroup newView;

        switch(contentType){
            case GameStats:

                if(gameStatsCardData != null) {
                    // Position 0 is the box score and 2 is the shot tracker. Any other position,
                    // which is 1 given a count of 3, is the game flow.
                    switch (position) {
                        case 0:
                            newView = CardCreator.getBoxCard(container, gameStatsCardData, context, resourceMajor);
                            break;
                        case 2:
                            newView = CardCreator.getShotTrackerCard(container, gameStatsCardData, context, resourceMajor);
                            break;
                        default:
                            newView = CardCreator.getGameFlowCard(container, gameStatsCardData, context, resourceMajor);
                            break;
                    }
                }else{
                    return null;
                }

                break;
            default:
                final View finalView = views[position];



                LayoutInflater inflater = LayoutInflater.from(context);

                switch(finalView.type){
                    case GameMatchup:
                        DLog.v("viewType = GameMatchup");
                        // Listens for this view id's stats. The card below is built at once with
                        // whatever gameStatsCardData holds, possibly null. When the first stats
                        // arrive they are stored and notifyDataSetChanged runs on the UI thread;
                        // with POSITION_NONE, the pager then rebuilds this page with the data. The
                        // null check keeps the first result and stops repeated refreshes.
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData statsData) {
                                DLog.v("in onGameStatsLoaded for id " + id);
                                if(gameStatsCardData == null) {
                                    DLog.v("setting gameStatsCardData");
                                    gameStatsCardData = statsData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }

                                    });

                                }
                            }
                        });

                        newView = CardCreator.getBoxCard(container, gameStatsCardData, context, resourceMajor);

                        break;
                    case ShotTracker:
                        // Same lazy loading as GameMatchup, here feeding the shot tracker card.
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData statsData) {
                                if(gameStatsCardData == null) {
                                    gameStatsCardData = statsData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }

                                    });

                                }
                            }
                        });

                        newView = CardCreator.getShotTrackerCard(container, gameStatsCardData, context, resourceMajor);

                        break;
                    case GameFlow:
                        // Same lazy loading as GameMatchup, here feeding the game flow card.
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData statsData) {
                                if(gameStatsCardData == null) {
                                    gameStatsCardData = statsData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }

                                    });

                                }
                            }
                        });
                        newView = CardCreator.getGameFlowCard(container, gameStatsCardData, context, resourceMajor);

                        break;
                    case Drive:
                        Config.gameStatsCache.registerForGameStatsCallback(finalView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData statsData) {
                                if (gameStatsCardData == null) {
                                    gameStatsCardData = statsData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }

                                    });

                                }
                            }
                        });
                        DriveCardCreator creator = new DriveCardCreator();
                        // The cast needs the shared stats, when present, to be
                        // FootballStatsCardData. A null value passes the cast, but any other
                        // subclass throws ClassCastException.
                        newView = creator.getDriveCard(container, (FootballStatsCardData) gameStatsCardData, context, resourceMajor);
                        break;
                    case Player:
                    case Standings:
                        // Team data is not keyed by view id. One registration serves both Player
                        // and Standings views, and both render a standings card.
                        Config.teamDataCache.registerForTeamDataCallback(new TeamDataCache.TeamDataListener() {
                            @Override
                            public void onTeamDataReceived(TeamData data) {
                                if(teamData == null){
                                    teamData = data;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            notifyDataSetChanged();
                                        }

                                    });
                                }
                            }
                        });
                        // FA and LFP apps use the La Liga standings layout; every other app uses
                        // the generic standings card.
                        if(Config.isFAApp() || Config.isLFPApp()) {
                            newView = CardCreator.getLaLigaStandingsCard(container, teamData, context, resourceMajor, finalView.analyticsId);
                        } else {
                            newView = CardCreator.getStandingsCard(container, teamData, context, resourceMajor, finalView.analyticsId);
                        }
                        break;
                    default:
                        // Any other view type becomes an image page with optional text and a
                        // navigation click handler.
                        newView = (ViewGroup) inflater.inflate(R.layout.card_view_image_page, container, false);
                        AnalyticsReportingRelativeLayout layout = (AnalyticsReportingRelativeLayout) newView;
                        layout.major = resourceMajor;
                        layout.typeMinor = finalView.analyticsId;
                        layout.minor = null;
                        ImageView thumb = newView.findViewById(R.id.card_view_image_thumb);

                        Picasso.get().load(finalView.imageUrl).into(thumb);


                        // An empty title and an empty description together hide the whole text
                        // block; if only one is empty, only that field is hidden. The checks
                        // compare only with "", so a null title or description still goes to
                        // setText.
                        if("".equals(finalView.title) && "".equals(finalView.description)){
                            newView.findViewById(R.id.text_fields).setVisibility(android.view.View.GONE);
                        }else{
                            if(!"".equals(finalView.title)) {
                                TextView title = newView.findViewById(R.id.title);
                                title.setText(finalView.title);
                            }else newView.findViewById(R.id.title).setVisibility(android.view.View.GONE);

                            if(!"".equals(finalView.description)) {
                                TextView description = newView.findViewById(R.id.description);
                                description.setText(finalView.description);
                            }else newView.findViewById(R.id.description).setVisibility(android.view.View.GONE);
                        }

                        newView.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                // A tap acts only when the URL is recognised as a YC link; any
                                // other tap does nothing.
                                YCUrl url = new YCUrl(finalView.URL);

                                if(url.isYCLink()){
                                    String id = finalView.internalName;

                                    if(AppCenterTrackingManager.isIsInitialized()) {
                                        // App Center and Firebase each get the event only when
                                        // initialised. The two events take the From_ and GoTo_
                                        // labels in opposite argument order.
                                        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS").post(new AppCenterNavigationEvent("Button", "GoTo_" + id, "From_" + fromScreen));
                                    }

                                    if(FirebaseTrackingManager.isIsInitialized()) {
                                        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS").post(new FirebaseNavigationEvent("Button", "From_" + fromScreen, "GoTo_" + id));
                                    }

                                    // The click is logged against the page's analytics id before
                                    // the URL is resolved and opened with PUSH_TOP.
                                    AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, finalView.analyticsId, Config.APP_ID);
                                    YCUrlResolver.get().resolveUrl(url, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                            }
                        });

                        // For Uber views, an application that implements RenderThirdPartyCard may
                        // draw extra content into this page's layout.
                        if(finalView.type.equals(View.ViewType.Uber) && (context.getApplicationContext() instanceof RenderThirdPartyCard)) ((RenderThirdPartyCard) context.getApplicationContext()).drawCard(finalView, layout);
                        break;
                }
                // Views-mode pages are attached and measured here, then detached and attached
                // again after the switch.
                container.addView(newView);
                notifyHieghtChange(newView);
                break;

        }

        // Detaching first is needed because addView throws IllegalStateException for a child that
        // already has a parent. That is the case for every Views-mode page at this point.
        if (newView.getParent() != null && newView.getParent() instanceof ViewGroup) {
            ((ViewGroup) newView.getParent()).removeView(newView);
        }

        newView.setTag(position);

        container.addView(newView);
        notifyHieghtChange(newView);

        return newView;
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec of size 0 on both axes, so the view reports its
     * unconstrained natural height. That height goes to the listener when one is set.
     */
    public void notifyHieghtChange(ViewGroup newView){
        newView.measure(0, 0);
        int height = newView.getMeasuredHeight();

        if(mHeightChangeListener != null){
            mHeightChangeListener.notifyChildHeight(height);
        }
    }

    /**
     * The object is the same view that instantiateItem returned and attached, so removing it from
     * the container undoes the attach.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object){
        container.removeView((android.view.View) object);
    }

    /**
     * Pages are their own keys, because instantiateItem returns the view itself.
     */
    @Override
    public boolean isViewFromObject(android.view.View view, Object o){
        return view == o;
    }

    /**
     * GameStats mode reports three pages once data exists, whatever the app type. Views mode
     * reports the array length, and a null array gives 0.
     */
    @Override
    public int getCount(){
        switch(contentType){
            case GameStats:
                return (gameStatsCardData != null) ? 3 : 0;
            case Views:
                return (views != null) ? views.length : 0;
        }

        return 0;
    }

    /**
     * Page count by league: 3 for NBA, WNBA and D-League apps, 1 for NHL, 2 for CFL and NFL. It
     * returns 0 and writes a debug log when data is null or the app matches none of these.
     */
    private int getGameStatsCount(){

        if(gameStatsCardData != null) {
            if (Config.isNBAApp() || Config.isWNBAApp() || Config.isNBADLeagueApp()) {
                return 3;
            } else if (Config.isNHLApp()) {
                return 1;
            } else if (Config.isCFLApp() || Config.isNFLApp()) {
                return 2;
            }
        }

        Log.d("ViewPagerAdapter", "Returning 0 items for GameStatsCount!");
        return 0;

    }

    /**
     * Receives the measured natural height of each page as it is built.
     */
    public interface ChildHeightListener{
        void notifyChildHeight(int height);
    }

    /**
     * Told the position of the page the pager has made primary.
     */
    public interface SelectedItemListener{
        void onItemSelected(int position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object){
        super.setPrimaryItem(container, position, object);
        // listener is called without a null check, so each constructor caller must pass a non-null
        // listener.
        listener.onItemSelected(position);
    }

    /**
     * Two adapters are equal when they hold equal Activities, whatever their mode or data.
     * hashCode follows the same rule, so equal adapters hash alike.
     */
    @Override
    public boolean equals(Object obj){

        if(this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;

        ViewPagerAdapter comp = (ViewPagerAdapter)obj;
        return context != null ? context.equals(comp.context) : comp.context == null;
    }

    @Override
    public int hashCode(){
        return context != null ? context.hashCode() : 0;
    }

    @Override
    public int getItemPosition (Object object){
        // Returning POSITION_NONE for every page makes each notifyDataSetChanged destroy and
        // rebuild all pages. That is how late-arriving stats and team data reach cards that were
        // already built.
        return POSITION_NONE;
    }
}
