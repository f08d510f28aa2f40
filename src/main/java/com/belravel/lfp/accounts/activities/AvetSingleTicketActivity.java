/*
 * Shows a single AVET ticket screen. onCreate sets the layout and binds six views: match info,
 * date info, selling text, amount, and an action button's layout and text.
 */
package com.belravel.lfp.accounts.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.lfp.alc.R;

public class AvetSingleTicketActivity extends YinzMenuActivity {

    @BindView(R.id.avet_ticket_match_info)
    TextView matchInfo;

    @BindView(R.id.avet_ticket_date_info)
    TextView dateInfo;

    @BindView(R.id.avet_ticket_selling_text)
    TextView ticketSellingText;

    @BindView(R.id.avet_ticket_amount)
    TextView ticketAmount;

    @BindView(R.id.avet_ticket_action_button_layout)
    LinearLayout buttonLayout;

    @BindView(R.id.avet_ticket_action_button_text)
    TextView buttonText;

    Context mContext;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lfp_avet_single_ticket_activity);

        // Binding comes after setContentView because the generated binder looks the views up in
        // the decor view.
        unbinder = ButterKnife.bind(this);
    }
}
