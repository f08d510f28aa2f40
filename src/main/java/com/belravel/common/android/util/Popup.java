/*
 * Every public method leads into show, which builds an AlertDialog on the main thread: called
 * there it builds at once, otherwise it posts the build to the main Looper. Each button's listener
 * closes the dialog before running that button's Runnable.
 */
package com.belravel.common.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Alert dialogs: a plain message with OK, or up to three buttons, each running its Runnable
 * (which may be null) after the dialog closes. The first button pair is the positive button, the
 * second the negative and the third the neutral; a null label leaves that button out.
 * forcedPopup can't be dismissed without pressing a button.
 */
public class Popup {

    public static void popup(Context context, String title, String message) {
        actionPopup(context, title, message, null, "OK");
    }

    /**
     * popup calls this with no action and the label OK, which gives a single positive button.
     */
    public static void actionPopup(Context context, String title, String message, Runnable action, String label) {
        show(context, title, message, true, action, label, null, null, null, null);
    }

    public static void actionPopup(Context context, String title, String message, Runnable positive, String positiveLabel,
                                   Runnable negative, String negativeLabel) {
        show(context, title, message, true, positive, positiveLabel, negative, negativeLabel, null, null);
    }

    public static void actionPopup(Context context, String title, String message, Runnable positive, String positiveLabel,
                                   Runnable negative, String negativeLabel, Runnable neutral, String neutralLabel) {
        show(context, title, message, true, positive, positiveLabel, negative, negativeLabel, neutral, neutralLabel);
    }

    public static void forcedPopup(Context context, String title, String message, Runnable positive, String positiveLabel,
                                   Runnable negative, String negativeLabel, Runnable neutral, String neutralLabel) {
        show(context, title, message, false, positive, positiveLabel, negative, negativeLabel, neutral, neutralLabel);
    }

    private static void show(final Context context, final String title, final String message, final boolean cancelable,
                             final Runnable positive, final String positiveLabel, final Runnable negative, final String negativeLabel,
                             final Runnable neutral, final String neutralLabel) {
        // A null context shows nothing and reports nothing.
        if (context == null) return;
        Runnable build = () -> {
            // Checked inside the Runnable, so a build that was posted still skips an activity that
            // began finishing after the post.
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
            // cancelable is false only from forcedPopup; then the back key and taps outside don't
            // close the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancelable);
            if (positiveLabel != null) builder.setPositiveButton(positiveLabel, listener(positive));
            if (negativeLabel != null) builder.setNegativeButton(negativeLabel, listener(negative));
            if (neutralLabel != null) builder.setNeutralButton(neutralLabel, listener(neutral));
            builder.show();
        };
        // Dialogs must be built on the UI thread; a Handler on the main Looper moves the build
        // there from any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            build.run();
        } else {
            new Handler(Looper.getMainLooper()).post(build);
        }
    }

    private static DialogInterface.OnClickListener listener(final Runnable action) {
        return (dialog, which) -> {
            // Dismisses first, so the action runs with this dialog already closed, even if the
            // action shows another one.
            dialog.dismiss();
            if (action != null) action.run();
        };
    }
}
