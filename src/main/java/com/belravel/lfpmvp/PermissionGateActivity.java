/*
 * Gates entry to the Unity player on two runtime permissions. onCreate takes one of three paths:
 * launch at once when both are already granted, show a rationale dialog whose OK button sends the
 * request, or send the request directly. The system answers in onRequestPermissionsResult, matched
 * by request code. There, both grants launch the player, and anything else shows a dialog whose OK
 * closes this activity.
 */
package com.belravel.lfpmvp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks that the camera and write-to-storage permissions are granted. If either is missing,
 * the user is asked for both. Once both are granted it opens the Unity player
 * (UnityDispatcherActivity) and finishes itself.
 */
public class PermissionGateActivity extends Activity {

    /**
     * Links the requestPermissions calls to the matching case in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_AR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            startActivity(new Intent(this, UnityDispatcherActivity.class));
            // Finishing keeps this gate out of the back stack behind the player.
            finish();

        } else {

            // Explain first when a rationale should be shown, otherwise request straight away
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                new AlertDialog.Builder(this)
                        .setTitle("Permissions Required")
                        .setMessage("Laliga AR requires both permissions be granted to start.")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The request is sent only after the user taps OK; the dialog has
                                // no other button.
                                ActivityCompat.requestPermissions(PermissionGateActivity.this,
                                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        MY_PERMISSIONS_REQUEST_AR);
                                dialog.cancel();
                            }
                        })
                        .create().show();
            } else {

                // Both permissions are requested together
                ActivityCompat.requestPermissions(PermissionGateActivity.this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_AR);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {

        // There is no default branch, so results for any other request code are ignored.
        switch (requestCode) {

            case MY_PERMISSIONS_REQUEST_AR: {

                // Results follow the order of the requested array, [CAMERA,
                // WRITE_EXTERNAL_STORAGE]. The length check covers the empty arrays returned when
                // a request is interrupted. For example, [GRANTED, DENIED] falls through to the
                // dialog.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {

                    startActivity(new Intent(this, UnityDispatcherActivity.class));
                    finish();

                } else {
                    // A permission was denied: explain and close this activity
                    new AlertDialog.Builder(PermissionGateActivity.this)
                            .setTitle("Permissions Required")
                            .setMessage("LaLiga AR requires both permissions be granted to start.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Closing happens only when OK is tapped, leaving the user
                                    // without the player.
                                    finish();
                                }
                            })
                            .create().show();

                }

            }
        }

    }
}
