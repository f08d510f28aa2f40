package com.belravel.nba.mobile.home.data;

/** A game shown in the home headline, known by its game id; equal when the ids are. */
public class HeadlineGame {

    public final String id;

    public HeadlineGame(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HeadlineGame && id != null && id.equals(((HeadlineGame) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
