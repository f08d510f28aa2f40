package com.belravel.nba.mobile.home.data;

/**
 * One game of the DMA rights answer (JSON array, read with Gson), e.g.
 * {@code [{"currentGameId":"1001","authorizations":[{"name":"NO_AUTH","formFactors":["phone"]}]}]}.
 */
public class DMAResponse {

    private String currentGameId;
    private DMAAuthorization[] authorizations;

    public String getCurrentGameId() {
        return currentGameId == null ? "" : currentGameId;
    }

    public DMAAuthorization[] getAuthorizations() {
        return authorizations == null ? new DMAAuthorization[0] : authorizations;
    }
}
