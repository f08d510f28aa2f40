package com.belravel.common.android.fragment;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.belravel.common.android.activity.YinzActivity;

/**
 * Base of the app's fragments: an inflater ready before onCreateView (subclasses inflate with it
 * from anywhere), the analytics names of the page, screen-view hooks the hosts call when the page
 * shows, and the host's spinner.
 */
public abstract class YinzSupportFragment extends Fragment {

    protected LayoutInflater inflate;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        inflate = LayoutInflater.from(context);
    }

    /** The page's layout. */
    protected int getLayoutId() {
        return 0;
    }

    /** Fills the views once they exist (loading fragments call it from onViewCreated). */
    protected void populateViews() {
    }

    /** Called by the host when this page shows, with what the host knows about it. */
    public void trackScreenViewForAppCenter(Object data) {
    }

    public void trackScreenViewForFirebase(Object data) {
    }

    /** String resource naming the page for analytics; 0 when the page names itself. */
    public int getAnalyticsMajorResource() {
        return 0;
    }

    public String getAnalyticsMajorString() {
        int res = getAnalyticsMajorResource();
        return res != 0 && isAdded() ? getString(res) : null;
    }

    public String getAnalyticsMinorString() {
        return null;
    }

    public void showSpinner() {
        if (getActivity() instanceof YinzActivity) {
            ((YinzActivity) getActivity()).showSpinner();
        }
    }

    public void hideSpinner() {
        if (getActivity() instanceof YinzActivity) {
            ((YinzActivity) getActivity()).hideSpinner();
        }
    }
}
