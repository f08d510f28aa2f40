/*
 * RecyclerView adapter over a fixed list of MediaItems. Binding sets title, date and image, plus a
 * click that passes the item to open. open picks between the YC resolver and the in-app web page
 * based on the item's url.
 */
package com.belravel.lfp.match_center.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.web.WebActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The media of a player's bio page as tiles (image, title, date). A tap opens the item: a YC link
 * through YCUrlResolver, any other link in the in-app web page.
 */
public class LFPPlayerMediaAdapter extends RecyclerView.Adapter<LFPPlayerMediaAdapter.ViewHolder> {

    /**
     * The list is fixed at construction and never replaced; a null list counts as zero items.
     */
    private final List<MediaItem> items;

    public LFPPlayerMediaAdapter(List<MediaItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.la_liga_media_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MediaItem item = items.get(position);
        holder.title.setText(item.title);
        holder.date.setText(item.date_formatted);
        // Without a thumbnail, the holder's pending Picasso request is cancelled and the image is
        // cleared. This stops a reused holder from showing, or later receiving, the previous
        // item's picture.
        if (item.thumbUrl != null && !item.thumbUrl.isEmpty()) {
            Picasso.get().load(item.thumbUrl).into(holder.image);
        } else {
            Picasso.get().cancelRequest(holder.image);
            holder.image.setImageDrawable(null);
        }
        // item is final so the listener opens the item bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(v.getContext(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private static void open(Context context, MediaItem item) {
        // Items with a null or empty url ignore the tap.
        if (item.url == null || item.url.isEmpty()) {
            return;
        }
        YCUrl link = new YCUrl(item.url);
        // YC links use the resolveUrl overload with no launch type. Any other url opens
        // WebActivity with the url and the item's title.
        if (link.isYCLink()) {
            YCUrlResolver.get().resolveUrl(link, context);
        } else {
            context.startActivity(WebActivity.createIntent(context, item.url, item.title));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title, date;

        ViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.la_liga_media_item_image);
            title = view.findViewById(R.id.la_liga_media_item_title);
            date = view.findViewById(R.id.la_liga_media_item_date);
        }
    }
}
