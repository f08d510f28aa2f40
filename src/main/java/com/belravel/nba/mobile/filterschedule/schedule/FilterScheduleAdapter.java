/*
 * Binds team calendar items to event rows in a RecyclerView. onCreateViewHolder inflates the same
 * layout EventDetailActivity uses, sizes it for cards and hides its ticket button.
 * onBindViewHolder fills the row from the item's VenueEvent and wires a tap that opens
 * EventDetailActivity with the event id. The list and team are held as passed in, not copied.
 */
package com.belravel.nba.mobile.filterschedule.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.calendar.events.CalendarTeam;
import com.belravel.nba.mobile.calendar.events.EventDetailActivity;
import com.belravel.nba.mobile.calendar.events.GameEventCombinedData;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.widget.DateWidget;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The venue events of a team's calendar (event_item_view_large rows: date leaf, title, day and
 * time, venue, picture); a tap opens the event. In a card (isCard) each row takes a fixed share
 * of the width, so the next one peeks in.
 */
public class FilterScheduleAdapter extends RecyclerView.Adapter<FilterScheduleAdapter.EventViewHolder> {

    private final List<GameEventCombinedData> items;
    private final CalendarTeam team;
    private final Context context;
    private final boolean isCard;

    public FilterScheduleAdapter(List<GameEventCombinedData> items, CalendarTeam team, Context context, boolean isCard) {
        this.items = items;
        this.team = team;
        this.context = context;
        this.isCard = isCard;
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.event_item_view_large, parent, false);
        if (isCard) {
            // In a card, each row is four fifths of the screen width: on a 1080 px wide screen
            // that is 864 px, leaving 216 px for the next row to show.
            view.getLayoutParams().width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        }
        // The ticket button is hidden once per created view, since rows in this list never show
        // it.
        view.findViewById(R.id.event_item_ticket_button).setVisibility(View.GONE);
        return new EventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        // Games and events are bound alike, through the VenueEvent each item carries.
        final VenueEvent event = items.get(position).event;
        ((DateWidget) holder.itemView.findViewById(R.id.date_widget)).setDate(event.date);
        ((TextView) holder.itemView.findViewById(R.id.event_item_title)).setText(event.title);
        ((TextView) holder.itemView.findViewById(R.id.event_item_date)).setText(event.dow_time);
        ((TextView) holder.itemView.findViewById(R.id.event_item_venue)).setText(
                TextUtils.isEmpty(event.subVenue) && team != null ? team.venue : event.subVenue);
        ImageView image = holder.itemView.findViewById(R.id.event_item_image);
        if (!TextUtils.isEmpty(event.image_url)) {
            Picasso.get().load(event.image_url).into(image);
        } else {
            // A recycled row may still have a pending load or an old picture, so both are cleared;
            // otherwise an earlier event's image could appear on this one.
            Picasso.get().cancelRequest(image);
            image.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event captured for this binding is used, so a reused row opens the event it
                // shows now.
                context.startActivity(EventDetailActivity.createIntent(context, event.id));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class EventViewHolder extends RecyclerView.ViewHolder {
        EventViewHolder(View view) {
            super(view);
        }
    }
}
