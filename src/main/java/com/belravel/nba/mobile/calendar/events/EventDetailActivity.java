/*
 * Shows one venue event on its own screen. The loading base class fetches the URL from
 * getLoadingUrlObservable, parses it as the class from getClazz, and passes the result to
 * onDataAvailable. populateViews supplies the layout that onDataAvailable fills in.
 */
package com.belravel.nba.mobile.calendar.events;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.loading.RxLoadingActivity;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.belravel.nba.mobile.widget.DateWidget;
import com.squareup.picasso.Picasso;

import rx.Observable;

/**
 * One venue event (base_url + LOADING_PATH_EVENT + its id, an {@code <Event>} as VenueEvent reads
 * it): date, title, day and time, venue and picture, with a tickets button that opens the event's
 * tickets link (or its page when it has none): a yc: link in the app, any other in the web page.
 */
public class EventDetailActivity extends RxLoadingActivity<VenueEvent> {

    public static final String EXTRA_EVENT_ID = "Event detail activity extra event id";

    public static Intent createIntent(Context context, String eventId) {
        return new Intent(context, EventDetailActivity.class).putExtra(EXTRA_EVENT_ID, eventId);
    }

    @Override
    protected void populateViews() {
        super.populateViews();
        // The content view is set after the base class has set up its views, so the event layout
        // is the one onDataAvailable finds its views in.
        setContentView(R.layout.event_item_view_large);
    }

    @Override
    protected Observable<String> getLoadingUrlObservable() {
        // The event id from the intent is appended to the path as it is, so an intent without
        // EXTRA_EVENT_ID ends in the text "null".
        return Observable.just(getString(R.string.base_url) + getString(R.string.LOADING_PATH_EVENT) + getIntent().getStringExtra(EXTRA_EVENT_ID));
    }

    @Override
    protected Class<VenueEvent> getClazz() {
        return VenueEvent.class;
    }

    @Override
    protected void onDataAvailable(final VenueEvent event) {
        setTitle(event.title);
        ((DateWidget) findViewById(R.id.date_widget)).setDate(event.date);
        ((TextView) findViewById(R.id.event_item_title)).setText(event.title);
        ((TextView) findViewById(R.id.event_item_date)).setText(event.dow_time);
        ((TextView) findViewById(R.id.event_item_venue)).setText(event.subVenue);
        if (!TextUtils.isEmpty(event.image_url)) {
            Picasso.get().load(event.image_url).into((ImageView) findViewById(R.id.event_item_image));
        }
        // The tickets link wins when it is set; for example, an event with no TicketsUrl but a Url
        // still shows the button and opens its page.
        final String link = TextUtils.isEmpty(event.tickets_url) ? event.url : event.tickets_url;
        View tickets = findViewById(R.id.event_item_ticket_button);
        // The button is hidden only when both links are empty.
        tickets.setVisibility(TextUtils.isEmpty(link) ? View.GONE : View.VISIBLE);
        tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YCUrl url = new YCUrl(link);
                // Links that the app itself understands go through YCUrlResolver; anything else
                // opens in WebActivity, using the event title as the page title.
                if (url.isYCLink()) {
                    YCUrlResolver.get().resolveUrl(url, EventDetailActivity.this);
                } else {
                    startActivity(WebActivity.createIntent(EventDetailActivity.this, link, event.title));
                }
            }
        });
    }
}
