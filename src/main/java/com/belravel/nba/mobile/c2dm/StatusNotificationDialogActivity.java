/*
 * Shows an alert dialog and ends the activity however the dialog is closed: by Back, by OK, or by
 * Cancel. When an action link is given, OK hands it to YCUrlResolver before finishing, and a
 * Cancel button is added; with no action there is only OK.
 */
package com.belravel.nba.mobile.c2dm;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * A message shown over whatever is on screen (started with NEW_TASK from non-UI code): a title,
 * a message and, optionally, a YC link that the positive button opens.
 */
public class StatusNotificationDialogActivity extends AppCompatActivity {
    public static final String EXTRA_TITLE = "notification dialog extra title";
    public static final String EXTRA_MESSAGE = "notification dialog extra message";
    public static final String EXTRA_ACTION = "notification dialog extra action";

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null or empty action chooses the plain OK-only dialog below.
        final String action = getIntent().getStringExtra(EXTRA_ACTION);

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra(EXTRA_TITLE))
                .setMessage(getIntent().getStringExtra(EXTRA_MESSAGE))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        finish();
                    }
                });
        if (TextUtils.isEmpty(action)) {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    finish();
                }
            });
        } else {
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The link is resolved against this activity before finish, so it still has a
                    // live context to start from.
                    YCUrlResolver.get().resolveUrl(action, StatusNotificationDialogActivity.this);
                    finish();
                }
            });
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    finish();
                }
            });
        }
        dialog = builder.show();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from being left attached to an activity that
        // is being destroyed, for example on rotation.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        super.onDestroy();
    }
}
