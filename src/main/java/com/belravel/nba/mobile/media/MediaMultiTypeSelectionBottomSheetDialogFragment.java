/*
 * Shows a bottom sheet with a title and a list of media options. Tapping an option dismisses the
 * sheet and opens that option's URL through YCUrlResolver. Data moves from newInstance into the
 * arguments bundle, then through setupDialog to the Adapter and its Holders. Each Holder reports
 * taps back to this fragment through the MediaOptionSelected interface.
 */
package com.belravel.nba.mobile.media;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.media.data.MediaMultiSelectOption;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import java.util.ArrayList;
import java.util.List;

public class MediaMultiTypeSelectionBottomSheetDialogFragment extends BottomSheetDialogFragment implements MediaOptionSelected {

    public static final String FRAGMENT_TAG = "MediaOptionSheet";
    private static final String TITLE_ARG = "TITLE ARG";
    private static final String OPTION_ARG = "OPTIONS ARG";

    private RecyclerView list;


    /**
     * Takes an ArrayList because it is stored as a Serializable in the arguments bundle, which
     * lets the options survive when the fragment is recreated.
     */
    public static MediaMultiTypeSelectionBottomSheetDialogFragment newInstance(String title, ArrayList<MediaMultiSelectOption> options){
        MediaMultiTypeSelectionBottomSheetDialogFragment fragment = new MediaMultiTypeSelectionBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString(TITLE_ARG, title);
        args.putSerializable(OPTION_ARG, options);
        fragment.setArguments(args);

        return fragment;
    }
    /**
     * The framework recreates fragments through this public no-argument constructor, so any state
     * must go through the arguments set in newInstance.
     */
    public MediaMultiTypeSelectionBottomSheetDialogFragment() {
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.media_type_selection_dialog, null);
        ((TextView)contentView.findViewById(R.id.media_type_sel_dialog_title)).setText(getArguments().getString(TITLE_ARG));
        list = contentView.findViewById(R.id.media_type_sel_dialog_list);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        list.setLayoutManager(llm);
        // The fragment itself is passed in as the listener, so taps from every row arrive at
        // optionSelected.
        list.setAdapter(new Adapter((ArrayList<MediaMultiSelectOption>)getArguments().getSerializable(OPTION_ARG), this));
        dialog.setContentView(contentView);
    }

    @Override
    public void optionSelected(MediaMultiSelectOption selection) {
        dismiss();
        YCUrlResolver.get().resolveUrl(selection.url, getContext());
    }

    /**
     * Holds the option list and passes the same listener to each Holder it creates.
     */
    private static class Adapter extends RecyclerView.Adapter<Bindable<MediaMultiSelectOption>>{

        private MediaOptionSelected listener;
        private List<MediaMultiSelectOption> items;

        public Adapter(ArrayList<MediaMultiSelectOption> items, MediaOptionSelected listener) {
            this.items = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public Bindable<MediaMultiSelectOption> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.media_type_selection_item, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(@NonNull Bindable<MediaMultiSelectOption> holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Shows one option's title and forwards taps to the listener.
     */
    private static class Holder extends Bindable<MediaMultiSelectOption> {

        TextView txtView;
        MediaOptionSelected listener;

        public Holder(@NonNull View v, MediaOptionSelected listener) {
            super(v);
            txtView = v.findViewById(R.id.media_type_sel_item_txt);
            this.listener = listener;
        }

        @Override
        public void bind(MediaMultiSelectOption option) {
            txtView.setText(option.title);
            txtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.optionSelected(option);
                }
            });
        }
    }
}
