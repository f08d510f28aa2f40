/*
 * Flattens the squad's sections into one rows list, each section's heading followed by its
 * players, and shows it in a RecyclerView with two view types. The ticks live in selectedIds, a
 * set of player ids that outlives updateData and the recycling of rows. Each bound checkbox reads
 * from and writes to that set, and getSelectedPlayers turns the set back into players by walking
 * the rows.
 */
package com.belravel.lfp.onboarding.personalizations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.roster.data.SortRosterData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;
import com.belravel.nba.mobileapp.databinding.BasicPlayerHeaderViewBinding;
import com.belravel.nba.mobileapp.databinding.BasicPlayerViewBinding;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The squad as one list, a heading row before each section, where the fan ticks any number of
 * favourite players. The players whose ids come in are ticked from the start.
 */
public class OnboardingFavoritePlayerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADING = 0;
    private static final int TYPE_PLAYER = 1;

    private final Context context;
    private SortRosterData rosterData;
    /**
     * Holds the headings and players in display order; a row's adapter position is its index here.
     */
    private final List<StatisticsPlayer> rows = new ArrayList<>();
    /**
     * Holds the ids of ticked players and is kept across updateData. Ids missing from the current
     * squad stay in the set but are never returned by getSelectedPlayers.
     */
    private final Set<String> selectedIds = new LinkedHashSet<>();

    public OnboardingFavoritePlayerListAdapter(SortRosterData rosterData, Context context, List<String> favoritePlayerIds) {
        this.context = context;
        if (favoritePlayerIds != null) {
            selectedIds.addAll(favoritePlayerIds);
        }
        updateData(rosterData);
    }

    /** Rebuilds the rows; the caller tells the list that the data changed. */
    public void updateData(SortRosterData data) {
        rosterData = data;
        // The list is cleared first, so a second call replaces the rows instead of adding to them;
        // a null squad leaves the list empty.
        rows.clear();
        if (data != null) {
            for (StatisticsSection section : data.sections) {
                // A heading row takes rows.size() from before it is added, which is its own index.
                // With sections of 2 and 1 players the rows are heading, p, p, heading, p, and the
                // headings get 0 and 3.
                rows.add(new StatisticsPlayer(section.heading, rows.size()));
                rows.addAll(section.players);
            }
        }
    }

    /**
     * The ticked players in list order (empty when none is ticked), or null while there is no
     * squad to pick from.
     */
    public List<StatisticsPlayer> getSelectedPlayers() {
        if (rosterData == null) {
            return null;
        }
        List<StatisticsPlayer> selected = new ArrayList<>();
        // Walking rows rather than the set returns players in list order, not in the order they
        // were ticked, and drops ids that have no row.
        for (StatisticsPlayer player : rows) {
            if (!player.isHeader && selectedIds.contains(player.id)) {
                selected.add(player);
            }
        }
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the isHeader flag picks the view type, so a heading row is bound through
        // HeadingHolder and never gets a checkbox.
        return rows.get(position).isHeader ? TYPE_HEADING : TYPE_PLAYER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADING) {
            BasicPlayerHeaderViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.basic_player_header_view, parent, false);
            return new HeadingHolder(binding);
        }
        BasicPlayerViewBinding binding = DataBindingUtil.inflate(inflater, R.layout.basic_player_view, parent, false);
        return new PlayerHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatisticsPlayer player = rows.get(position);
        // The holder was created from getItemViewType for this same position, so the cast in each
        // branch matches the kind of row.
        if (holder instanceof HeadingHolder) {
            ((HeadingHolder) holder).binding.setPlayer(player);
            ((HeadingHolder) holder).binding.executePendingBindings();
        } else {
            ((PlayerHolder) holder).bind(player);
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class HeadingHolder extends RecyclerView.ViewHolder {
        final BasicPlayerHeaderViewBinding binding;

        HeadingHolder(BasicPlayerHeaderViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * This class is not static because bind reads and writes the adapter's selectedIds.
     */
    class PlayerHolder extends RecyclerView.ViewHolder {
        final BasicPlayerViewBinding binding;

        PlayerHolder(BasicPlayerViewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final StatisticsPlayer player) {
            binding.setPlayer(player);
            binding.executePendingBindings();
            // the old listener is dropped before the state is set, so a recycled row never writes
            // into the player it showed before
            binding.playerCheck.setOnCheckedChangeListener(null);
            binding.playerCheck.setChecked(selectedIds.contains(player.id));
            binding.playerCheck.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    selectedIds.add(player.id);
                } else {
                    selectedIds.remove(player.id);
                }
            });
            // Tapping anywhere on the row toggles the checkbox, which runs the listener above and
            // so updates selectedIds.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.playerCheck.toggle();
                }
            });
        }
    }
}
