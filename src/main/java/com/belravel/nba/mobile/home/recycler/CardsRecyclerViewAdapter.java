/*
 * Binds an array of Card descriptions to RecyclerView rows on a home-style screen. getItemViewType
 * turns each card into a view type: three fixed codes for inline ads, events and custom photos, or
 * else the card type's ordinal. onCreateViewHolder inflates the matching layout and the holder
 * looks up its subviews, and onBindViewHolder fills them, branching on card type and content type
 * into the setUp helpers. Many helpers load data later, through RxJava observables on the io
 * scheduler, a network callback, or listeners registered with caches held by Config, and draw into
 * the holder on the main thread when results arrive. The holder keeps those subscriptions and
 * listeners so onViewRecycled can release them, and a single AdView is shared by all inline-ad
 * rows.
 */
package com.belravel.nba.mobile.home.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.RxAsyncNetworkTask;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.fonts.FontTextView;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.lfp.appcenter.AppCenterTrackingManager;
import com.belravel.lfp.appcenter.events.AppCenterNavigationEvent;
import com.belravel.lfp.common.adapters.LaLigaMediaAdapter;
import com.belravel.lfp.firebase.FirebaseTrackingManager;
import com.belravel.lfp.firebase.events.FirebaseNavigationEvent;
import com.belravel.lfp.fixtures.LFPFixturesDataAdapter;
import com.belravel.lfp.fixtures.resources.LFPResourcesScheduleActivity;
import com.belravel.lfp.home.LFPLocalHeadlineCardViewholder;
import com.belravel.lfp.match_center.activities.LFPPlayerActivity;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobile.draft.results.data.DraftDataCache;
import com.belravel.nba.mobile.draft.results.data.HomeDraftData;
import com.belravel.nba.mobile.draft.results.data.Pick;
import com.belravel.nba.mobile.filterschedule.schedule.FilterScheduleAdapter;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.GameStatsTabActivity;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.leaders.Leader;
import com.belravel.nba.mobile.gamestats.leaders.TeamLeadersData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardCreator;
import com.belravel.nba.mobile.home.cards.carousel.ReactiveHorizontalScrollView;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.home.cards.pager.RatioViewPager;
import com.belravel.nba.mobile.home.cards.pager.ViewPagerAdapter;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingCardView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingImageView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingInlineAdView;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingSubCardView;
import com.belravel.nba.mobile.home.cards.view_extension.RenderThirdPartyCard;
import com.belravel.nba.mobile.home.view.CurrentGamesView;
import com.belravel.nba.mobile.home.view.MediaItemGridView;
import com.belravel.nba.mobile.home.view.MediaItemListView;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.playoffs.PlayoffsData;
import com.belravel.nba.mobile.playoffs.PlayoffsDataCache;
import com.belravel.nba.mobile.schedule.data.GameSection;
import com.belravel.nba.mobile.schedule.data.ScheduleData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.statistics.player.PlayerActivity;
import com.belravel.nba.mobile.statistics.player.TabletPlayerActivity;
import com.belravel.nba.mobile.statistics.player.data.LFPPlayerCardStat;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.statistics.team.data.TeamDataCache;
import com.belravel.nba.mobile.ui.SimpleViewPagerAdapter;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.widget.DateWidget;
import com.belravel.nba.mobileapp.databinding.LfpFavoritePlayerBinding;
import com.belravel.nba.mobileapp.databinding.MediaCarouselCardBinding;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * A view adapter that hosts a list of cards.
 * Each card is shown in a {@link RecyclerView.ViewHolder}.
 *
 * Developers can set or replace cards using {@link #setCards(Card[])} to reflect cards' changes.
 * If the data changes {@link RecyclerView.Adapter#notifyDataSetChanged()} must be called.
 *
 * For individual items update use {@link RecyclerView.Adapter#notifyItemChanged(int)}.
 *
 *
 * Card's metadata are passed to a {@link RecyclerView.ViewHolder} through {@link #onBindViewHolder(HomeRecyclerViewHolder, int)}
 * and then it is inflated and displayed on screen.
 * A {@link RecyclerView.ViewHolder} needs to be recycled if it is out of the visible area or it is
 * replaced by another view holder which share a common type see, {@link #getItemViewType(int)}
 *
 */
public class CardsRecyclerViewAdapter extends RecyclerView.Adapter<CardsRecyclerViewAdapter.HomeRecyclerViewHolder> {

    private static final String   TAG               = CardsRecyclerViewAdapter.class.getSimpleName();
    /**
     * View-type codes for inline ads, events and custom photos. getItemViewType returns them in
     * the same int space as Card.CardType ordinals, so none of them may ever equal an ordinal, or
     * two different layouts would share one view type.
     */
    private static final int      TYPE_INLINE_AD    = 1234;
    private static final int      TYPE_EVENT        = 4321;
    private static final int      TYPE_CUSTOM_PHOTO = 6381;
    /**
     * Tag put on the styled-buttons container so a later Table bind can find it with
     * findViewWithTag and remove it before building new buttons.
     */
    private static final String   STYLED_BUTTONS    = "styled buttons";

    /**
     * Only read for a log message in setUpViewsCards; nothing in this class changes it.
     */
    boolean isIconSizeCards = false;

    /**
     * context inflates views, reads resources and starts activities; activity is used for
     * runOnUiThread, for the pager adapters and for shared-element transitions.
     */
    private Context  context;
    private Activity activity;
    /**
     * Backing data, read directly at bind time; null until setCards, and getItemCount reports zero
     * while it is null.
     */
    private Card[]   cards;
    /**
     * One banner shared by every inline-ad row of this adapter. The first holder constructor
     * creates it, and each banner bind detaches it from its previous parent and adds it to the ad
     * card being bound.
     */
    private AdView   adView;
    /**
     * When non-null it is added as a league extra to the intents this adapter starts; the
     * three-argument constructor leaves it null.
     */
    private String   leagueOverride;
    /**
     * Analytics major resource assigned to card views and passed to the pager adapters, the card
     * builders and click-event registration.
     */
    private String   resourceMajor;
    /**
     * Standings data from Config.teamDataCache; null until the first team-data callback arrives,
     * and it is set only once.
     */
    private TeamData teamData;
    /**
     * Screen name put after 'From_' in tracking events; setFromScreen never stores null.
     */
    private String   fromScreen;

    public CardsRecyclerViewAdapter(Context context, Activity activity, String resourceMajor, String leagueOverride) {
        this.context = context;
        this.activity = activity;
        this.resourceMajor = resourceMajor;
        this.leagueOverride = leagueOverride;
    }

    public String getFromScreen() {
        return fromScreen;
    }

    public void setFromScreen(String fromScreen) {
        // A null name becomes an empty string, so the tracking labels built from it read 'From_'
        // rather than 'From_null'.
        this.fromScreen = (fromScreen != null) ? fromScreen : "";
    }

    public CardsRecyclerViewAdapter(Context context, Activity activity, String resourceMajor) {
        this(context, activity, resourceMajor, null);
    }

    /**
     * Sets the cards metadata that will respectively be inflated once their view holder is displayed.
     *
     * @param cards cards that will be inflated
     */
    public void setCards(Card[] cards) {
        // Only stores the reference. The caller must notify the adapter afterwards, and because
        // the array is read at bind time, editing it in place without a notify leaves the shown
        // rows out of date.
        this.cards = cards;
    }

    @NonNull
    @Override
    public HomeRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        // The int argument holds the view type from getItemViewType, not an adapter position.
        // Carousel and MenuSection ordinals and the three fixed codes get their own layouts; every
        // other card type, including Table, Grid and the game and media types, uses the pager
        // layout.
        View view = null;
        if (position == Card.CardType.Carousel.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_carousel, viewGroup, false);
        } else if (position == TYPE_INLINE_AD) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.media_inline_ad, viewGroup, false);
        } else if (position == TYPE_EVENT) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_item_view_large, viewGroup, false);
        } else if (position == TYPE_CUSTOM_PHOTO) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_custom_photo, viewGroup, false);
        } else if (position == Card.CardType.MenuSection.ordinal()) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_section_card, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_pager, viewGroup, false);
        }
        // The holder constructor uses the same view type to decide which subviews to look up and
        // which fields stay null.
        return new HomeRecyclerViewHolder(view, position, resourceMajor);
    }

    /**
     * Converts Pixels to Density Pixels
     *
     * @param px a value in pixels
     * @return the value in density pixels, or the given value if there is no context
     */
    public float pxToDp(int px) {
        if (context != null) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // densityDpi / 160 is the scale against the baseline density; for example 300 px on a
            // 480 dpi screen gives 300 / 3 = 100 dp. Without a context the pixel value is returned
            // unchanged.
            return px / (metrics.densityDpi / 160f);
        } else {
            return px;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecyclerViewHolder holder, int position) {

        // Applied before the bounds check, so it happens even when there is no card for this
        // position.
        if (Config.isAllBlacksApp()) {
            holder.cardView.setAlpha(0.88f);
        }

        // make sure given updated values
        if (cards == null || cards.length <= position) {
            return;
        }

        final Card card = cards[position];
        // Key later compared by mTeamLeadersListener. It is reset on every bind, so a recycled
        // holder stops accepting leader data meant for the card it showed before.
        holder.statsRefreshKey = card.path + card.id;
        // Only under a StaggeredGridLayoutManager: full-width cards span every column, others take
        // one. The flag is set both ways because layout params survive recycling.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            if (card.isFullWidth) {
                layoutParams.setFullSpan(true);
            } else {
                layoutParams.setFullSpan(false);
            }

        }

        // For this flavour a custom photo card only shows a fixed logo and skips the rest of the
        // bind; custom photo holders look up adImage from the custom photo view.
        if (Config.isAllBlacksApp() && card.cardType == Card.CardType.CustomPhoto) {
            holder.adImage.setImageResource(R.drawable.home_logo);
            return;
        }

        // Inline ads, events and menu sections each return at the end of their branch, so they
        // never reach the header, button, content or allocation steps below.
        if (card.isInlineAd) {
            // An image URL takes priority over a banner. With an image, the shared banner is
            // hidden and the picture is loaded with Glide into the ad card's own image view.
            if (holder.adImage != null && !card.ad.image_url.isEmpty()) {
                holder.adImage.setVisibility(View.VISIBLE);
                adView.setVisibility(View.GONE);
                Glide.with(context).load(card.ad.image_url).into(holder.adImage);
                // Analytics fields are filled only when the root view is the reporting ad view;
                // the position is stored as text.
                if (holder.cardView instanceof AnalyticsReportingInlineAdView) {
                    AnalyticsReportingInlineAdView adholder = ((AnalyticsReportingInlineAdView) holder.cardView);
                    adholder.major = this.resourceMajor;
                    adholder.typeMinor = card.ad.id;
                    adholder.position = String.valueOf(position);
                }
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is recorded first; nothing opens when clickthrough_url is
                        // empty.
                        AnalyticsManager.registerInlineClickEvent(context.getResources().getString(R.string.analytics_res_major_home), null, card.ad.id, context.getResources().getString(R.string.app_id));
                        if (!TextUtils.isEmpty(card.ad.clickthrough_url)) {
                            // URLs starting with http, which includes https, open in the in-app
                            // web screen with the ad's title and id. Anything else is resolved to
                            // an intent without launching it, so the league extra can be added
                            // before it starts.
                            if (card.ad.clickthrough_url.startsWith("http")) {
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("Web activity extra url", card.ad.clickthrough_url);
                                intent.putExtra("Web activity extra title", card.ad.title);
                                intent.putExtra("Web activity extra analytics major res", "AD_WEB");
                                intent.putExtra("Web activity extra analytics minor res", card.ad.id);
                                context.startActivity(intent);
                            } else {
                                Intent i = YCUrlResolver.get().intentForUrl(card.ad.clickthrough_url, context, URLResolver.LaunchType.DO_NOT_LAUNCH);
                                if (leagueOverride != null) {
                                    i.putExtra("yinz actvity extra league param", leagueOverride);
                                }
                                context.startActivity(i);
                            }
                        }
                    }
                });

            } else if (card.ad.doubleclick_id != null) {
                // The banner path runs only when the image URL is empty and a doubleclick id
                // exists; the ad image is hidden so the banner can take its place.
                holder.adImage.setVisibility(View.GONE);
                adView.setVisibility(View.VISIBLE);
                // An AdView takes its ad size and ad unit ID only once, so each is set only while
                // still unset; later cards reuse the values set by the first banner bind.
                if (adView.getAdSize() == null) {
                    adView.setAdSize(AdSize.BANNER);
                }
                if (adView.getAdUnitId() == null) {
                    adView.setAdUnitId(card.ad.doubleclick_id);
                }
                // MATCH_PARENT in both directions lets the banner fill the ad card it joins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                // A view can have only one parent, so the shared banner is detached before it
                // joins this card. Only the banner is removed from the previous parent.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                holder.cardView.addView(adView, params);

                // A fresh request is built and loaded each time an ad card with a banner is bound.
                AdRequest adRequest = new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

                adView.loadAd(adRequest);

            }
            return;
        } else if (card.isEvent) {

            // Event fields are filled only when the layout holds a DateWidget at the date widget
            // id; otherwise the card stays as inflated.
            if (holder.eventView != null && holder.eventView.findViewById(R.id.date_widget) instanceof DateWidget) {

                ((DateWidget) holder.eventView.findViewById(R.id.date_widget)).setDate(card.event.date);
                ((TextView) holder.eventView.findViewById(R.id.event_item_title)).setText(card.event.title);
                ((TextView) holder.eventView.findViewById(R.id.event_item_date)).setText(card.event.dow_time);
                // An empty subVenue hides the venue line instead of showing a blank row.
                if (!"".equals(card.event.subVenue)) {
                    ((TextView) holder.eventView.findViewById(R.id.event_item_venue)).setText(card.event.subVenue);
                } else {
                    holder.eventView.findViewById(R.id.event_item_venue).setVisibility(View.GONE);
                }

                // Tapping the card opens the event detail screen for this event id, carrying the
                // league extra when one is set.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = EventDetailActivity.createIntent(context, card.event.id);
                        if (leagueOverride != null) {
                            i.putExtra("yinz actvity extra league param", leagueOverride);
                        }
                        context.startActivity(i);
                    }
                });

                Picasso.get().load(card.event.image_url)
                        .into(((ImageView) holder.eventView.findViewById(R.id.event_item_image)));


                // The ticket URL prefers tickets_url and falls back to the event's url; with both
                // empty no listener is set. For example, an empty tickets_url and a set url make
                // the button open url.
                View ticketsButton = holder.eventView.findViewById(R.id.event_item_ticket_button);
                if (ticketsButton != null) {
                    String url = null;
                    if (TextUtils.isEmpty(card.event.tickets_url)) {
                        if (!TextUtils.isEmpty(card.event.url)) {
                            url = card.event.url;
                        }
                    } else {
                        url = card.event.tickets_url;
                    }

                    if (url != null) {
                        final String ticketUrl = url;
                        ticketsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                YCUrl url = new YCUrl(ticketUrl);

                                // In-app links post tracking events and resolve inside the app;
                                // any other URL opens in the web screen titled 'Buy Tickets'
                                // without tracking events.
                                if (url.isYCLink()) {
                                    // launch internally if YC link
                                    String pageName = card.internalName;
                                    // Each tracking bus gets an event only if its manager reports
                                    // being initialized; both events carry the same labels, in a
                                    // different order.
                                    if (AppCenterTrackingManager.isIsInitialized()) {
                                        RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                                                .post(new AppCenterNavigationEvent("Button", "GoTo_" + pageName, "From_" + fromScreen));
                                    }
                                    if (FirebaseTrackingManager.isIsInitialized()) {
                                        RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                                                .post(new FirebaseNavigationEvent("Button", "From_" + fromScreen, "GoTo_" + pageName));
                                    }

                                    // launch button url
                                    YCUrlResolver.get().resolveUrl(url, ticketsButton.getContext());
                                } else {
                                    // launch links in web view
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("Web activity extra url", ticketUrl);
                                    intent.putExtra("Web activity extra title", "Buy Tickets");
                                    context.startActivity(intent);
                                }
                            }
                        });
                    }

                }
            }
            return;
        } else if (card.cardType == Card.CardType.MenuSection) {
            // Menu sections are built entirely by setUpMenuCards into the holder's menu frame.
            setUpMenuCards(holder, card);
            return;
        } else {
            // update background
            if (card.backgroundType == Card.BackgroundType.None) {
                // With no background, API 21 and later clear the color and remove the elevation,
                // since View.setElevation exists only from API 21; older versions tint the
                // existing background drawable transparent instead.
                if (Build.VERSION.SDK_INT < 21) {
                    holder.cardView.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                } else {
                    holder.cardView.setBackgroundColor(Color.TRANSPARENT);
                    holder.cardView.setElevation(0);
                }
            } else if (holder.cardView instanceof CardView) {
                // Other backgrounds are forced white only for CardView roots and only outside the
                // two flavours checked through Config, which keep the layout's own background.
                if (Build.VERSION.SDK_INT < 21) {
                    if (Config.isCowboysApp() || Config.isLFPApp()) {
                        // do nothing
                    } else {
                        holder.cardView.getBackground().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                    }
                } else {
                    if (Config.isCowboysApp() || Config.isLFPApp()) {
                        // do nothing
                    } else {
                        holder.cardView.setBackgroundColor(Color.WHITE);
                    }
                }
                // The card's analytics id is attached only in this CardView branch, so a card with
                // no background keeps whatever typeMinor the view had.
                if (holder.cardView instanceof AnalyticsReportingCardView) {
                    AnalyticsReportingCardView arcv = (AnalyticsReportingCardView) holder.cardView;
                    arcv.typeMinor = card.analyticsId;
                }
            }

            // update header
            if (!card.header.title.equals("")) {

                // The header is shown only for a non-empty title; otherwise it is hidden when the
                // layout has one.
                holder.headerTitle.setText(card.header.title);
                holder.headerDescription.setText(card.header.description);

                // An empty description is hidden so the title is not followed by a blank line.
                if ("".equals(card.header.description)) {
                    holder.headerDescription.setVisibility(View.GONE);
                }

                if (!"".equals(card.header.iconUrl)) {
                    // The header analytics id is prefixed with 'Card/Header/' and serves as both
                    // the thumbnail's typeMinor and its click event id, so analyticsId 'news'
                    // gives 'Card/Header/news'.
                    final String id = "Card/Header/" + card.header.analyticsId;

                    holder.headerThumb.major = resourceMajor;
                    holder.headerThumb.minor = null;
                    holder.headerThumb.typeMinor = id;

                    Picasso.get().load(card.header.iconUrl).into(holder.headerThumb);
                    holder.headerThumb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsManager.registerCardIconClickEvent(resourceMajor, null, id, Config.APP_ID);
                        }
                    });
                } else {
                    holder.headerThumb.setVisibility(View.GONE);
                }

                holder.header.setVisibility(View.VISIBLE);

                // SecondaryColors paints the header background and the title; PrimaryColors
                // changes only the title color; any other or missing style leaves both as they
                // were.
                if (card.headerTypeStyle != null && card.headerTypeStyle.length() > 0 && card.headerTypeStyle.equals("SecondaryColors")) {
                    holder.header.setBackgroundColor(ContextCompat.getColor(context, R.color.team_secondary));
                    holder.headerTitle.setTextColor(ContextCompat.getColor(context, R.color.secondary_text));
                } else if (card.headerTypeStyle != null && card.headerTypeStyle.length() > 0 && card.headerTypeStyle.equals("PrimaryColors")) {
                    holder.headerTitle.setTextColor(ContextCompat.getColor(context, R.color.team_primary));
                }

                // A null decorator URL leaves the click-through icon as it was; an empty one hides
                // it; any other value loads and shows it.
                if (card.decoratorIconUrl != null) {
                    if (card.decoratorIconUrl.length() > 0) {
                        Picasso.get().load(card.decoratorIconUrl).into(holder.clickThruImage);
                        holder.clickThruImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.clickThruImage.setVisibility(View.GONE);
                    }
                }

                // open standings when user clicks on "STANDINGS" header of the card
                if(Config.isLFPApp() && card.isStanding){
                    // In this flavour, tapping a standings card's header records a STANDINGS
                    // click, posts tracking events, then opens the schedule screen with the STAND
                    // filter.
                    holder.header.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "STANDINGS", Config.APP_ID);

                            // register event
                            if(AppCenterTrackingManager.isIsInitialized()){
                                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                                        .post(new AppCenterNavigationEvent("Button", "GoTo_Fixtures_Standings", "From_" + fromScreen));
                            }
                            if (FirebaseTrackingManager.isIsInitialized()) {
                                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                                        .post(new FirebaseNavigationEvent("Button", "From_" + fromScreen, "GoTo_Fixtures_Standings"));
                            }

                            Intent intent = new Intent(context, LFPResourcesScheduleActivity.class);
                            intent.putExtra("fixture activity major filter", "STAND");
                            context.startActivity(intent);
                        }
                    });
                }

                else {
                    // Every other header has its click cleared, so a recycled holder does not keep
                    // the standings action of an earlier card.
                    holder.header.setOnClickListener(null);
                }

            } else if (holder.header != null) {
                holder.header.setVisibility(View.GONE);
            }

            // update buttons
            if (holder.buttonFrame != null) holder.buttonFrame.removeAllViews();
            // Old buttons are removed first because holders are reused. Table and Grid cards get
            // no button rows; their media views take the first button's URL instead.
            if (card.cardType != Card.CardType.Table && card.cardType != Card.CardType.Grid && card.buttons != null && holder.buttonFrame != null) {

                View divider = null;

                for (final Card.Button button : card.buttons) {

                    // Inflated with a null parent, so the layout's own root layout attributes are
                    // dropped and the frame's default parameters apply.
                    final View view = LayoutInflater.from(context).inflate(R.layout.card_button, null);
                    FontTextView textView = (FontTextView) view.findViewById(R.id.card_button_text);
                    textView.setText(button.title);

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The analytics click is recorded for every button; tracking-bus
                            // events only for in-app links; resolveUrl runs in every case.
                            AnalyticsManager.registerCardButtonClickEvent(resourceMajor, null, button.analyticsId, Config.APP_ID);

                            // register event
                            YCUrl ycu = new YCUrl(button.URL);
                            if(ycu.isYCLink()){
                                if(AppCenterTrackingManager.isIsInitialized()){
                                    String pageName = button.internalName;
                                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                                            .post(new AppCenterNavigationEvent("Button", "GoTo_" + pageName, "From_" + fromScreen));
                                }
                                if (FirebaseTrackingManager.isIsInitialized()) {
                                    String pageName = button.internalName;
                                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                                            .post(new FirebaseNavigationEvent("Button", "From_" + fromScreen, "GoTo_" + pageName));
                                }
                            }
                            YCUrlResolver.get().resolveUrl(new YCUrl(button.URL), context);
                        }
                    });

                    holder.buttonFrame.addView(view);

                    // Each button row has its own divider. Keeping the last one found lets the
                    // loop hide only the trailing divider, so three buttons show two dividers
                    // between them.
                    divider = view.findViewById(R.id.card_button_divider);
                }

                if (divider != null)
                    divider.setVisibility(View.GONE);
            }

            // update content
            if (card.cardType == Card.CardType.Pager || card.cardType == Card.CardType.Single) {
                // Both pagers are hidden and emptied first, since a recycled holder may still show
                // the previous card's pages.
                holder.viewPager.setVisibility(View.GONE);
                holder.viewPager255.setVisibility(View.GONE);

                holder.viewPager.setAdapter(null);
                holder.viewPager255.setAdapter(null);
                holder.viewPager.removeAllViews();
                holder.viewPager255.removeAllViews();

                // Views content builds the pages from the card's own views; GameStats content
                // waits for the stats cache.
                if (card.contentType == Card.ContentType.Views) {

                    // A 'None' background style clears the background again, the same way as the
                    // missing background type above.
                    if ("None".equals(card.backgroundTypeStyle)) {
                        if (Build.VERSION.SDK_INT < 21) {
                            holder.cardView.getBackground().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.MULTIPLY);
                        } else {
                            holder.cardView.setBackgroundColor(Color.TRANSPARENT);
                            holder.cardView.setElevation(0);
                        }
                    }
                    if (card.views != null) {

                        ViewPager vPager;

                        // Cards with stats use the second pager; others use the ratio pager, sized
                        // from the first view's height and width.
                        if (card.containsStats) {
                            vPager = holder.viewPager255;
                        } else {
                            vPager = holder.viewPager;
                            if (card.views[0] != null) {
                                ((RatioViewPager) vPager).setWH(card.views[0].layoutHeight, card.views[0].layoutWidth);
                            }
                        }

                        // set views
                        ViewPagerAdapter pagerAdapter;
                        // A non-empty path also hands the card itself to the pager adapter.
                        if (card.path.length() > 0) {
                            pagerAdapter = new ViewPagerAdapter(card.views, activity, new ViewPagerAdapter.SelectedItemListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    holder.page_control.setSelected(position);
                                }
                            }, resourceMajor, card);
                        } else {
                            pagerAdapter = new ViewPagerAdapter(card.views, activity, new ViewPagerAdapter.SelectedItemListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    holder.page_control.setSelected(position);
                                }
                            }, resourceMajor);
                        }
                        // The pager adapter gets the same source-screen name for its own tracking
                        // events.
                        pagerAdapter.setFromScreen(fromScreen);
                        pagerAdapter.setChildHeightListener(new ResizeToChildHeightListener(vPager));
                        vPager.setAdapter(pagerAdapter);
                        vPager.setVisibility(View.VISIBLE);

                        // Dots show only for more than one page, but their count and selection are
                        // reset either way; one view gives one hidden dot.
                        if (card.views.length > 1) {
                            holder.page_control.setVisibility(View.VISIBLE);
                        } else {
                            holder.page_control.setVisibility(View.GONE);
                        }
                        holder.page_control.setNumberOfDots(card.views.length);
                        holder.page_control.setSelected(0);
                    } else {
                        // Without views the pager stays hidden and so do the dots.
                        holder.page_control.setVisibility(View.GONE);
                    }
                } else if (card.contentType == Card.ContentType.GameStats && !"".equals(card.id)) {

                    // GameStats content needs a non-empty card id, used as the cache key; a new
                    // listener is registered on each bind of such a card.
                    Config.gameStatsCache.registerForGameStatsCallback(card.id, new GameStatsCache.GameStatsListener() {
                        @Override
                        public void onGameStatsLoaded(String path, final GameStatsCardData data) {
                            // The pager is built through runOnUiThread; the Thread object only
                            // serves as a Runnable, its run method executes on the UI thread and
                            // no thread is started.
                            activity.runOnUiThread(new Thread() {
                                @Override
                                public void run() {
                                    ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(data, activity, new ViewPagerAdapter.SelectedItemListener() {
                                        @Override
                                        public void onItemSelected(int position) {
                                            holder.page_control.setSelected(position);
                                        }
                                    }, resourceMajor);
                                    pagerAdapter.setChildHeightListener(new ResizeToChildHeightListener(holder.viewPager255));
                                    holder.viewPager255.setAdapter(pagerAdapter);
                                    holder.viewPager255.setVisibility(View.VISIBLE);

                                }
                            });
                        }
                    });

                    // Dots are shown and reset before the stats arrive; their count is not set
                    // here.
                    holder.page_control.setVisibility(View.VISIBLE);
                    holder.page_control.setSelected(0);
                }

                // Applied after either content type, so a 'None' style always ends with a
                // transparent background.
                if ("None".equals(card.backgroundTypeStyle)) {
                    holder.cardView.setBackgroundColor(Color.TRANSPARENT);
                }

            } else if (card.cardType == Card.CardType.Carousel) {

                // Without the frame the bind posts notifyDataSetChanged to the main looper and
                // leaves, so the whole list is bound again on a later pass.
                if (holder.carouselFrame == null) {
                    // post to handle null pointer carousel frame
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                    return;
                }
                //reset carousel frame
                holder.carouselFrame.removeAllViews();
                // Dots start hidden; the content helpers show them once they know the number of
                // items.
                holder.page_control.setVisibility(View.GONE);
                // the pager is emptied and the events strip hidden too, so nothing of the card shown before lingers
                holder.viewPager.setAdapter(null);
                holder.cardView.findViewById(R.id.recycler_view).setVisibility(View.GONE);

                // Each content type fills carouselFrame or the pager; only Media and
                // FavoritePlayers leave the pager visible, and any type not listed leaves the
                // frame empty.
                switch (card.contentType) {

                    case Views:
                        setUpViewsCards(holder, card);
                        holder.viewPager.setVisibility(View.GONE);
                        break;

                    case Players:
                        setUpPlayerCards(holder, card);
                        holder.viewPager.setVisibility(View.GONE);
                        break;

                    case FavoritePlayers:

                        setUpFavoritePlayerCards(holder, card);
                        holder.viewPager.setVisibility(View.VISIBLE);
                        break;

                    case Draft:
                        setUpDraftCards(holder, card);
                        holder.viewPager.setVisibility(View.GONE);
                        break;

                    case Playoffs:
                        setUpPlayoffsCards(holder, card);
                        holder.viewPager.setVisibility(View.GONE);
                        break;

                    case Media:
                        setUpMediaCards(holder, card);
                        // setUpMediaCards fills the pager when its results arrive on the main
                        // thread and then sets the dot count itself; the count below covers an
                        // adapter already in place.
                        holder.viewPager.setVisibility(View.VISIBLE);

                        // Card view pager not visible on Cowboys and only configured by background type settings
                        if(Config.isCowboysApp() || Card.BackgroundType.None.equals(card.backgroundType) || "None".equals(card.backgroundTypeStyle)){
                            holder.page_control.setVisibility(View.GONE);
                        }else{
                            holder.page_control.setVisibility(View.VISIBLE);
                        }

                        if (holder.viewPager.getAdapter() != null) {
                            holder.page_control.setNumberOfDots(holder.viewPager.getAdapter().getCount());
                        }

                        break;
                    case Events:
                        setUpEventsCards(holder, card);
                        holder.viewPager.setVisibility(View.GONE);
                        break;

                }

                ((ReactiveHorizontalScrollView) holder.carouselFrame.getParent()).setOnScrollListener(new ReactiveHorizontalScrollView.OnScrollListener() {
                    // The listener sits on the frame's parent, which must be a
                    // ReactiveHorizontalScrollView. Each scroll selects the dot of the first fully
                    // visible child, and -1, meaning none fits completely, leaves the dots
                    // unchanged.
                    @Override
                    public void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
                        //Update scroll position for carousel view
                        int pos = getVisibleView(holder.carouselFrame);
                        if (pos >= 0) {
                            holder.page_control.setSelected(pos);
                        }
                    }
                });


            } else if (card.cardType == Card.CardType.Table) {
                // a holder back for another Table card drops what the last one showed
                holder.currentGamesView.setVisibility(View.GONE);
                // The media list is hidden too, so only the view chosen below is shown.
                holder.mMediaItemListView.setVisibility(View.GONE);
                // Removes the styled-buttons container left by an earlier bind, found by its tag,
                // so rebinding does not stack a second set of buttons.
                holder.cardView.removeView(holder.cardView.findViewWithTag(STYLED_BUTTONS));
                switch (card.contentType) {
                    case Views:
                        setupStyledButtons(holder, card);
                        holder.viewPager.setVisibility(View.GONE);
                        break;

                    case Schedule:
                        // The empty listener collapses the card to zero height while there are no
                        // games and restores wrap-content when games appear, so an empty schedule
                        // leaves no blank card.
                        holder.currentGamesView.setVisibility(View.VISIBLE);
                        holder.currentGamesView.loadGames(card.path);
                        holder.viewPager.setVisibility(View.GONE);
                        holder.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                        holder.currentGamesView.setOnGamesListEmptyListener(new CurrentGamesView.OnGamesListEmptyListener() {
                            @Override
                            public void onGamesListIsEmpty(CurrentGamesView gamesView) {
                                ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
                                layoutParams.height = 0;
                                holder.cardView.setLayoutParams(layoutParams);
                            }

                            @Override
                            public void onGamesListBecameNonEmpty(CurrentGamesView gamesView) {
                                ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
                                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                holder.cardView.setLayoutParams(layoutParams);
                            }
                        });
                        break;

                    case Media:
                        holder.mMediaItemListView.setVisibility(View.VISIBLE);
                        holder.mMediaItemListView.loadMediaItems(card.path);
                        // The first button's URL is the default more-link; a non-empty
                        // mediaListMoreLink replaces it because it is set second.
                        if (card.buttons != null && card.buttons.length > 0) {
                            holder.mMediaItemListView.setYCURL(card.buttons[0].URL);
                        }
                        if(!TextUtils.isEmpty(card.mediaListMoreLink)){
                            holder.mMediaItemListView.setYCURL(card.mediaListMoreLink);
                        }

                        holder.viewPager.setVisibility(View.GONE);
                        holder.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                        break;
                }
            } else if (card.cardType == Card.CardType.Grid) {
                switch (card.contentType) {
                    // Grid media uses the same link order as the Table media list: first button,
                    // then mediaListMoreLink if set.
                    case Media:
                        holder.mMediaItemGridView.setVisibility(View.VISIBLE);
                        holder.mMediaItemGridView.loadMediaItems(card.path);
                        if (card.buttons != null && card.buttons.length > 0) {
                            holder.mMediaItemGridView.setYCURL(card.buttons[0].URL);
                        }
                        if(!TextUtils.isEmpty(card.mediaListMoreLink)){
                            holder.mMediaItemGridView.setYCURL(card.mediaListMoreLink);
                        }
                        holder.viewPager.setVisibility(View.GONE);
                        holder.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                        break;
                }
            }else if (card.cardType == Card.CardType.GameOverview) {
                holder.viewPager.setVisibility(View.GONE);
                holder.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                // The headline area is cleared before the asynchronous load adds a new headline
                // card, so a rebind does not keep the previous game's card.
                holder.defaultLinearLayoutParent.setVisibility(View.VISIBLE);
                // Clear the views each time the card is bound to a new game.
                holder.defaultLinearLayoutParent.removeAllViews();
                // Set the margin for the last card.
                int margin = UiUtils.dpToPixels(0);
                // Apply the new margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(margin, margin, margin, margin);
                // These params replace whatever the holder had, undoing any narrower width from an
                // earlier bind; the allocation step at the end can still narrow them for this
                // card.
                holder.cardView.setLayoutParams(layoutParams);
                if (holder.page_control != null) {
                    holder.page_control.setVisibility(View.GONE);
                }
                setUpGameOverviewCards(holder, card);
            }
            else if (card.cardType == Card.CardType.GameTable) {
                holder.viewPager.setVisibility(View.GONE);
                holder.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                // Same full-width, zero-margin params as GameOverview; the rows come from
                // setUpGameTableCards once the data loads.
                holder.gameTableRecyclerView.setVisibility(View.VISIBLE);
                // Set the margin for the last card.
                int margin = UiUtils.dpToPixels(0);
                // Apply the new margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(margin, margin, margin, margin);
                holder.cardView.setLayoutParams(layoutParams);
                if (holder.page_control != null) {
                    holder.page_control.setVisibility(View.GONE);
                }
                setUpGameTableCards(holder, card);
            }

            else if (card.cardType == Card.CardType.Top3Media) {
                holder.viewPager.setVisibility(View.GONE);
                holder.cardView.findViewById(R.id.card_view_pager_holder_255).setVisibility(View.GONE);
                // Both the card and its list are made transparent so only the media tiles show.
                holder.top3mediaRecyclerView.setVisibility(View.VISIBLE);
                holder.cardView.setBackgroundColor(Color.TRANSPARENT);
                holder.top3mediaRecyclerView.setBackgroundColor(Color.TRANSPARENT);
                // Set the margin for the last card.
                int margin = UiUtils.dpToPixels(0);
                // Apply the new margin.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(margin, margin, margin, margin);
                holder.cardView.setLayoutParams(layoutParams);
                if (holder.page_control != null) {
                    holder.page_control.setVisibility(View.GONE);
                }
                setUpTop3MediaCards(holder, card);
            }
        }

        // Cards with allocation below 1 take that fraction of the display width with 5 dp margins;
        // for example 0.5 on a 1080 px wide display gives a 540 px wide card. An allocation of 1
        // or more keeps the layout's width.
        if(cards[position].allocation < 1) {
            int padding = UiUtils.dpToPixels(5);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)(UiUtils.getDisplaySize(context).x * cards[position].allocation), FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(padding, padding, padding, padding);
            holder.cardView.setLayoutParams(params);
        }
    }

    /**
     * Fetches the card's path under the base URL with RxAsyncNetworkTask, keeps the parsed items
     * whose type is EVENT, and shows them in the card's horizontal events list together with the
     * team from the response's Team node.
     */
    private void setUpEventsCards(final HomeRecyclerViewHolder holder, final Card card) {
        String url = context.getString(R.string.base_url) + card.path;
        Request request = new Request.Builder().url(url).build();
        RxAsyncNetworkTask task = new RxAsyncNetworkTask(request);
        task.execute(new RxAsyncNetworkTask.Callback() {
            @Override
            public void onResponse(Response response) {
                Node eventsNode = null;
                try {
                    // A failed body read leaves eventsNode null, which yields an empty list and
                    // hides the strip below.
                    eventsNode = NodeFactory.nodeFromBytes(response.body().bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ArrayList<GameEventCombinedData> gameEventCombinedDatas = new ArrayList<>();
                CalendarTeam calendarTeam = null;

                if (eventsNode != null) {
                    for (Node eventNode : eventsNode.getChildrenWithName("Event")) {
                        try {
                            GameEventCombinedData gameEventCombinedData = new GameEventCombinedData(eventNode);
                            // Parsed items that are not EVENT are dropped; items that fail to
                            // parse are logged and skipped.
                            if (gameEventCombinedData.itemType == GameEventCombinedData.ItemType.EVENT) {
                                gameEventCombinedDatas.add(gameEventCombinedData);
                            }
                        } catch (ParseException exc) {
                            DLog.v("FilterSchedule", "Cannot parse Event Data" + exc.getMessage());
                        }
                    }
                    // The team comes from the same response; without a node it stays null.
                    calendarTeam = new CalendarTeam(eventsNode.getChildWithName("Team"));
                }

                // The adapter is installed even when the list is empty; the strip is then hidden.
                FilterScheduleAdapter adapter = new FilterScheduleAdapter(gameEventCombinedDatas, calendarTeam, context, true);
                RecyclerView recyclerView = holder.cardView.findViewById(R.id.recycler_view);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                recyclerView.setAdapter(adapter);

                if (gameEventCombinedDatas.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            // A network failure is only logged; the strip stays hidden as the bind left it.
            @Override
            public void onFailure(IOException e) {
                Log.d(TAG, "onFailure() called with: e = [" + e + "]");
            }
        });
    }

    /**
     * Builds a lazy observable: nothing is fetched until it is subscribed, and the callable then
     * runs on the subscribing scheduler. The base URL follows the activity's league override when
     * the activity is a YinzActivity.
     */
    private synchronized Observable<ArrayList<MediaItem>> getMediaItemObservable(final String urlPath) {
        return Observable.fromCallable(new Callable<ArrayList<MediaItem>>() {
            @Override
            public ArrayList<MediaItem> call() throws Exception {
                // get media items from path
                String base_url;
                if (activity instanceof YinzActivity) {
                    base_url = Config.getBaseUrl(((YinzActivity) activity).getOverrideLeagueString());
                } else {
                    base_url = Config.getBaseUrl();
                }


                String url = base_url + urlPath;
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
                ArrayList<MediaItem> mediaItems = new ArrayList<>();

                // No data or an unsuccessful response gives an empty list rather than an error;
                // otherwise every item of every MediaGroup is flattened into one list in order.
                if (connection.data != null) {
                    if(connection.successfulResponse()) {
                        Node node = NodeFactory.nodeFromBytes(connection.data);
                        MediaData mediaData = new MediaData(node);

                        for (MediaGroup mediaGroup : mediaData) {
                            for (MediaItem mediaItem : mediaGroup) {
                                mediaItems.add(mediaItem);
                            }
                        }
                    }
                }
                return mediaItems;
            }
        });
    }
    /**
     * Same lazy pattern as the media observable, but with the fixed base_url string resource and
     * the raw parsed Node as result.
     */
    private synchronized Observable<Node> getBoxScoreItemObservable(final String urlPath) {
        return Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                String base_url;
                base_url = context.getString(R.string.base_url);


                String url = base_url + urlPath;
                Connection connection = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
                Node node =null;

                if (connection.data != null) {
                    if(connection.successfulResponse()) {
                         node = NodeFactory.nodeFromBytes(connection.data);
                    }
                }
                // Emits null when there is no data or the response failed.
                return node;
            }
        });
    }

    /**
     * Adds a tagged vertical container to the card, holding a black divider followed by one styled
     * row per card view; the header's image view shows card.imageURL when one is set.
     */
    private void setupStyledButtons(final HomeRecyclerViewHolder holder, final Card card) {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout buttonsContainer = new LinearLayout(context);
        buttonsContainer.setTag(STYLED_BUTTONS);
        buttonsContainer.setOrientation(LinearLayout.VERTICAL);
        buttonsContainer.setGravity(Gravity.CENTER_VERTICAL);

        // Set image if available
        ImageView imageView = (ImageView) holder.header.findViewById(R.id.image_view);
        if (!TextUtils.isEmpty(card.imageURL)) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.get().load(card.imageURL).fit().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(card.header.title)) {
            // With a header title, 45 dp of top padding leaves room for the title above the first
            // row.
            buttonsContainer.setPadding(0, UiUtils.dpToPixels(45), 0, 0);
        }

        View divider = new View(context);
        divider.setBackgroundColor(Color.BLACK);
        divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 4));
        buttonsContainer.addView(divider);
        holder.cardView.addView(buttonsContainer);

        // Set buttons
        for (final com.belravel.nba.mobile.home.cards.View view : card.views) {
            // Each card view becomes one row, in array order; card.views must not be null here.
            View buttonView = inflater.inflate(R.layout.item_styled_button, buttonsContainer, false);
            TextView title = (TextView) buttonView.findViewById(R.id.title_text_view);
            title.setText(view.title);

            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YCUrl ycurl = new YCUrl(view.URL);
                    // register event
                    if (ycurl.isYCLink()) {
                        // Tracking events only for in-app links; resolveUrl receives the raw URL
                        // in every case.
                        String pageName = view.internalName;
                        if (AppCenterTrackingManager.isIsInitialized()) {
                            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                                    .post(new AppCenterNavigationEvent("Button", "GoTo_" + pageName, "From_" + fromScreen));
                        }
                        if (FirebaseTrackingManager.isIsInitialized()) {
                            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                                    .post(new FirebaseNavigationEvent("Button", "From_" + fromScreen, "GoTo_" + pageName));
                        }
                    }

                    YCUrlResolver.get().resolveUrl(
                            view.URL, context);
                }
            });

            buttonsContainer.addView(buttonView);
        }
    }

    /**
     * Loads the card's media items on the io scheduler and, on the main thread, builds either
     * square tiles in carouselFrame or a pager of media cards. The subscription is kept on the
     * holder so onViewRecycled can cancel a load for a card that scrolled away.
     */
    private void setUpMediaCards(final HomeRecyclerViewHolder holder, final Card card) {
        holder.mediaSubscription = getMediaItemObservable(card.path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MediaItem>>() {
                    @Override
                    public void call(ArrayList<MediaItem> mediaItems) {
                        // The SquareMedia style adds tiles to the carousel frame; any other style
                        // fills the pager.
                        if ("SquareMedia".equals(card.viewTypeStyle)) {
                            LayoutInflater layoutInflater = LayoutInflater.from(context);
                            int index = 0;
                            for (MediaItem item : mediaItems) {
                                addSquareMediaItems(item, layoutInflater, holder.carouselFrame);
                                index++;
                                // Caps the tile count at mediaListItemCount only when the list is
                                // longer. With a count of 4 and 10 items the fourth tile makes
                                // index 4 and the loop stops; with 10 or more every item shows.
                                // The check runs after adding, so a count of 0 still lets one tile
                                // through.
                                if(card.mediaListItemCount < mediaItems.size() && index >= card.mediaListItemCount){
                                    break;
                                }
                            }
                        } else {
                            Log.i("card debug", "holder: " + holder + " card path:" + card.path);
                            // The bind emptied the pager; the first result builds it from this
                            // card's items, and a later one finds it built and is not shown.
                            if (context != null && holder.viewPager.getAdapter() == null) {
                                SimpleViewPagerAdapter simpleViewPagerAdapter = new SimpleViewPagerAdapter() {
                                    @Override
                                    public float getPageWidth(int position) {
                                        // Each page takes 1 / span of the pager width, so a span
                                        // count of 2 shows two media cards side by side.
                                        return 1f / context.getResources().getInteger(R.integer.home_screen_span_count);
                                    }
                                };
                                // A page margin with clipping to padding turned off lets
                                // neighbouring pages draw at the edges of the pager.
                                float pageMargin = context.getResources().getDimension(R.dimen.media_carousel_offset);
                                holder.viewPager.setPageMargin((int) pageMargin);
                                holder.viewPager.setClipToPadding(false);
                                holder.viewPager.setAdapter(simpleViewPagerAdapter);
                                int index = 0; {
                                    for (MediaItem item : mediaItems) {
                                        simpleViewPagerAdapter.addView(mediaViewFromItem(item, holder.viewPager));
                                        index++;
                                        // Same cap as the square tiles: at most mediaListItemCount
                                        // pages when the list is longer.
                                        if(card.mediaListItemCount < mediaItems.size() && index >= card.mediaListItemCount){
                                            break;
                                        }
                                    }
                                }
                                // The dot count matches the pages added, and the page listener
                                // keeps the selected dot in step with swiping.
                                holder.page_control.setNumberOfDots(simpleViewPagerAdapter.getCount());
                                holder.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    public void onPageSelected(int position) {
                                        holder.page_control.setSelected(position);
                                    }

                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });
                                holder.page_control.setVisibility(View.VISIBLE);
                                // The subscription ends after the first build;
                                // notifyDataSetChanged then makes the pager pick up the added
                                // views.
                                holder.mediaSubscription.unsubscribe();
                                simpleViewPagerAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error only ends the subscription; the card stays empty.
                        holder.mediaSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Shows at most the first three media items of the card's path in a two-column grid, then ends
     * the subscription.
     */
    private void setUpTop3MediaCards(final HomeRecyclerViewHolder holder, final Card card) {
        holder.top3mediaSubscription = getMediaItemObservable(card.path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<MediaItem>>() {
                    @Override
                    public void call(ArrayList<MediaItem> mediaItems) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.path);
                        ArrayList<MediaItem> topThreeItems = new ArrayList<MediaItem>();
                        if (context != null && holder.top3mediaRecyclerView != null ) {
                            for (MediaItem item : mediaItems) {
                                // Only the first three items are kept; with fewer, all of them are
                                // shown.
                                if (topThreeItems.size() < 3) {
                                    topThreeItems.add(item);
                                }
                                else {
                                    break;
                                }
                            }

                            LaLigaMediaAdapter lalligMediaAdapter = new LaLigaMediaAdapter();
                            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
                            // Positions 1 and 2 take one column each and every other position
                            // takes both, so the first item spans the full width and the next two
                            // sit side by side beneath it.
                            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                                @Override
                                public int getSpanSize(int position) {
                                    if (position == 1 || position == 2) {
                                        return 1; // Each item spans 1 column
                                    }
                                    return 2; // Other items span 2 columns
                                }
                            });
                            // Set the layout manager
                            holder.top3mediaRecyclerView.setLayoutManager(layoutManager);
                            lalligMediaAdapter.setItems(topThreeItems.toArray(new MediaItem[topThreeItems.size()]));
                            holder.top3mediaRecyclerView.setAdapter(lalligMediaAdapter);
                            lalligMediaAdapter.notifyDataSetChanged();
                            holder.top3mediaSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.top3mediaSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Fetches a box score node and adds one headline card built from it, with the card's
     * background image, to the holder's default layout area.
     */
    private void setUpGameOverviewCards(final HomeRecyclerViewHolder holder, final Card card) {
        holder.gameOverviewCardSubscription = getBoxScoreItemObservable(card.path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node node) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.path);
                        // A null node or context adds nothing, leaving the area empty after the
                        // bind cleared it.
                        if (context != null && node != null ) {

                            BoxScoreData boxScoreData = new BoxScoreData(node);
                            View lfpHeadlineCardView = LayoutInflater.from(context).inflate(R.layout.lfp_local_prototype_headline_card, holder.defaultLinearLayoutParent, false);
                            LFPLocalHeadlineCardViewholder lfpLocalHeadlineCardViewholder = new LFPLocalHeadlineCardViewholder(lfpHeadlineCardView);
                            lfpLocalHeadlineCardViewholder.bind(boxScoreData, card.backgroundImageUrl);
                            holder.defaultLinearLayoutParent.addView(lfpHeadlineCardView);
                            holder.gameOverviewCardSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.gameOverviewCardSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Parses the node as schedule data and lists its games in one vertical list; when the page
     * title is non-empty, an entry built from that title is placed ahead of the games.
     */
    private void setUpGameTableCards(final HomeRecyclerViewHolder holder, final Card card) {
        holder.gameTableCardSubscription = getBoxScoreItemObservable(card.path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node node) {
                        Log.i("card debug", "holder: " + holder + " card path:" + card.path);
                        if (context != null && node != null ) {
                            ScheduleData tableData = new ScheduleData(node);
                            ArrayList<ScheduleGame> gameList = new ArrayList<>();
                            if (tableData.pageTitle.length() > 0) {
                                gameList.add(new ScheduleGame(tableData.pageTitle));
                            }
                            // make a union of all games in all sections
                            for (GameSection section : tableData) {
                                // Sections are appended in iteration order, so a title plus
                                // sections of 2 and 3 games gives 6 list entries.
                                gameList.addAll(section);
                            }
                            // populate schedule data model with its games + team info
                            LFPFixturesDataAdapter lfpFixturesDataAdapter = new LFPFixturesDataAdapter(gameList, context, tableData.team);
                            // Rows opened from this list report 'Home_Results' as their source
                            // screen.
                            lfpFixturesDataAdapter.setFromScreen("Home_Results");
                            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                            holder.gameTableRecyclerView.setLayoutManager(layoutManager);
                            holder.gameTableRecyclerView.setAdapter(lfpFixturesDataAdapter);
                            holder.gameTableCardSubscription.unsubscribe();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.gameTableCardSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Wraps one media card in an analytics sub-card and appends it to the given group; the inner
     * card is filled through data binding and plays the item on tap.
     */
    private void addSquareMediaItems(final MediaItem item, LayoutInflater inflater, ViewGroup viewGroup) {
        AnalyticsReportingSubCardView cardView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_media_carousel_card, viewGroup, false);
        cardView.major = resourceMajor;
        cardView.minor = null;

        View carouselCard = inflater.inflate(R.layout.media_carousel_card, cardView, false);
        MediaCarouselCardBinding.bind(carouselCard).setItem(item);
        carouselCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // register event
                String pageName = null;
                // Tracking page name by media type; any other type sends 'GoTo_' with nothing
                // after it. The item title goes in the last event field.
                if (item.type == MediaItem.Type.NEWS) {
                    pageName = "New";
                } else if (item.type == MediaItem.Type.VIDEO) {
                    pageName = "Video";
                } else if (item.type == MediaItem.Type.PHOTOS) {
                    pageName = "Gallerie";
                }

                if (AppCenterTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                            .post(new AppCenterNavigationEvent("Button", "GoTo_" + (pageName != null ? pageName : ""), "From_" + fromScreen, "", item.title));
                }
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                            .post(new FirebaseNavigationEvent("Button", "GoTo_" + (pageName != null ? pageName : ""), "From_" + fromScreen, "", item.title));
                }

                // Plays the item, passing 'RELATED_MEDIA' as its source.
                MediaActivity.playMediaItem(context, item, "RELATED_MEDIA");
            }
        });
        cardView.addView(carouselCard);
        viewGroup.addView(cardView);
    }

    /**
     * Same card and click handling as the square tiles, but returned unwrapped so it can be added
     * as a pager page; it is inflated against the pager without being attached.
     */
    private View mediaViewFromItem(final MediaItem item, ViewPager pager) {
        View carouselCard = LayoutInflater.from(this.context).inflate(R.layout.media_carousel_card, pager, false);
        MediaCarouselCardBinding.bind(carouselCard).setItem(item);
        carouselCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // register event
                String pageName = null;
                if (item.type == MediaItem.Type.NEWS) {
                    pageName = "New";
                } else if (item.type == MediaItem.Type.VIDEO) {
                    pageName = "Video";
                } else if (item.type == MediaItem.Type.PHOTOS) {
                    pageName = "Gallerie";
                }

                if (AppCenterTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                            .post(new AppCenterNavigationEvent("Button", "GoTo_" + (pageName != null ? pageName : ""), "From_" + fromScreen, "", item.title));
                }
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                            .post(new FirebaseNavigationEvent("Button", "GoTo_" + (pageName != null ? pageName : ""), "From_" + fromScreen, "", item.title));
                }

                MediaActivity.playMediaItem(context, item, "RELATED_MEDIA");
            }
        });
        return carouselCard;

    }


    private int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().xdpi;
        return Math.round(dp * (density / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Builds one carousel item per card view: image-tile types become thumbnails, Standings
     * becomes a standings card from the cached team data, and any other type adds nothing.
     */
    private void setUpViewsCards(final HomeRecyclerViewHolder holder, final Card card) {
        if (card.views == null) {
            return;
        }

        if (card.views.length == 0) {
            return;
        }

        for (final com.belravel.nba.mobile.home.cards.View view : card.views) {

            LayoutInflater inflater = LayoutInflater.from(context);
            switch (view.type) {
                case Uber:
                case Player:
                case Thumbnail:
                    // set thumbnail stat
                    AnalyticsReportingSubCardView thumbnailView;
                    // A 'None' background style, in any letter case, picks the borderless
                    // thumbnail layout.
                    if(!TextUtils.isEmpty(view.backgroundTypeStyle) && view.backgroundTypeStyle.equalsIgnoreCase("None")){
                        thumbnailView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_thumb_carousel_card_style_none, holder.carouselFrame, false);

                    }else{
                        thumbnailView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_thumb_carousel_card, holder.carouselFrame, false);

                    }
                    thumbnailView.major = resourceMajor;
                    thumbnailView.minor = null;
                    thumbnailView.typeMinor = view.analyticsId;
                    // Screen width in pixels from the default display, used for the width split
                    // below.
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    WindowManager windowmanager = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
                    windowmanager.getDefaultDisplay().getMetrics(displayMetrics);

                    // Equally divides
                    if (card.splitEqually) {
                        // Equal split: total is 10 dp plus 3 dp per view, and the rest of the
                        // width is shared; for example, if total comes to 57 px on a 1080 px wide
                        // screen with three views, each thumbnail is (1080 − 57) / 3 = 341 px
                        // wide.
                        int total = UiUtils.dpToPixels(10) + UiUtils.dpToPixels(card.views.length * 3);
                        FrameLayout.LayoutParams params = card.views.length > 0 ?
                                new FrameLayout.LayoutParams((displayMetrics.widthPixels - total)/card.views.length, FrameLayout.LayoutParams.WRAP_CONTENT) :
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        thumbnailView.setLayoutParams(params);
                    }else{

                        // Without an equal split, views with allocation below 1 get that fraction
                        // of the same usable width; 1 or more keeps the layout's width.
                        if (view.allocation < 1) {
                            int total = UiUtils.dpToPixels(10) + UiUtils.dpToPixels(card.views.length * 3);
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    (int) ((displayMetrics.widthPixels - total)*view.allocation), FrameLayout.LayoutParams.WRAP_CONTENT);
                            thumbnailView.setLayoutParams(params);
                        }
                    }

                    // Inflated with thumbnailView as root, so the page is attached to it and the
                    // returned view is thumbnailView itself.
                    View pageView = inflater.inflate(R.layout.card_view_image_page, thumbnailView);
                    // In the non-split case these params replace the width chosen above for the
                    // thumbnail.
                    if(!card.splitEqually) {
                        Log.d("Inside carousel frame", "icons_size" + isIconSizeCards);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);

                        // The size is a quarter of the view's layout size in pixels plus 30; for
                        // example 400 px from pixelsFromDips gives 400 / 4 + 30 = 130 px, and
                        // integer division drops any remainder.
                        params.height = UiUtils.pixelsFromDips(view.layoutHeight, context) / 4 + 30;
                        params.width = UiUtils.pixelsFromDips(view.layoutWidth, context) / 4 + 30;

                        Log.d("icons_size:", "" + params.height+" "+params.width);
                        pageView.setLayoutParams(params);
                    }
                    Picasso.get().load(view.imageUrl).into(((ImageView) pageView.findViewById(R.id.card_view_image_thumb)));

                    // Set title / description
                    if ("".equals(view.title) && "".equals(view.description)) {
                        // With both title and description empty the whole text block is hidden;
                        // otherwise each empty one is hidden on its own.
                        pageView.findViewById(R.id.text_fields).setVisibility(View.GONE);
                    } else {
                        if (!"".equals(view.title))
                            ((TextView) pageView.findViewById(R.id.title)).setText(view.title);
                        else
                            pageView.findViewById(R.id.title).setVisibility(View.GONE);

                        if (!"".equals(view.description))
                            ((TextView) pageView.findViewById(R.id.description)).setText(view.description);
                        else
                            pageView.findViewById(R.id.description).setVisibility(View.GONE);
                    }

                    // Set onClick Listener
                    pageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click always records analytics and posts tracking events, but
                            // only in-app links are resolved, pushed on top; any other URL does
                            // nothing further.
                            YCUrl ycu = new YCUrl(view.URL);

                            AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, view.analyticsId, Config.APP_ID);

                            // register event
                            String pageName = view.internalName;
                            if (AppCenterTrackingManager.isIsInitialized()) {
                                RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                                        .post(new AppCenterNavigationEvent("Button", "GoTo_" + pageName, "From_" + fromScreen));
                            }
                            if (FirebaseTrackingManager.isIsInitialized()) {
                                RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                                        .post(new FirebaseNavigationEvent("Button", "From_" + fromScreen, "GoTo_" + pageName));
                            }

                                if(ycu.isYCLink()) {
                                    YCUrlResolver.get().resolveUrl(ycu, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                        }
                    });

                    // Uber views are also handed to the application when it implements
                    // RenderThirdPartyCard, which draws into the thumbnail.
                    if (view.type.equals(com.belravel.nba.mobile.home.cards.View.ViewType.Uber) && context.getApplicationContext() instanceof RenderThirdPartyCard) {
                        ((RenderThirdPartyCard) context.getApplicationContext()).drawCard(view, thumbnailView);
                    }

                    holder.carouselFrame.addView(pageView);
                    break;

                case Standings:
                    // Registers for team data on each bind; the first data received is stored in
                    // the adapter field and a full rebind is posted so the standings card is
                    // rebuilt with it.
                    Config.teamDataCache.registerForTeamDataCallback(new TeamDataCache.TeamDataListener() {
                        @Override
                        public void onTeamDataReceived(TeamData teamData) {
                            // Only the first callback is taken; later ones leave the stored data
                            // and the list untouched.
                            if (CardsRecyclerViewAdapter.this.teamData == null) {
                                CardsRecyclerViewAdapter.this.teamData = teamData;
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    });

                    ViewGroup airWideCard;
                    // The league-style standings card is used for the two flavours checked here;
                    // both builders receive the teamData field, which is null until the first
                    // callback.
                    if (Config.isLFPApp() || Config.isFAApp()) {
                        airWideCard = CardCreator.getLaLigaStandingsCard(holder.carouselFrame, teamData, activity, resourceMajor, view.analyticsId);
                    } else {
                        airWideCard = CardCreator.getStandingsCard(holder.carouselFrame, teamData, activity, resourceMajor, view.analyticsId);
                    }
                    holder.carouselFrame.addView(airWideCard);
                    break;

                default:
                    break;
            }

            // Runs once per view, so with more than one view the dots are resized and shown or
            // hidden on each pass; they stay hidden for a missing background type or 'None' style
            // and for the flavour checked through Config.
            if (card.views.length > 1) {
                holder.page_control.setNumberOfDots(card.views.length);

                // Card view pager not visible on Cowboys and only configured by background type settings
                if(Config.isCowboysApp() || Card.BackgroundType.None.equals(card.backgroundType) || "None".equals(card.backgroundTypeStyle)) {
                    holder.page_control.setVisibility(View.GONE);
                }else{
                    holder.page_control.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adds the view on the UI thread, so it can be called from a cache callback.
     */
    private void addViewToFrame(final View v, final LinearLayout frame) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    frame.addView(v);
            }
        });
    }

    /**
     * Releases what a bind may have left pending for this holder: cache listeners are unregistered
     * and live subscriptions cancelled, so late results do not draw into a holder that now shows
     * another card.
     */
    @Override
    public void onViewRecycled(@NonNull final HomeRecyclerViewHolder holder) {
        Config.gameStatsCache.unregisterGameStatsListener(holder.mGameFlowListener);
        Config.gameStatsCache.unregisterTeamLeadersListener(holder.mTeamLeadersListener);
        Config.draftDataCache.unregisterForHomeDraftDataCallback(holder.mHomeDraftDataListener);
        Config.playoffsDataCache.unregisterForPlayoffsDataCallback(holder.mPlayoffsDataListener);

        // Each subscription is cancelled only when it exists and is still active.
        if (holder.mediaSubscription != null && !holder.mediaSubscription.isUnsubscribed()) {
            holder.mediaSubscription.unsubscribe();
        }
        if (holder.gameOverviewCardSubscription != null && !holder.gameOverviewCardSubscription.isUnsubscribed()) {
            holder.gameOverviewCardSubscription.unsubscribe();
        }
        if (holder.gameTableCardSubscription != null && !holder.gameTableCardSubscription.isUnsubscribed()) {
            holder.gameTableCardSubscription.unsubscribe();
        }
        if (holder.top3mediaSubscription != null && !holder.top3mediaSubscription.isUnsubscribed()) {
            holder.top3mediaSubscription.unsubscribe();
        }
        if (holder.favoritePlayerSubscription != null && !holder.favoritePlayerSubscription.isUnsubscribed()) {
            holder.favoritePlayerSubscription.unsubscribe();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull HomeRecyclerViewHolder holder) {
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull HomeRecyclerViewHolder holder) {
    }

    /**
     * Returns the number of cards.
     *
     * @return the cards's length
     */
    @Override
    public int getItemCount() {
        if (cards == null) {
            return 0;
        } else {
            return cards.length;
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Priority order is inline ad, then event, then custom photo, then the card type's
        // ordinal; a card flagged as both ad and event is treated as an ad.
        if (cards != null) {
            if (cards[position].isInlineAd) {
                return TYPE_INLINE_AD;
            } else if (cards[position].isEvent) {
                return TYPE_EVENT;
            } else if (cards[position].cardType == Card.CardType.CustomPhoto) {
                return TYPE_CUSTOM_PHOTO;
            } else {
                return cards[position].cardType.ordinal();
            }
        } else {
            // Only reached without cards, when getItemCount is already zero.
            return 0;
        }
    }

    /**
     * Retrieves the favorite player ids from shared preferences
     *
     * @return a list of favorite player ids.
     */
    public List<String> getFavoritePlayersFromPrefs() {

        // Mode 0 is Context.MODE_PRIVATE; the file and the key share the same name.
        SharedPreferences prefs = context
                .getSharedPreferences(
                        "favorite_players",
                        0
                );

        String favoritePlayers = prefs.getString("favorite_players", null);

        List<String> result;

        if ( favoritePlayers != null ){
            // Splits on commas with any whitespace around them, so '12, 34 ,56' gives 12, 34 and
            // 56; a stored empty string gives one empty id.
            ArrayList<String> playerIds = new ArrayList<>(Arrays.asList(favoritePlayers.split("\\s*,\\s*")));
            DLog.v("LFPFavoritePlayer", "Reading prefs for favorite player: "+ favoritePlayers );
            result = playerIds;
        }
        else {
            // A missing preference gives an empty list, never null.
            result = new ArrayList<>();
        }

        return result;

    }

    /**
     * Fetches a node of players, keeps those whose id is among the saved favourites, and adds one
     * player card per match to carouselFrame; the pager gets an empty adapter with the carousel
     * paging settings.
     */
    private void setUpFavoritePlayerCards(final HomeRecyclerViewHolder holder, final Card card) {
        holder.favoritePlayerSubscription = getBoxScoreItemObservable(card.path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Node>() {
                    @Override
                    public void call(Node node) {
                        List<String> playerIds = getFavoritePlayersFromPrefs();
                        if(playerIds != null) {
                            // The header hides when the list is empty, or when its first id is
                            // 'null' or empty and there is at most one entry; a stored empty
                            // string splits to one empty id and hides it.
                            if(playerIds.isEmpty() || (playerIds.get(0).equals("null"))||(playerIds.get(0).isEmpty())) {
                                if (playerIds.size() < 2) {
                                    // Hide the header view.
                                    holder.header.setVisibility(View.GONE);
                                }
                            }
                        }
                        LayoutInflater inflater = LayoutInflater.from(context);
                        ArrayList<PlayerData> mPlayerData = new ArrayList<>();
                        Node PlayerContainer = node.getChildWithName("Players");

                        for (Node player: PlayerContainer.getChildrenWithName("Player")) {
                            PlayerData playerData = new PlayerData(player);
                            // Players are kept only when their id is in the saved list, in the
                            // order of the response.
                            if (playerIds.contains(playerData.id)) {
                                mPlayerData.add(playerData);
                            }
                        }
                            Log.i("card debug", "holder: " + holder + " card path:" + card.path);
                            if (context != null) {
                                SimpleViewPagerAdapter simpleViewPagerAdapter = new SimpleViewPagerAdapter() {
                                    @Override
                                    public float getPageWidth(int position) {
                                        return 1f / context.getResources().getInteger(R.integer.home_screen_span_count);
                                    }
                                };
                                float pageMargin = context.getResources().getDimension(R.dimen.media_carousel_offset);
                                holder.viewPager.setPageMargin((int) pageMargin);
                                holder.viewPager.setClipToPadding(false);
                                holder.viewPager.setAdapter(simpleViewPagerAdapter);

                                {
                                    for (PlayerData playerData : mPlayerData) {
                                        // A lone favourite is stretched to the scroll view's
                                        // measured width so it fills the row; with several, each
                                        // keeps its layout width.
                                        if (mPlayerData.size() == 1) {
                                            View layoutView = playerViewFromData(playerData, holder.carouselFrame);
                                            ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
                                            layoutParams.width =  holder.scrollView.getMeasuredWidth();
                                            layoutView.setLayoutParams(layoutParams);
                                            holder.carouselFrame.addView(layoutView);
                                        }
                                        else {
                                            holder.carouselFrame.addView(playerViewFromData(playerData, holder.carouselFrame));
                                        }
                                    }
                                }
                                // The subscription ends after one build.
                                holder.favoritePlayerSubscription.unsubscribe();
                                simpleViewPagerAdapter.notifyDataSetChanged();
                            }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        holder.favoritePlayerSubscription.unsubscribe();
                    }
                });
    }

    /**
     * Inflates a bound favourite-player card and appends one name and value row per card stat;
     * tapping it records analytics and tracking events with the player's name, then opens the
     * player screen by id.
     */
    private View playerViewFromData(PlayerData playerData, LinearLayout favoriteCardHolder) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View favoriteCard = inflater.inflate(R.layout.lfp_favorite_player, favoriteCardHolder, false);
        LfpFavoritePlayerBinding binding = LfpFavoritePlayerBinding.bind(favoriteCard);
        binding.setPlayerData(playerData);
        LinearLayout statsContainer = (LinearLayout) favoriteCard.findViewById(R.id.stats_container);
        for (LFPPlayerCardStat cardStat: playerData.cardStats) {
            View favoriteCardStat = inflater.inflate(R.layout.lfp_favorite_player_stat, statsContainer, false);
            TextView statName = (TextView) favoriteCardStat.findViewById(R.id.stat_name);
            TextView statVal = (TextView) favoriteCardStat.findViewById(R.id.stat_value);
            statName.setText(cardStat.name);
            statVal.setText(cardStat.value);

            statsContainer.addView(favoriteCardStat);
        }
        favoriteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, context.getResources().getString(R.string.analytics_res_major_fav_player_card), Config.APP_ID);

                if(AppCenterTrackingManager.isIsInitialized()){
                    RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                            .post(new AppCenterNavigationEvent("Button", "GoTo_PlayerProfile", "From_" + fromScreen, playerData.player_card.name, ""));
                }
                if (FirebaseTrackingManager.isIsInitialized()) {
                    RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                            .post(new FirebaseNavigationEvent("Button", "GoTo_PlayerProfile", "From_" + fromScreen, playerData.player_card.name, ""));
                }

                // The player screen receives only the player id.
                Intent playerIntent = new Intent(context, LFPPlayerActivity.class);
                playerIntent.putExtra("extra player id", playerData.id);
                context.startActivity(playerIntent);
            }
        });
        return favoriteCard;
    }

    private void addFavoritePlayerItems(final PlayerData player, LayoutInflater inflater, ViewGroup viewGroup) {
        AnalyticsReportingSubCardView cardView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_favorite_player_carousel_card, viewGroup, false);
        cardView.major = resourceMajor;
        cardView.minor = null;

        View playerCard = inflater.inflate(R.layout.lfp_favorite_player, cardView, false);
        LfpFavoritePlayerBinding.bind(playerCard).setPlayerData(player);
        cardView.addView(playerCard);
        viewGroup.addView(cardView);
    }

    /**
     * Registers the holder's leaders listener with the card id and path; results are drawn by
     * setPlayerCardData only when their path matches statsRefreshKey.
     */
    private void setUpPlayerCards(HomeRecyclerViewHolder holder, Card card) {
        Config.gameStatsCache.registerForTeamLeadersCallback(card.id, card.path, holder.mTeamLeadersListener);
    }

    /**
     * Registers the holder's draft listener; the data arrives through setDraftData.
     */
    private void setUpDraftCards(HomeRecyclerViewHolder holder, final Card card) {

        Config.draftDataCache.registerForHomeDraftDataCallback(holder.mHomeDraftDataListener);
    }

    /**
     * Rebuilds the carousel with one card per non-null pick, all on the UI thread.
     */
    private void setDraftData(final HomeDraftData data, final HomeRecyclerViewHolder holder) {

        final LinearLayout carouselFrame = holder.carouselFrame;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = LayoutInflater.from(context);

                // set page controller
                if (data.isEmpty()) {
                    // Empty data hides the dots and keeps whatever the frame already shows;
                    // otherwise the frame is cleared first.
                    holder.page_control.setVisibility(View.GONE);
                    return;
                } else {
                    if (carouselFrame.getChildCount() > 0) {
                        carouselFrame.removeAllViews();
                    }
                }

                for (Pick pick : data) {
                    // Null picks add no card; the dot count below still uses data.size().
                    if (pick == null) {
                        continue;
                    }

                    AnalyticsReportingSubCardView cardView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_draft_page, carouselFrame, false);
                    cardView.major = resourceMajor;
                    // Each pick's id is its analytics minor; round and pick numbers get fixed
                    // English prefixes, so round 2 shows 'Round 2'.
                    cardView.minor = pick.id;

                    // set values
                    ((TextView) cardView.findViewById(R.id.draft_player_name)).setText(pick.title);
                    ((TextView) cardView.findViewById(R.id.draft_player_university)).setText(pick.college);
                    ((TextView) cardView.findViewById(R.id.draft_player_position)).setText(pick.position);
                    ((TextView) cardView.findViewById(R.id.draft_player_round)).setText("Round " + pick.round);
                    ((TextView) cardView.findViewById(R.id.draft_player_pick)).setText("Pick " + pick.pick_in_round);

                    ImageView image = (ImageView) cardView.findViewById(R.id.draft_player_image);

                    // The image loads only when the layout has the view and the pick has a URL.
                    if (image != null && !TextUtils.isEmpty(pick.imageURL)) {
                        Picasso.get().load(pick.imageURL).into(image);
                    }
                    carouselFrame.addView(cardView);
                }

                holder.page_control.setNumberOfDots(data.size());
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Clears the menu frame, adds a header row when the card has a title, then one tappable row
     * per card view.
     */
    private void setUpMenuCards(HomeRecyclerViewHolder holder, final Card card) {
        LayoutInflater inflater = LayoutInflater.from(context);

        holder.menuFrame.removeAllViews();

        // set the menu header if it has a title
        if (!TextUtils.isEmpty(card.header.title)) {
            View headerRowView = inflater.inflate(R.layout.table_header_row, holder.menuFrame, false);
            TextView title = headerRowView.findViewById(R.id.table_header_row_text);
            title.setText(card.header.title);
            holder.menuFrame.addView(headerRowView);
        }

        // load all items in the table
        if (card.views != null && card.views.length > 0) {
            for (final com.belravel.nba.mobile.home.cards.View view : card.views) {

                View rowItemView = inflater.inflate(R.layout.table_item_row, holder.menuFrame, false);

                // set image url if available
                if (!TextUtils.isEmpty(view.imageUrl)) {
                    // The icon loads only when the view has an image URL; otherwise the row's
                    // default icon stays.
                    ImageView imageView = rowItemView.findViewById(R.id.table_item_icon);
                    Picasso.get().load(view.imageUrl).into(imageView);
                }
                // set title & description
                TextView mTitle = (TextView) rowItemView.findViewById(R.id.table_item_title);
                mTitle.setText(view.title);
                // An empty description is hidden so the row shows the title alone.
                if (TextUtils.isEmpty(view.description)) {
                    rowItemView.findViewById(R.id.table_item_description).setVisibility(View.GONE);
                } else {
                    TextView mDescription = (TextView) rowItemView.findViewById(R.id.table_item_description);
                    mDescription.setText(view.description);
                }
                rowItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // register event
                        String pageName = view.title;

                        // Menu rows use the view title as page name, a fixed 'From_SecondaryMenu'
                        // source and the menu type from Config; the link then resolves with the
                        // row's own context.
                        if (FirebaseTrackingManager.isIsInitialized()) {
                            RxBus.getNamedInstance("FIREBASE_TRACKING_BUS")
                                    .post(new FirebaseNavigationEvent("Navigation", "GoTo_" + pageName, "From_SecondaryMenu", Config.getMenuType()));
                        }
                        if (AppCenterTrackingManager.isIsInitialized()){
                            RxBus.getNamedInstance("APP_CENTER_TRACKING_BUS")
                                    .post(new AppCenterNavigationEvent("Link", "GoTo_" + pageName, "From_SecondaryMenu", Config.getMenuType()));
                        }

                        YCUrlResolver.get().resolveUrl(view.URL, v.getContext());
                    }
                });
                holder.menuFrame.addView(rowItemView);
            }
        }
    }

    /**
     * Registers the holder's playoffs listener; the data arrives through setPlayoffsData.
     */
    private void setUpPlayoffsCards(HomeRecyclerViewHolder holder, final Card card) {

        DLog.v("PLAYOFFS", "in setUpPlayoffsCards");

        Config.playoffsDataCache.registerForPlayoffsDataCallback(holder.mPlayoffsDataListener);
    }

    /**
     * Rebuilds the carousel on the UI thread: a summary card with both teams, seeds and one chip
     * per series game, then one card per game.
     */
    private void setPlayoffsData(final PlayoffsData data, final HomeRecyclerViewHolder holder) {

        DLog.v("PLAYOFFS", "in setPlayoffsData");

        final LinearLayout carouselFrame = holder.carouselFrame;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = LayoutInflater.from(context);

                // remove existing views
                if (carouselFrame.getChildCount() > 0) {
                    // The frame is always cleared here, unlike the draft and leader setters, which
                    // keep it on empty data.
                    carouselFrame.removeAllViews();
                }

                // playoff summary card
                AnalyticsReportingSubCardView cardView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.playoffs_overview_card, carouselFrame, false);
                // Summary and game cards use fixed analytics majors instead of the adapter's
                // resource major.
                cardView.major = "PLAYOFF_SUMMARY";
                cardView.minor = null;

                // set overview card values
                ((TextView) cardView.findViewById(R.id.playoffs_overview_right_team)).setText(data.opponentName);
                ((TextView) cardView.findViewById(R.id.playoffs_overview_left_team)).setText(data.name);
                ((TextView) cardView.findViewById(R.id.playoffs_overview_right_seed)).setText(data.opponentSeed);
                ((TextView) cardView.findViewById(R.id.playoffs_overview_left_seed)).setText(data.seed);
                ((TextView) cardView.findViewById(R.id.playoffs_overview_at_vs)).setText(data.vsAt);

                // The left side shows this team and the right side the opponent; each logo loads
                // only when LogoFactory returns a URL.
                String awayLogoUrl = LogoFactory.logoUrl(data.triCode, LogoFactory.BackgroundType.LIGHT);
                String homeLogoUrl = LogoFactory.logoUrl(data.opponentTriCode, LogoFactory.BackgroundType.LIGHT);

                if (!TextUtils.isEmpty(homeLogoUrl)) {
                    Picasso.get().load(homeLogoUrl).into((ImageView) cardView.findViewById(R.id.playoffs_overview_right_logo));
                }

                if (!TextUtils.isEmpty(awayLogoUrl)) {
                    Picasso.get().load(awayLogoUrl).into((ImageView) cardView.findViewById(R.id.playoffs_overview_left_logo));
                }

                View playoffChip;
                LinearLayout chipsFrame = (LinearLayout) cardView.findViewById(R.id.playoffs_chips_frame);
                for (PlayoffsData.PlayoffsGame game : data.series) {

                    // inflate the appropriate chip
                    if (game.winnerTriCode != null) {
                        // Played games get a chip tinted with the winner's primary color, read
                        // from LogoFactory as hex digits after '#'; unplayed games show their
                        // 1-based number, so the third game shows 3.
                        playoffChip = inflater.inflate(R.layout.playoffs_chip, chipsFrame, false);

                        // mutate() gives this chip its own drawable state, so setting its color
                        // does not recolor other chips that share the drawable.
                        GradientDrawable bgShape = (GradientDrawable) ((ImageView) playoffChip.findViewById(R.id.playoffs_chip_circle)).getDrawable().mutate();
                        int winningColor = Color.parseColor("#" + LogoFactory.primaryColorForTriCode(game.winnerTriCode));

                        // set values
                        ((TextView) playoffChip.findViewById(R.id.playoffs_chip_tricode)).setText(game.winnerTriCode);

                        // set color
                        bgShape.setColor(winningColor);

                    } else {
                        playoffChip = inflater.inflate(R.layout.layout_playoffs_unplayed_chip, chipsFrame, false);
                        ((TextView) playoffChip.findViewById(R.id.playoffs_chip_number)).setText(String.valueOf(data.series.indexOf(game) + 1));
                    }

                    // add the chip to the frame
                    chipsFrame.addView(playoffChip);
                }
                carouselFrame.addView(cardView);


                // add each playoff series item to the carousel
                for (final PlayoffsData.PlayoffsGame game : data.series) {

                    // One card per series game, after the summary card; the game id is its
                    // analytics minor.
                    cardView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.playoffs_game_card, carouselFrame, false);
                    cardView.major = "PLAYOFF_GAME";
                    cardView.minor = game.id;

                    // set values
                    ((TextView) cardView.findViewById(R.id.playoffs_game_left_team)).setText(game.awayName);
                    ((TextView) cardView.findViewById(R.id.playoffs_game_right_team)).setText(game.homeName);
                    ((TextView) cardView.findViewById(R.id.playoffs_game_number)).setText(game.label);
                    ((TextView) cardView.findViewById(R.id.playoffs_game_tv_text)).setText(game.tv);
                    ((TextView) cardView.findViewById(R.id.playoffs_game_left_score)).setText(game.awayScore);
                    ((TextView) cardView.findViewById(R.id.playoffs_game_right_score)).setText(game.homeScore);

                    // An empty home score marks an unplayed game: scores hide, the TV line shows,
                    // and date and time fill the two lower lines; played games show scores and put
                    // the state and numeric text there instead.
                    if ("".equals(game.homeScore)) {
                        (cardView.findViewById(R.id.playoffs_game_left_score)).setVisibility(View.GONE);
                        (cardView.findViewById(R.id.playoffs_game_right_score)).setVisibility(View.GONE);
                        (cardView.findViewById(R.id.playoffs_game_tv_text)).setVisibility(View.VISIBLE);
                        ((TextView) cardView.findViewById(R.id.playoffs_game_date)).setText(game.date);
                        ((TextView) cardView.findViewById(R.id.playoffs_game_time)).setText(game.time);
                    } else {
                        (cardView.findViewById(R.id.playoffs_game_left_score)).setVisibility(View.VISIBLE);
                        (cardView.findViewById(R.id.playoffs_game_right_score)).setVisibility(View.VISIBLE);
                        (cardView.findViewById(R.id.playoffs_game_tv_text)).setVisibility(View.GONE);
                        ((TextView) cardView.findViewById(R.id.playoffs_game_date)).setText(game.gameState);
                        ((TextView) cardView.findViewById(R.id.playoffs_game_time)).setText(game.numeric);
                    }

                    awayLogoUrl = LogoFactory.logoUrl(game.awayTriCode, LogoFactory.BackgroundType.LIGHT);
                    homeLogoUrl = LogoFactory.logoUrl(game.homeTriCode, LogoFactory.BackgroundType.LIGHT);
                    Picasso.get().load(homeLogoUrl).into((ImageView) cardView.findViewById(R.id.playoffs_game_right_logo));
                    Picasso.get().load(awayLogoUrl).into((ImageView) cardView.findViewById(R.id.playoffs_game_left_logo));

                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping a game opens its stats screen by game id, with the league
                            // extra when one is set.
                            Intent i = new Intent(context, GameStatsTabActivity.class);
                            i.putExtra("Game stats tab activity extra game id", game.id);
                            if (leagueOverride != null) {
                                i.putExtra("yinz actvity extra league param", leagueOverride);
                            }
                            context.startActivity(i);
                        }
                    });

                    // add the game card to the  frame
                    carouselFrame.addView(cardView);
                }

                // One dot for the summary plus one per game, so a four-game series gives five
                // dots.
                holder.page_control.setNumberOfDots(data.series.size() + 1);
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rebuilds the carousel with one card per team leader on the UI thread; empty or missing
     * leaders hide the dots and keep the frame as it was.
     */
    private void setPlayerCardData(final TeamLeadersData data, final HomeRecyclerViewHolder holder) {

        final LinearLayout carouselFrame = holder.carouselFrame;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LayoutInflater inflater = LayoutInflater.from(context);

                // set page controller
                if (data.leaders == null || data.leaders.isEmpty()) {
                    holder.page_control.setVisibility(View.GONE);
                    return;
                } else {
                    if (carouselFrame.getChildCount() > 0) {
                        carouselFrame.removeAllViews();
                    }
                }

                for (final Leader leader : data.leaders) {
                    final String playerId = leader.id;
                    AnalyticsReportingSubCardView cardView = (AnalyticsReportingSubCardView) inflater.inflate(R.layout.card_view_player_page, carouselFrame, false);
                    cardView.major = resourceMajor;
                    cardView.minor = null;
                    // The 'PLAYER|' + id label is used both for the card's typeMinor and for its
                    // click event.
                    cardView.typeMinor = "PLAYER|" + playerId;

                    // set values
                    ((TextView) cardView.findViewById(R.id.player_name)).setText(leader.name);
                    ((TextView) cardView.findViewById(R.id.player_position)).setText(leader.position);
                    ((TextView) cardView.findViewById(R.id.player_height_weight)).setText(String.format("%s, %s", leader.height, leader.weight));

                    // set stats; up to the first five are shown
                    switch (leader.stats.size()) {
                        // Cases fall through from the highest stat present down to the first, and
                        // default joins case 5, so seven stats fill five slots, three stats fill
                        // slots 3, 2 and 1, and zero fills none.
                        case 0:
                            break;
                        default:
                        case 5:
                            ((TextView) cardView.findViewById(R.id.player_stat_5_title)).setText(leader.stats.get(4).statAbbreviation);
                            ((TextView) cardView.findViewById(R.id.player_stat_5_value)).setText(leader.stats.get(4).statValueShort);
                        case 4:
                            ((TextView) cardView.findViewById(R.id.player_stat_4_title)).setText(leader.stats.get(3).statAbbreviation);
                            ((TextView) cardView.findViewById(R.id.player_stat_4_value)).setText(leader.stats.get(3).statValueShort);
                        case 3:
                            ((TextView) cardView.findViewById(R.id.player_stat_3_title)).setText(leader.stats.get(2).statAbbreviation);
                            ((TextView) cardView.findViewById(R.id.player_stat_3_value)).setText(leader.stats.get(2).statValueShort);
                        case 2:
                            ((TextView) cardView.findViewById(R.id.player_stat_2_title)).setText(leader.stats.get(1).statAbbreviation);
                            ((TextView) cardView.findViewById(R.id.player_stat_2_value)).setText(leader.stats.get(1).statValueShort);
                        case 1:
                            ((TextView) cardView.findViewById(R.id.player_stat_1_title)).setText(leader.stats.get(0).statAbbreviation);
                            ((TextView) cardView.findViewById(R.id.player_stat_1_value)).setText(leader.stats.get(0).statValueShort);
                    }

                    Picasso.get().load(leader.imageUrl).into((ImageView) cardView.findViewById(R.id.player_image));

                    // add the player card to the  frame
                    carouselFrame.addView(cardView);

                    cardView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = PlayerActivity.getIntent(context, playerId);
                            // The context is cast to Activity for a shared-element transition
                            // named 'playerImage' from the player's image; the activity field
                            // starts the intent with those options.
                            ActivityOptionsCompat options = ActivityOptionsCompat.
                                    makeSceneTransitionAnimation((Activity) context, cardView.findViewById(R.id.player_image),
                                            "playerImage");

                            AnalyticsManager.registerCardViewClickEvent(resourceMajor, null, "PLAYER|" + playerId, Config.APP_ID);

                            intent.putExtra(TabletPlayerActivity.IMAGE_URL, leader.imageUrl);
                            if (leagueOverride != null) {
                                intent.putExtra("yinz actvity extra league param", leagueOverride);
                            }
                            activity.startActivity(intent, options.toBundle());
                        }
                    });
                }
                holder.page_control.setNumberOfDots(data.leaders.size());
                holder.page_control.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns the index of the first child lying wholly inside the parent scroll view's visible
     * drawing rect, or -1 if none does.
     */
    private int getVisibleView(ViewGroup target) {
        Rect scrollBounds = new Rect();
        ((HorizontalScrollView) target.getParent()).getDrawingRect(scrollBounds);

        for (int i = 0; i < target.getChildCount(); i++) {
            View child = target.getChildAt(i);
            float begin = child.getX();
            float end = begin + child.getWidth();
            // For example, with 300 px children at x = 0, 300 and 600 and the view showing 250 to
            // 850, child 0 is cut off and child 1 fits, so 1 is returned.
            if (scrollBounds.right >= end && scrollBounds.left <= begin) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the subviews a bind may fill, looked up once per view type, plus the subscriptions and
     * cache listeners that onViewRecycled releases. Views absent from a layout stay null.
     */
    public class HomeRecyclerViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup       cardView;
        public View            header;
        public TextView        headerTitle;
        public TextView        headerDescription;
        public View            eventView;
        public ImageView       adImage;
        public AnalyticsReportingImageView headerThumb;
        public LinearLayout    carouselFrame;
        public LinearLayout    buttonFrame;
        public RecyclerView gameTableRecyclerView;
        public RecyclerView top3mediaRecyclerView;
        public LinearLayout defaultLinearLayoutParent;
        public LinearLayout    menuFrame;
        public ViewPager       viewPager;
        public ViewPager       viewPager255;
        public PageControl     page_control;
        public ReactiveHorizontalScrollView scrollView;
        public CurrentGamesView currentGamesView;
        public MediaItemListView mMediaItemListView;
        public MediaItemGridView mMediaItemGridView;
        /**
         * Set by the setUp helpers and cancelled in onViewRecycled if still active.
         */
        public Subscription    mediaSubscription;
        public Subscription gameOverviewCardSubscription;
        public Subscription gameTableCardSubscription;
        public Subscription top3mediaSubscription;
        public Subscription favoritePlayerSubscription;
        public ImageView       clickThruImage;
        /**
         * Card path followed by card id, set on every bind and compared against the path of
         * incoming leader data.
         */
        public String          statsRefreshKey;

        /**
         * Builds a game-flow card from the loaded stats and appends it to carouselFrame through
         * addViewToFrame.
         */
        public GameStatsCache.GameStatsListener mGameFlowListener = new GameStatsCache.GameStatsListener() {
            @Override
            public void onGameStatsLoaded(String path, final GameStatsCardData data) {

                ViewGroup gameCard = CardCreator.getGameFlowCard(cardView, data, activity, resourceMajor);
                addViewToFrame(gameCard, carouselFrame);
            }
        };

        public GameStatsCache.TeamLeadersListener mTeamLeadersListener = new GameStatsCache.TeamLeadersListener() {
            @Override
            public void onTeamLeadersLoaded(String path, TeamLeadersData teamLeadersData) {
                // Leader data for any other path is ignored, so results for a card this holder no
                // longer shows are dropped.
                if (path.equals(statsRefreshKey)) {
                    setPlayerCardData(teamLeadersData, HomeRecyclerViewHolder.this);
                }
            }
        };

        /**
         * The playoffs and draft listeners forward to the adapter's setters with this holder; they
         * are fields so the same instance can be registered and later unregistered.
         */
        public PlayoffsDataCache.PlayoffsDataListener mPlayoffsDataListener = new PlayoffsDataCache.PlayoffsDataListener() {
            @Override
            public void onPlayoffsDataReceived(PlayoffsData playoffsData) {
                setPlayoffsData(playoffsData, HomeRecyclerViewHolder.this);
            }
        };

        public DraftDataCache.HomeDraftDataListener mHomeDraftDataListener = new DraftDataCache.HomeDraftDataListener() {
            @Override
            public void onDraftDataReceived(HomeDraftData data) {
                setDraftData(data, HomeRecyclerViewHolder.this);
            }
        };

        /**
         * Looks up subviews by view type, keeping only those the matching bind path uses.
         */
        public HomeRecyclerViewHolder(View itemView, int viewType, String resourceMajor) {
            super(itemView);

            this.cardView = (ViewGroup) itemView;

            // The shared banner is created by the first holder built, with that holder's context,
            // and reused by all later ones.
            if (adView == null) {
                adView = new AdView(itemView.getContext());
            }

            // Ad, event, custom photo and menu holders look up only their own view and return, so
            // their header, pager and frame fields stay null.
            if (viewType == TYPE_INLINE_AD) {
                this.adImage = (ImageView) itemView.findViewById(R.id.ad_image);
                return;
            } else if (viewType == TYPE_EVENT) {
                this.eventView = itemView;
                return;
            } else if (viewType == TYPE_CUSTOM_PHOTO) {
                this.adImage = (ImageView) itemView.findViewById(R.id.custom_photo);
                return;
            } else if (viewType == Card.CardType.MenuSection.ordinal()){
                this.menuFrame = (LinearLayout) itemView;
                return;
            }
            else if (cardView instanceof AnalyticsReportingCardView) {
                // Other card roots that report analytics get the resource major with no minor.
                AnalyticsReportingCardView arcv = (AnalyticsReportingCardView) cardView;
                arcv.major = resourceMajor;
                arcv.minor = null;
            }

            // Any of these may be null when the inflated layout lacks the id; the bind path for
            // each type touches only those its layout provides.
            this.header = itemView.findViewById(R.id.card_view_header);
            this.buttonFrame = (LinearLayout) itemView.findViewById(R.id.card_view_button_frame);
            this.defaultLinearLayoutParent = (LinearLayout) itemView.findViewById(R.id.default_linear_layout_parent);
            this.top3mediaRecyclerView = (RecyclerView) itemView.findViewById(R.id.top3_media_item_recycler_view);
            this.gameTableRecyclerView = (RecyclerView) itemView.findViewById(R.id.game_table_recycler_view);
            this.headerTitle = (TextView) itemView.findViewById(R.id.card_view_header_title);
            this.clickThruImage = (ImageView) itemView.findViewById(R.id.card_view_click_through_icon);
            this.headerDescription = (TextView) itemView.findViewById(R.id.card_view_header_description);
            this.headerThumb = (AnalyticsReportingImageView) itemView.findViewById(R.id.card_view_header_image);
            this.page_control = (PageControl) itemView.findViewById(R.id.detail_dots);
            this.viewPager = (ViewPager) itemView.findViewById(R.id.card_view_pager_holder);

            // Pager and Single layouts get the second pager; every other type gets the carousel
            // frame, so a holder has only one of the two.
            if (viewType != Card.CardType.Pager.ordinal() && viewType != Card.CardType.Single.ordinal()) {
                this.carouselFrame = (LinearLayout) itemView.findViewById(R.id.card_view_carousel_frame);
            } else {
                this.viewPager255 = (ViewPager) itemView.findViewById(R.id.card_view_pager_holder_255);
            }

            // The scroll view's width sizes a lone favourite-player card.
            this.scrollView = (ReactiveHorizontalScrollView) itemView.findViewById(R.id.scroll_view);
            this.currentGamesView = (CurrentGamesView) itemView.findViewById(R.id.today_games_view);
            this.mMediaItemListView = (MediaItemListView) itemView.findViewById(R.id.media_item_list_view);
            this.mMediaItemGridView = (MediaItemGridView) itemView.findViewById(R.id.media_item_grid_view);

        }

    }
}
