/*
 * Shows a searchable list of countries, one text row each, with rows whose selected flag is set
 * drawn on a highlight colour in bold. The full list and the shown list start as the same object;
 * the filter from getFilter matches the query case-insensitively against country names in the full
 * list, and publishResults swaps the shown list and redraws. Tapping a row only hands that Country
 * to the listener, since the adapter never changes selection flags itself, so the caller must
 * update them and call updateData to redraw.
 */
package com.belravel.lfp.accounts.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.FontService;
import com.belravel.lfp.accounts.data.Country;
import com.belravel.lfp.accounts.listener.CountrySelect;
import com.belravel.lfp.alc.R;

import java.util.ArrayList;

public class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private ArrayList<Country> countryArrayList;
    /**
     * Rows actually bound and counted; it refers to countryArrayList itself, not a copy, whenever
     * no non-empty query is active.
     */
    private ArrayList<Country> countryFilteredList;
    private int currentSelection = -1;
    private CountrySelect listener;

    public CountryAdapter(ArrayList<Country> countryArrayList, Context context, CountrySelect listener){
        this.countryArrayList = countryArrayList;
        // Both fields share one list until a non-empty query builds a separate filtered list.
        this.countryFilteredList = countryArrayList;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.avet_country_item,parent,false);
            return new CountryAdapter.CountryItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The position indexes the filtered list, so with query "ger" position 0 is the first
        // matching country, not the first country overall.
        final Country country = countryFilteredList.get(i);

        CountryAdapter.CountryItemViewHolder countryItemViewHolder = (CountryAdapter.CountryItemViewHolder) holder;

        countryItemViewHolder.name.setText(country.getmCountryName());

        // Both branches set colour and typeface because a recycled holder keeps the styling of
        // whatever row it showed before.
        if(country.isSelected()){
            countryItemViewHolder.name.setBackgroundColor(context.getResources().getColor(R.color.country_selected_bg));
            countryItemViewHolder.name.setTypeface(FontService.primaryBold());
        }else{
            countryItemViewHolder.name.setBackgroundColor(context.getResources().getColor(R.color.white));
            countryItemViewHolder.name.setTypeface(FontService.primaryRegular());
        }

        // The listener reports the Country bound at this moment, so a recycled holder reports its
        // new row.
        countryItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCountrySelect(country);
            }
        });

    }

    @Override
    public int getItemCount() {
        return countryFilteredList == null ? 0 : countryFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<Country> result;
                // An empty query returns the full list object itself, so every country shows
                // again.
                if (TextUtils.isEmpty(charString)) {
                    result = countryArrayList;
                } else {

                    ArrayList<Country> filteredList = new ArrayList<>();

                    String searchString = charSequence.toString();

                    for (Country country : countryArrayList) {
                        // Both sides are lowercased, so query "Ger" becomes "ger" and matches
                        // "Germany" and also "Algeria", because it is a substring match anywhere
                        // in the name.
                        if (country.getmCountryName().toLowerCase().contains(searchString.toLowerCase())) {
                            filteredList.add(country);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replacing the shown list and notifying here runs on the UI thread, after the
                // matching pass has finished.
                countryFilteredList = (ArrayList<Country>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Both lists are replaced, so any active query is dropped until the filter is run again.
     */
    public void updateData(ArrayList<Country> countryArrayList, int selectedIndex){
        this.countryArrayList = countryArrayList;
        this.countryFilteredList = countryArrayList;
        this.currentSelection = selectedIndex;
        notifyDataSetChanged();
    }

    class CountryItemViewHolder extends RecyclerView.ViewHolder{

        TextView name;

        public CountryItemViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.avet_country_name);
        }
    }
}
