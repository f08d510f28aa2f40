package com.belravel.lfp.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.util.LogoFactory;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

/**
 * Headline view holder for Wolves custom headline
 */
public class WolvesHeadlineViewholder {
    View rootView;

    @BindView(R.id.fa_home_team_logo)
    ImageView homeTeamLogo; //logo for the home team
    @BindView(R.id.fa_away_team_logo)
    ImageView awayTeamLogo; //logo for the away team
    @BindView(R.id.fa_home_team_name)
    TextView homeTeamName; //text view for the name of the home team
    @BindView(R.id.fa_away_team_name)
    TextView awayTeamName; //text view for the name of the away team
    @BindView(R.id.fa_live_indicator)
    TextView liveGameState; //text view for the text that indicates whether game is live
    @BindView(R.id.fa_fulltime_indicator)
    TextView ftGameState;  //text view for the text that indicates whether game is in full time
    @BindView(R.id.fa_home_team_score)
    TextView homeTeamScore; //text view for the score for the home team
    @BindView(R.id.fa_away_team_score)
    TextView awayTeamScore; //text view for the score for the away team
    @BindView(R.id.fa_headline_clock)
    TextView clock; //clock of the game
    @BindView(R.id.fa_headline_competition)
    TextView competition; //competition information text view
    @BindView(R.id.fa_headline_kick_off_time)
    TextView kickOff; //kick off of the game
    @BindView(R.id.fa_headline_timestamp)
    TextView timeStamp; //time stamp of the game
    @BindView(R.id.wolves_headline_buttons_container)
    LinearLayout wolvesHeadlineButtonContainer; //container to store headline buttons


    /**
     * Constructor for the Viewholder
     */
    public WolvesHeadlineViewholder(View v) {
        // Kept so the button inflater and click handlers can reach a Context later.
        rootView = v;
        // Fails at once if any bound id is missing from the view or has another type.
        ButterKnife.bind(this, rootView);
    }


    public void bind(final BoxScoreData data) {
        // Both logos show the default team icon until Picasso has loaded the light-background
        // logo.
        Picasso.get()
               .load(LogoFactory.logoUrl(data.homeTeam.logoId, LogoFactory.BackgroundType.LIGHT))
               .placeholder(R.drawable.icon_teamlogo_default)
               .into(homeTeamLogo);
        Picasso.get()
               .load(LogoFactory.logoUrl(data.awayTeam.logoId, LogoFactory.BackgroundType.LIGHT))
               .placeholder(R.drawable.icon_teamlogo_default)
               .into(awayTeamLogo);

        homeTeamName.setText(data.homeTeam.name);
        awayTeamName.setText(data.awayTeam.name);

        homeTeamScore.setText(data.homeTeam.score);
        awayTeamScore.setText(data.awayTeam.score);
        // Both indicators get the same state text; the switch below decides which one is shown.
        liveGameState.setText(data.game_state);
        ftGameState.setText(data.game_state);
        clock.setText(data.clock);
        competition.setText(data.competitionName);
        timeStamp.setText(data.date_formatted);
        kickOff.setText(data.time_formatted);
        // Every state sets the visibility of all eight views, so a rebind never keeps what an
        // earlier state showed. A state other than these three leaves visibility unchanged.
        switch (data.box_state) {
            case PREVIEW:
                clock.setVisibility(View.GONE);
                competition.setVisibility(View.VISIBLE);
                timeStamp.setVisibility(View.VISIBLE);
                kickOff.setVisibility(View.VISIBLE);
                homeTeamScore.setVisibility(View.GONE);
                awayTeamScore.setVisibility(View.GONE);
                liveGameState.setVisibility(View.GONE);
                ftGameState.setVisibility(View.GONE);
                break;
            case CURRENT:
                clock.setVisibility(View.VISIBLE);
                competition.setVisibility(View.GONE);
                timeStamp.setVisibility(View.GONE);
                kickOff.setVisibility(View.GONE);
                homeTeamScore.setVisibility(View.VISIBLE);
                awayTeamScore.setVisibility(View.VISIBLE);
                liveGameState.setVisibility(View.VISIBLE);
                ftGameState.setVisibility(View.GONE);
                break;
            case FINAL:
                clock.setVisibility(View.GONE);
                competition.setVisibility(View.GONE);
                timeStamp.setVisibility(View.GONE);
                kickOff.setVisibility(View.GONE);
                homeTeamScore.setVisibility(View.VISIBLE);
                awayTeamScore.setVisibility(View.VISIBLE);
                liveGameState.setVisibility(View.GONE);
                ftGameState.setVisibility(View.VISIBLE);
                break;
        }

        //Button
        wolvesHeadlineButtonContainer.removeAllViews();
        if (data.hasXmlButtonSupport && data.headlineButtons != null && data.headlineButtons.size() > 0) {

            // Buttons are appended to the container; buttons from an earlier bind were removed
            // above.
            for (int i = 0; i < data.headlineButtons.size(); i++) {

                final BoxScoreData.HeadlineButton button = data.headlineButtons.get(i);
                //Create button using layout inflater.
                LinearLayout instadiumButtonView;
                LayoutInflater inflater = (LayoutInflater) rootView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with attachToRoot false so it gets the container's layout params but is
                // only added by the addView below.
                instadiumButtonView = (LinearLayout) inflater.inflate(R.layout.lfp_instadium_headline_button_view, wolvesHeadlineButtonContainer, false);

                final TextView buttonText = (TextView) instadiumButtonView.findViewById(R.id.lfp_instadium_headline_button_text);
                ImageView imageView = (ImageView) instadiumButtonView.findViewById(R.id.lfp_instadium_headline_button_icon);
                View divider = instadiumButtonView.findViewById(R.id.lfp_instadium_headline_button_divider);

                buttonText.setText(button.title);
                // An empty URL leaves the icon without an image.
                if(button.ImageURL.length()>0)
                    Picasso.get().load(button.ImageURL).into(imageView);

                // Only the last button hides its divider. With 3 buttons, dividers show after the
                // first and second.
                if (i == data.headlineButtons.size() - 1)
                    divider.setVisibility(View.GONE);
                else
                    divider.setVisibility(View.VISIBLE);

                instadiumButtonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps on buttons whose link is not a YC link do nothing.
                        if (button.ycUrl.isYCLink()){
                            YCUrlResolver.get().resolveUrl(button.ycUrl,rootView.getContext(),URLResolver.LaunchType.PUSH_TOP);
                        }
                    }
                });
                wolvesHeadlineButtonContainer.addView(instadiumButtonView);
            }
        }
    }
}
