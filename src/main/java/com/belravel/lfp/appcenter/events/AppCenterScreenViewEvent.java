/*
 * Holds the context of a screen view: screenName is set by every constructor, plus whichever of
 * equipo, jugador, jornada, temporada, competicion, partido, estadistica, tituloNoticia,
 * codigoPais and menuType the chosen constructor fills. Unset fields stay null and their getters
 * return null. All parameters are strings, so the overloads are told apart only by argument count.
 * Their parameter orders also differ, so a call must follow the exact order of the overload it
 * hits.
 */
package com.belravel.lfp.appcenter.events;

public class AppCenterScreenViewEvent {

    private String  screenName,
                    menuType,
                    equipo,
                    jugador,
                    jornada,
                    temporada,
                    competicion,
                    partido,
                    estadistica,
                    tituloNoticia,
                    codigoPais;

    /**
     * Only constructor that sets estadistica and codigoPais; menuType stays null.
     */
    public AppCenterScreenViewEvent(String screenName, String jornada, String temporada, String competicion, String equipo,
                                    String estadistica, String partido, String jugador, String tituloNoticia, String codigoPais) {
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
    }

    /**
     * Order is jornada, temporada, competicion, partido; equipo, jugador, estadistica,
     * tituloNoticia, codigoPais and menuType stay null.
     */
    public AppCenterScreenViewEvent(String screenName, String jornada, String temporada, String competicion, String partido) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.partido = partido;
    }

    /**
     * Unlike the five-argument form, temporada comes last, after competicion, partido, equipo and
     * jugador; swapping these silently mislabels the event since every parameter is a String.
     */
    public AppCenterScreenViewEvent(String screenName, String jornada, String competicion, String partido,
                                    String equipo, String jugador, String temporada) {
        this.screenName = screenName;
        this.jornada = jornada;
        this.temporada = temporada;
        this.competicion = competicion;
        this.partido = partido;
        this.equipo = equipo;
        this.jugador = jugador;
    }

    public AppCenterScreenViewEvent(String screenName, String equipo, String jugador) {
        this.screenName = screenName;
        this.equipo = equipo;
        this.jugador = jugador;
    }

    public AppCenterScreenViewEvent(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Only constructor that sets menuType.
     */
    public AppCenterScreenViewEvent(String screenName, String menuType) {
        this.screenName = screenName;
        this.menuType = menuType;
    }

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

    public String getMenuType() {
        return menuType;
    }
}
