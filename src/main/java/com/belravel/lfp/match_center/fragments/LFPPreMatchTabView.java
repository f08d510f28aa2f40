/*
 * Fragment for the pre-match tab that inflates one fixed layout and binds no data to it.
 */
package com.belravel.lfp.match_center.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;

import java.util.List;

public class LFPPreMatchTabView extends YinzSupportFragment {

    public static Fragment newInstance(List<BoxScoreStatList> opta_stats) {
        return new LFPPreMatchTabView();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without attaching it to container, because the returned view is
        // added by the fragment machinery. getLayoutId returns this same layout.
        return inflater.inflate(R.layout.fragment_lfp_prematch_tabview,container,false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lfp_prematch_tabview;
    }
}
