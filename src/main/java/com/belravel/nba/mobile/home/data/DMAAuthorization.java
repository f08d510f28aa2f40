package com.belravel.nba.mobile.home.data;

/** One rights entry of a DMA answer (JSON, read with Gson): its name and the form factors it covers. */
public class DMAAuthorization {

    private String name;
    private String[] formFactors;

    public String getName() {
        return name == null ? "" : name;
    }

    public String[] getFormFactors() {
        return formFactors == null ? new String[0] : formFactors;
    }
}
