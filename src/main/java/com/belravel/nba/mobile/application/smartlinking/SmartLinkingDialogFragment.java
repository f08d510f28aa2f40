package com.belravel.nba.mobile.application.smartlinking;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.web.WebActivity;

/**
 * Shown for a shared app link that names no in-app page (no "url" parameter): it says so and
 * offers to open the link's web page inside the app.
 */
public class SmartLinkingDialogFragment extends DialogFragment {

    private static final String ARG_LINK = "smart link";

    public static SmartLinkingDialogFragment newInstance(String link) {
        SmartLinkingDialogFragment fragment = new SmartLinkingDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String link = requireArguments().getString(ARG_LINK);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.smart_link_title)
                .setMessage(getString(R.string.smart_link_message, link))
                .setPositiveButton(R.string.smart_link_open, (dialog, which) ->
                        startActivity(WebActivity.createIntent(requireContext(), link, null)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
