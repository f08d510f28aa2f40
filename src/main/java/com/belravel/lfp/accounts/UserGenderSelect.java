/*
 * Lets the user pick a gender on a two-option screen and hands the choice back to the calling
 * activity. The current value arrives in the EXTRA_GENDER extra and preselects an icon. Tapping
 * either frame highlights it, sets result code 2 with "M" or "F" in that same extra, and finishes.
 */
package com.belravel.lfp.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.lfp.alc.R;

public class UserGenderSelect extends YinzMenuActivity {

    FrameLayout male_frame;
    FrameLayout female_frame;

    ImageView male_icon;
    ImageView female_icon;

    TextView male_text;
    TextView female_text;

    /**
     * Starts empty, so the equalsIgnoreCase checks in populateViews match nothing when no extra
     * was passed.
     */
    String gender = "";

    /**
     * One key serves both for the value passed in and for the result sent back.
     */
    public static final String EXTRA_GENDER = "DSP User Gender activity";

    @Override
    protected void onCreate(Bundle savedInstanceState){

        Intent intent = this.getIntent();

        // Read before super.onCreate, so gender is already set if the base activity builds its
        // views during that call.
        if(intent.hasExtra(EXTRA_GENDER)){
            gender = intent.getStringExtra(EXTRA_GENDER);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void populateViews(){
        super.populateViews();

        setContentView(R.layout.lfp_avet_profile_gender);

        male_text = findViewById(R.id.select_male);
        female_text = findViewById(R.id.select_female);

        male_frame = findViewById(R.id.male_frame);
        female_frame = findViewById(R.id.female_frame);

        female_icon = findViewById(R.id.female_icon);
        male_icon = findViewById(R.id.male_icon);

        // Matching ignores case, so "m" and "M" both preselect male; any other value leaves both
        // icons as the layout draws them.
        if(gender.equalsIgnoreCase("M")){
            selectMale();
        }
        if(gender.equalsIgnoreCase("F")){
            selectFemale();
        }

        female_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFemale();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_GENDER, "F");
                // Result code 2 is not RESULT_OK, so the caller must test for 2 to pick up the
                // choice.
                setResult(2, intent);
                finish();
            }
        });

        male_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMale();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_GENDER, "M");
                setResult(2, intent);
                finish();
            }
        });
    }

    private void selectMale(){
        male_icon.setImageResource(R.drawable.select_gender);
        female_icon.setImageResource(R.drawable.unselect_gender);
    }

    private void selectFemale(){
        female_icon.setImageResource(R.drawable.select_gender);
        male_icon.setImageResource(R.drawable.unselect_gender);
    }

    @Override
    protected void populateTitlebar() {
        super.populateTitlebar();
        setTitle(getResources().getString(R.string.gender));
    }

    @Override
    public String getAnalyticsMajorString() {
        return "SELECT_GENDER";
    }
}
