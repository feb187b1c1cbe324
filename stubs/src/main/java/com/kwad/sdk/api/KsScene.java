// Stand-in for Kuaishou's ad request: the position, and the width of a feed ad.
package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {
    final long posId;
    int width;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            return this;
        }

        public Builder width(int width) {
            scene.width = width;
            return this;
        }

        /** Data handed to the reward callback of the network's server; no server is called here. */
        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
