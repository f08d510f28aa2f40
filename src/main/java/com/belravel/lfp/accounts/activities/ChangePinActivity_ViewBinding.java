/*
 * Binds the views of ChangePinActivity by id into its fields and later clears them. The
 * constructor looks up each view under a root view and casts it to the field's type, and unbind
 * nulls the same fields once. ChangePinActivity gets an instance through ButterKnife.bind and
 * calls unbind in onDestroy.
 */
package com.belravel.lfp.accounts.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belravel.lfp.alc.R;

public class ChangePinActivity_ViewBinding implements Unbinder {
    private ChangePinActivity target;

    public ChangePinActivity_ViewBinding(ChangePinActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's content
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public ChangePinActivity_ViewBinding(ChangePinActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is absent from the layout or
        // the view has another type. A layout change that drops one of these ids therefore breaks
        // the screen at bind time.
        target.customerSupportCell = Utils.findRequiredViewAsType(source, R.id.customer_support_cell, "field 'customerSupportCell'", LinearLayout.class);
        target.tvUsernameError = Utils.findRequiredViewAsType(source, R.id.change_pin_username_error, "field 'tvUsernameError'", TextView.class);
        target.tvCurrentPinError = Utils.findRequiredViewAsType(source, R.id.change_pin_current_pin_error, "field 'tvCurrentPinError'", TextView.class);
        target.tvNewPinError = Utils.findRequiredViewAsType(source, R.id.change_pin_new_pin_error, "field 'tvNewPinError'", TextView.class);
        target.tilCurrentPinLayout = Utils.findRequiredViewAsType(source, R.id.current_pin_text_input_layout, "field 'tilCurrentPinLayout'", TextInputLayout.class);
        target.etCurrentPinInput = Utils.findRequiredViewAsType(source, R.id.current_pin_edit_text, "field 'etCurrentPinInput'", TextInputEditText.class);
        target.tilNewPinLayout = Utils.findRequiredViewAsType(source, R.id.new_pin_text_input_layout, "field 'tilNewPinLayout'", TextInputLayout.class);
        target.etNewPinInput = Utils.findRequiredViewAsType(source, R.id.new_pin_edit_text, "field 'etNewPinInput'", TextInputEditText.class);
        target.clickToSubmit = Utils.findRequiredViewAsType(source, R.id.click_to_submit, "field 'clickToSubmit'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ChangePinActivity target = this.target;
        // The target reference is cleared before the fields, and a second unbind throws instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.customerSupportCell = null;
        target.tvUsernameError = null;
        target.tvCurrentPinError = null;
        target.tvNewPinError = null;
        target.tilCurrentPinLayout = null;
        target.etCurrentPinInput = null;
        target.tilNewPinLayout = null;
        target.etNewPinInput = null;
        target.clickToSubmit = null;
    }
}
