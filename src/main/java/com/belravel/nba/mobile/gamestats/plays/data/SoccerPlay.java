package com.belravel.nba.mobile.gamestats.plays.data;

/** A play of a soccer game; its kinds are the Type names the box score's Events feed uses. */
public class SoccerPlay {

    public enum PlayType {
        GOAL, OWN_GOAL, PENALTY_GOAL, PENALTY_MISSED, YELLOW_CARD, SECOND_YELLOW, RED_CARD,
        SUBSTITUTION, CORNER, FOUL, OFFSIDE, START_PERIOD, END_PERIOD
    }
}
