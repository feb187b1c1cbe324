package com.mb.adsdk.networks.request;

import java.util.Map;

/**
 * The custom data that a rewarded video carries to the network's reward callback, as JSON.
 */
public class AdSpireRequest {
    private String showId;
    private Map<String, String> extra;

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
