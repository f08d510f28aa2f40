/*
 * Holds the fields of a navigation event: trigger, to and from are set by every constructor, plus
 * whichever extras the chosen constructor fills. Fields a constructor skips stay null, and their
 * getters return null. Constructors differ not only in which fields they fill but also in where
 * from and to sit among their parameters.
 */
package com.belravel.lfp.appcenter.events;

public class AppCenterNavigationEvent {

    private String  trigger,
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
     * Takes from before to, unlike the three-, four- and five-argument constructors, so callers
     * must pass arguments in this order; menuType, tituloNoticia, equipo and jugador stay null.
     */
    public AppCenterNavigationEvent(String trigger, String from, String to, String competicion, String jornada, String temporada, String partido) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
        this.competicion = competicion;
        this.jornada = jornada;
        this.temporada = temporada;
        this.partido = partido;
    }

    /**
     * Same from-before-to order as the seven-argument constructor, adding equipo and jugador; only
     * menuType and tituloNoticia stay null.
     */
    public AppCenterNavigationEvent(String trigger, String from, String to, String competicion, String jornada,
                                    String temporada, String partido, String equipo, String jugador) {
        this.trigger = trigger;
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
     * Takes to before from; every context field other than these three stays null.
     */
    public AppCenterNavigationEvent(String trigger, String to, String from) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
    }

    /**
     * Only constructor that sets menuType.
     */
    public AppCenterNavigationEvent(String trigger, String to, String from, String menuType) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
        this.menuType = menuType;
    }

    public AppCenterNavigationEvent(String trigger, String to, String from, String jugador, String tituloNoticia) {
        this.trigger = trigger;
        this.to = to;
        this.from = from;
        this.jugador = jugador;
        this.tituloNoticia = tituloNoticia;
    }

    public String getCompeticion() {
        return competicion;
    }

    public String getJornada() {
        return jornada;
    }

    public String getTemporada() {
        return temporada;
    }

    public String getPartido() {
        return partido;
    }

    public String getEquipo() {
        return equipo;
    }

    public String getJugador() {
        return jugador;
    }

    public String getTrigger() {
        return trigger;
    }

    public String getTo() {
        return to;
    }

    public String getFrom() {
        return from;
    }

    public String getTituloNoticia() {
        return tituloNoticia;
    }

    public String getMenuType() {
        return menuType;
    }
}
