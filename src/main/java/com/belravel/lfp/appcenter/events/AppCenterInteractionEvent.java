/*
 * Holds an interaction's action and label, plus optional competicion, jornada, temporada and
 * partido strings; values are set only through the two constructors and read back by getters.
 */
package com.belravel.lfp.appcenter.events;

public class AppCenterInteractionEvent {

    private String action, label, competicion, jornada, temporada, partido;

    public AppCenterInteractionEvent(String action, String label, String competicion,
                                     String jornada, String temporada, String partido) {
        this.action = action;
        this.label = label;
        this.competicion = competicion;
        this.jornada = jornada;
        this.temporada = temporada;
        this.partido = partido;
    }

    /**
     * Leaves competicion, jornada, temporada and partido null, so their getters return null for
     * events built this way.
     */
    public AppCenterInteractionEvent(String action, String label) {
        this.action = action;
        this.label = label;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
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
}
