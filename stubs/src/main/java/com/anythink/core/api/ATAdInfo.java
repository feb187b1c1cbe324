// Stand-in for Anythink's shown-ad info (com.anythink, not served by any registry here).
package com.anythink.core.api;

public class ATAdInfo {
    private final double ecpm;
    private final String networkPlacementId;
    private final String showId;

    public ATAdInfo(double ecpm, String networkPlacementId, String showId) {
        this.ecpm = ecpm;
        this.networkPlacementId = networkPlacementId;
        this.showId = showId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public String getShowId() {
        return showId;
    }
}
