/*
 * Shows one step at a time in a FrameLayout built in code. The e-mail and new-password steps are
 * plain views, the PIN step is EnterPinFragment, and the state field names the step on screen.
 * Each step's input is added to the shared resetData with putAll, and every reset call gets the
 * whole resetData, not just that step's input. A step advances only in the success callback, on
 * the UI thread; a failure shows the server's error and leaves the step in place.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belravel.nba.mobile.accounts.api.AccountRequestType;
import com.belravel.nba.mobile.accounts.api.base.SSOErrorResponse;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;

/**
 * The framework's password recovery, in three steps: the e-mail (the server sends a recovery
 * PIN), the PIN (EnterPinFragment), then the new password. Each step reports to
 * {@link #onStepCompleted}, which runs the matching BelravelAccountManager reset call.
 */
public class YCForgotPasswordActivity extends Activity {

    public enum RecoveryState {
        ENTER_EMAIL,
        ENTER_RECOVERY_PIN,
        ENTER_NEW_PASSWORD
    }

    /**
     * A fixed id for the container built in code, so that fragment transactions and findViewById
     * can find it without a layout resource.
     */
    private static final int CONTAINER_ID = 0x7f7e0001;

    private final ForgotPasswordData resetData = new ForgotPasswordData();
    private RecoveryState state = RecoveryState.ENTER_EMAIL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        showInputStep(RecoveryState.ENTER_EMAIL);
    }

    public RecoveryState getState() {
        return state;
    }

    /** The e-mail and new-password steps: a label, one field and a button. */
    private void showInputStep(final RecoveryState step) {
        state = step;
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);
        TextView label = new TextView(this);
        final EditText input = new EditText(this);
        Button next = new Button(this);
        if (step == RecoveryState.ENTER_EMAIL) {
            label.setText("Enter the e-mail address of your account. We will send you a recovery PIN.");
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            next.setText("SEND PIN");
        } else {
            label.setText("Enter your new password.");
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            next.setText("RESET PASSWORD");
        }
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new object on each click carries only this step's field, while resetData keeps
                // what earlier steps sent.
                ForgotPasswordData data = new ForgotPasswordData();
                // The e-mail is trimmed, but the password is taken exactly as typed.
                if (step == RecoveryState.ENTER_EMAIL) data.setEmail(input.getText().toString().trim());
                else data.setNewPassword(input.getText().toString());
                onStepCompleted(step, data);
            }
        });
        form.addView(label);
        form.addView(input);
        form.addView(next);
        // When coming from the PIN step, its fragment is removed from the fragment manager as
        // well, so it is not kept in the container under the form.
        if (getFragmentManager().findFragmentById(CONTAINER_ID) != null) {
            getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(CONTAINER_ID)).commit();
        }
        FrameLayout container = findViewById(CONTAINER_ID);
        // Clears the previous form so that only one step's views are shown.
        container.removeAllViews();
        container.addView(form);
    }

    private void showPinStep() {
        state = RecoveryState.ENTER_RECOVERY_PIN;
        ((FrameLayout) findViewById(CONTAINER_ID)).removeAllViews();
        getFragmentManager().beginTransaction().replace(CONTAINER_ID, EnterPinFragment.newInstance(null)).commit();
    }

    /** A step's input is complete: send it, and go on to the next step once the server agrees. */
    public void onStepCompleted(RecoveryState step, ForgotPasswordData data) {
        // This runs before the request and whatever its outcome, so resetData keeps the input even
        // when the server rejects it.
        resetData.putAll(data);
        BelravelAccountManager.AccountRequestListener listener = new BelravelAccountManager.AccountRequestListener() {
            @Override
            public void onSuccess(AccountRequestType type, Object extra) {
                // The listener may be called off the UI thread, so each branch moves to the UI
                // thread before touching views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // step is the step just sent, so this switch shows the step that follows
                        // it.
                        switch (step) {
                            case ENTER_EMAIL:
                                showPinStep();
                                break;
                            case ENTER_RECOVERY_PIN:
                                showInputStep(RecoveryState.ENTER_NEW_PASSWORD);
                                break;
                            case ENTER_NEW_PASSWORD:
                                // Both OK and cancelling finish the activity, so recovery ends
                                // either way once the password has been changed.
                                new AlertDialog.Builder(YCForgotPasswordActivity.this)
                                        .setTitle("Password reset")
                                        .setMessage("Your password has been changed. You can now log in with it.")
                                        .setPositiveButton(android.R.string.ok, (d, w) -> finish())
                                        .setOnCancelListener(d -> finish())
                                        .show();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onFailure(AccountRequestType type, int code, final SSOErrorResponse error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The step stays on screen with its input, so the user can correct it and
                        // press the button again.
                        new AlertDialog.Builder(YCForgotPasswordActivity.this)
                                .setTitle(error.errorTitle)
                                .setMessage(error.errorMessage)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                });
            }
        };
        // Each step maps to one server call: the e-mail begins the reset, the PIN validates it,
        // and the new password finishes it.
        switch (step) {
            case ENTER_EMAIL:
                BelravelAccountManager.beginPasswordReset(listener, resetData);
                break;
            case ENTER_RECOVERY_PIN:
                BelravelAccountManager.validatePasswordReset(listener, resetData);
                break;
            case ENTER_NEW_PASSWORD:
                BelravelAccountManager.finishPasswordReset(listener, resetData);
                break;
        }
    }
}
