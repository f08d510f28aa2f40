package com.belravel.lfp.firebase.events;

/**
 * Holds one navigation event for Firebase; every field the chosen constructor does not take stays
 * null and is left out of the logged bundle.
 */
public class FirebaseNavigationEvent {

    private String  category,
                    to,
                    from,
                    menuType,
                    jugador,
                    tituloNoticia,
                    competicion,
                    jornada,
                    temporada,
                    partido,
                    equipo;

    /**
     * Argument order here is category, from, to; the 4- and 5-argument constructors further down
     * take to before from, so check the order when switching overloads.
     */
    public FirebaseNavigationEvent(String category, String from, String to, String competicion, String jornada, String temporada, String partido) {
        this.category = category;
        this.to = to;
        this.from = from;
        this.competicion = competicion;
        this.jornada = jornada;
        this.temporada = temporada;
        this.partido = partido;
    }

    /**
     * Same from-before-to order as above, adding equipo and jugador.
     */
    public FirebaseNavigationEvent(String category, String from, String to, String competicion, String jornada,
                                   String temporada, String partido, String equipo, String jugador) {
        this.category = category;
        this.to = to;
        this.from = from;
        this.competicion = competicion;
        this.jornada = jornada;
        this.temporada = temporada;
        this.partido = partido;
        this.equipo = equipo;
        this.jugador = jugador;
    }

    /**
     * Argument order here is category, from, to, as its callers pass them.
     */
    public FirebaseNavigationEvent(String category, String from, String to) {
        this.category = category;
        this.to = to;
        this.from = from;
    }

    public FirebaseNavigationEvent(String category, String to, String from, String menuType) {
        this.category = category;
        this.to = to;
        this.from = from;
        this.menuType = menuType;
    }

    /**
     * Sets jugador and tituloNoticia but leaves the match fields (competicion, jornada, temporada,
     * partido) null.
     */
    public FirebaseNavigationEvent(String category, String to, String from, String jugador, String tituloNoticia) {
        this.category = category;
        this.to = to;
        this.from = from;
        this.jugador = jugador;
        this.tituloNoticia = tituloNoticia;
    }

    public String getCategory() {
        return category;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getMenuType() {
        return menuType;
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

    public String getPartido() {
        return partido;
    }

    public String getJugador() {
        return jugador;
    }

    public String getTituloNoticia() {
        return tituloNoticia;
    }
}
