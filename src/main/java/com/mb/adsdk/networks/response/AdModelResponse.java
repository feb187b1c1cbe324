package com.mb.adsdk.networks.response;

import java.util.List;

/**
 * The app's ad model from the backend: its ad positions.
 */
public class AdModelResponse {
    private List<AdvsBean> advs;

    /** The position with that id, or null. */
    public AdvsBean find(String advId) {
        if (advs != null) {
            for (AdvsBean advsBean : advs) {
                if (advsBean.advId.equals(advId)) {
                    return advsBean;
                }
            }
        }
        return null;
    }

    public static class AdvsBean {
        private String advId;
        /** The network's placement id for the position. */
        private String codeNo;
        /** The network that fills the position: "anythink" or "kuaishou". */
        private String network;
        /** What a rewarded video at the position grants. */
        private int reward;

        public String getAdvId() {
            return advId;
        }

        public String getCodeNo() {
            return codeNo;
        }

        public String getNetwork() {
            return network;
        }

        public int getReward() {
            return reward;
        }
    }
}
