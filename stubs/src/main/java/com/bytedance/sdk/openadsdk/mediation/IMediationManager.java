// Stand-in for Pangle's mediation manager: the ad theme (0 light, 1 dark) it shows ads in.
package com.bytedance.sdk.openadsdk.mediation;

public interface IMediationManager {
    void setThemeStatus(int themeStatus);

    int getThemeStatus();
}
