// Stand-in for Pangle's ad SDK (com.bytedance.sdk.openadsdk, not served by any registry here):
// it starts, telling its callback on the main thread, and keeps its mediation manager.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

public class TTAdSdk {
    private static final MediationManager MEDIATION_MANAGER = new MediationManager();

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::success);
    }

    public static IMediationManager getMediationManager() {
        return MEDIATION_MANAGER;
    }

    public interface Callback {
        void success();
    }

    private static class MediationManager implements IMediationManager {
        private int themeStatus;

        @Override
        public void setThemeStatus(int themeStatus) {
            this.themeStatus = themeStatus;
        }

        @Override
        public int getThemeStatus() {
            return themeStatus;
        }
    }
}
