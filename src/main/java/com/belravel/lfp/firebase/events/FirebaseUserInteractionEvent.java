/*
 * Holds the values for one user-interaction event, which
 * FirebaseTrackingManager.trackUserInteractionEvent reads. The constructor fixes the fields, and
 * null ones are left out of the logged Bundle.
 */
package com.belravel.lfp.firebase.events;

public class FirebaseUserInteractionEvent {
    private String
            jornada, temporada, competicion, equipo, estadistica, partido, jugador, tituloNoticia, codigoPais,
            contentGroup, menuType, homeType, category, label, action;

    public FirebaseUserInteractionEvent(String jornada, String temporada, String competicion, String equipo, String estadistica, String partido, String jugador, String tituloNoticia, String codigoPais, String contentGroup, String menuType, String homeType, String category, String label, String action) {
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
        this.label = label;
        this.action = action;
    }

    /**
     * Short form that leaves all context fields null. The parameter order is category, action,
     * label, whereas the full constructor ends with label, action, so positional arguments given
     * in the wrong order swap eventAction and eventLabel.
     */
    public FirebaseUserInteractionEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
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

    public String getLabel() {
        return label;
    }

    /**
     * Required: a null action makes the tracking call return without logging anything, while label
     * and category may be null.
     */
    public String getAction() {
        return action;
    }
}
