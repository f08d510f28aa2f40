/*
 * Holds the values for one screen-view event, which FirebaseTrackingManager.trackScreenViewEvent
 * reads back. Fields are set once in a constructor and have no setters. Each shorter constructor
 * leaves its unlisted fields null, and null fields are left out of the logged Bundle, while a null
 * screenName stops the event from being logged at all.
 */
package com.belravel.lfp.firebase.events;

public class FirebaseScreenViewEvent {
    private String  screenName , jornada, temporada, competicion, equipo, estadistica, partido, jugador,
                    tituloNoticia, codigoPais,contentGroup, menuType, homeType, category;

    public FirebaseScreenViewEvent(String screenName, String jornada, String temporada, String competicion, String equipo, String estadistica, String partido, String jugador, String tituloNoticia, String codigoPais, String contentGroup, String menuType, String homeType, String category) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.equipo = equipo;
        this.estadistica = estadistica;
        this.partido = partido;
        this.jugador = jugador;
        this.tituloNoticia = tituloNoticia;
        this.codigoPais = codigoPais;
        this.contentGroup = contentGroup;
        this.menuType = menuType;
        this.homeType = homeType;
        this.category = category;
    }

    /**
     * Leaves equipo, jugador, estadistica, tituloNoticia, codigoPais, menuType, homeType and
     * category null.
     */
    public FirebaseScreenViewEvent(String screenName, String jornada, String temporada, String competicion, String partido, String contentGroup) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.partido = partido;
        this.contentGroup = contentGroup;
    }

    /**
     * Mind the argument order: partido comes before equipo here, unlike in the full constructor,
     * so swapping them at a call site sends each value under the other key.
     */
    public FirebaseScreenViewEvent(String screenName, String jornada, String temporada, String competicion, String partido, String equipo, String jugador, String contentGroup) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.equipo = equipo;
        this.partido = partido;
        this.jugador = jugador;
        this.contentGroup = contentGroup;
    }

    /**
     * Overloads are chosen by argument count alone, since every parameter is a String. This
     * four-argument form sets equipo and jugador, while the three-argument one below sets
     * competicion.
     */
    public FirebaseScreenViewEvent(String screenName, String equipo, String jugador, String contentGroup) {
        this.screenName = screenName;
        this.equipo = equipo;
        this.jugador = jugador;
        this.contentGroup = contentGroup;
    }
    public FirebaseScreenViewEvent(String screenName, String competicion, String contentGroup) {
        this.screenName = screenName;
        this.competicion = competicion;
        this.contentGroup = contentGroup;
    }


    /**
     * Smallest form: only the required screenName plus contentGroup reach the Bundle.
     */
    public FirebaseScreenViewEvent(String screenName, String contentGroup) {
        this.screenName = screenName;
        this.contentGroup = contentGroup;
    }

    /**
     * Five-argument form that sets menuType, homeType and category, leaving jornada, temporada,
     * competicion and the other context fields null.
     */
    public FirebaseScreenViewEvent(String screenName, String contentGroup, String menuType, String homeType, String category) {
        this.screenName = screenName;
        this.contentGroup = contentGroup;
        this.menuType = menuType;
        this.homeType = homeType;
        this.category = category;
    }

    /**
     * A null result makes trackScreenViewEvent drop the event.
     */
    public String getScreenName() {
        return screenName;
    }

    public String getJornada() {
        return jornada;
    }

    public String getTemporada() {
        return temporada;
    }

    public String getCompeticion() {
        return competicion;
    }

    public String getEquipo() {
        return equipo;
    }

    public String getEstadistica() {
        return estadistica;
    }

    public String getPartido() {
        return partido;
    }

    public String getJugador() {
        return jugador;
    }

    public String getTituloNoticia() {
        return tituloNoticia;
    }

    public String getCodigoPais() {
        return codigoPais;
    }

    public String getContentGroup() {
        return contentGroup;
    }

    public String getMenuType() {
        return menuType;
    }

    public String getHomeType() {
        return homeType;
    }

    public String getCategory() {
        return category;
    }
}
