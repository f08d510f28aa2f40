/*
 * Shows submenu entries built from XML nodes, each row with an icon loaded by Picasso from the
 * IconURL child and a title from the Title child. Tapping a row builds a YCUrl from the URL child
 * and passes it to the shared resolver only when it is recognised as a YC link; other URLs are
 * ignored. Each holder remembers whether it has ever started an icon load, so that when it is
 * recycled for a row without an icon it can cancel that load before clearing the image.
 */
package com.belravel.lfp.accounts.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;

public class SubscribersSubmenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Node> subMenuList;
    private Context context;

    public SubscribersSubmenuAdapter(ArrayList<Node> subMenuList, Context context){
        this.subMenuList = subMenuList;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lfp_avet_submenu_item,parent,false);
        return new SubscribersSubmenuAdapter.SubmenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final Node node = subMenuList.get(position);

        SubscribersSubmenuAdapter.SubmenuItemViewHolder submenuItemViewHolder = (SubscribersSubmenuAdapter.SubmenuItemViewHolder) holder;

        // An empty or missing IconURL takes the else branch, which leaves the icon blank.
        if(!TextUtils.isEmpty(node.getTextForChild("IconURL"))){
            submenuItemViewHolder.iconRequested = true;
            Picasso.get().load(node.getTextForChild("IconURL")).into(submenuItemViewHolder.icon);
        } else {
            // Cancelling stops an earlier load that may still be pending from writing its image
            // into this row after it has been cleared.
            if (submenuItemViewHolder.iconRequested) {
                Picasso.get().cancelRequest(submenuItemViewHolder.icon);
            }
            submenuItemViewHolder.icon.setImageDrawable(null);
        }

        submenuItemViewHolder.title.setText(node.getTextForChild("Title"));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click handler captures the node bound now, so a recycled holder resolves its
                // new row's URL.
                YCUrl ycUrl = new YCUrl(node.getTextForChild("URL"));
                if(ycUrl.isYCLink()){
                    YCUrlResolver.get().resolveUrl(ycUrl, context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subMenuList == null ? 0 : subMenuList.size();
    }


    class SubmenuItemViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView title;
        /**
         * Set when a load is started and never reset to false, so once a holder has loaded an icon
         * every later icon-less bind also cancels.
         */
        boolean iconRequested;

        public SubmenuItemViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.avet_submenu_item_icon);
            title = itemView.findViewById(R.id.avet_submenu_item_title);
        }
    }
}
