/*
 * Shows the PIN-entry step of the forgot-password flow inside YCForgotPasswordActivity. The
 * fragment takes a LoyaltyConfigData from its arguments or its saved state and shows that config's
 * description. When the request button is pressed and the PIN passes validation, it hands the PIN
 * to the activity's onStepCompleted as ENTER_RECOVERY_PIN. The host must be a
 * YCForgotPasswordActivity: onAttach throws otherwise, and the reference is cleared on detach.
 */
package com.belravel.nba.mobile.accounts;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belravel.common.android.util.Popup;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.accounts.data.ForgotPasswordData;
import com.belravel.nba.mobile.rewards.LoyaltyConfigData;

public class EnterPinFragment extends Fragment
{
    public static boolean DEBUG = false;

    // the fragment initialization parameters
    public static final String ARGUMENT_CONFIG = "LoginFragment config";

    private LoyaltyConfigData config;
    private EditText pinEdit;
    private TextView description;
    private View buttonRequest;

    /**
     * Host activity, set in onAttach and nulled in onDetach; clicks and popups go through it.
     */
    private YCForgotPasswordActivity listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     */
    public static EnterPinFragment newInstance(LoyaltyConfigData config)
    {
        EnterPinFragment fragment = new EnterPinFragment();
        Bundle args = new Bundle();
        // Storing the config in the arguments lets the framework restore it when it recreates the
        // fragment.
        args.putSerializable(ARGUMENT_CONFIG, config);
        fragment.setArguments(args);
        return fragment;
    }

    public EnterPinFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Saved state is preferred because onSaveInstanceState writes the current config under the
        // same key; otherwise the factory's arguments are used.
        if (savedInstanceState != null)
            config = (LoyaltyConfigData) savedInstanceState.getSerializable(ARGUMENT_CONFIG);
        else
            config = (LoyaltyConfigData) getArguments().getSerializable(ARGUMENT_CONFIG);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable(ARGUMENT_CONFIG, config);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.yc_enter_pin_fragment, container, false);

        description = (TextView) v.findViewById(R.id.description);
        pinEdit = (EditText) v.findViewById(R.id.input_pin);
        pinEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

        pinEdit.setOnEditorActionListener(null);

        //Request Button
        buttonRequest = v.findViewById(R.id.request_button);
        TextView buttonText = (TextView) buttonRequest.findViewById(R.id.button_text);
        buttonText.setText("REQUEST PASSWORD RESET");
        buttonRequest.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // An invalid entry shows a popup on the host activity and sends nothing.
                if(validate()){
                    requestValidateReset();
                }else{
                    Popup.popup(listener, "Invalid PIN", "Enter a valid 6 digit PIN");
                }
            }
        });

        // The button is enabled from the start, so validation happens only on click.
        setButtonEnabled(buttonRequest, true);

        return v;
    }

    private void setButtonEnabled(View button, boolean enabled)
    {
        // The inner text view is toggled too, so its enabled styling follows the button.
        button.setEnabled(enabled);
        ((TextView) button.findViewById(R.id.button_text)).setEnabled(enabled);
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // A host of any other type fails here at attach time rather than on first click.
        if (activity instanceof YCForgotPasswordActivity)
            listener = (YCForgotPasswordActivity) activity;
        else
            throw new ClassCastException(activity.toString()
                    + " must implement forgot password");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // When no config is present, the fixed default text is shown.
        description.setText(config!=null? config.description: "An email has been sent with your recovery PIN.  Enter the PIN here to reset your password.");
        pinEdit.requestFocus();
    }

    private void requestValidateReset()
    {
        String input = pinEdit.getText().toString();
        ForgotPasswordData forgotPasswordData = new ForgotPasswordData();
        forgotPasswordData.setUserPinEntry(input);

        // The data object carries only the PIN; the activity decides what happens next for this
        // state.
        listener.onStepCompleted(YCForgotPasswordActivity.RecoveryState.ENTER_RECOVERY_PIN, forgotPasswordData);
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        listener = null;
    }


    public boolean validate()
    {
        String input = pinEdit.getText().toString();
        // Only the length is checked: "123456" and "abc123" pass, while "12345" fails.
        return input.length() == 6;
    }
}
