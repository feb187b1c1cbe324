package com.mb.adsdk.interfaces;

/**
 * How a rewarded video loader tells its owner of the reward or of a failure.
 */
public interface MbRewardListener {
    void reward(String codeNo, String ecpm, String extra, String showId);

    void fail(int code, String msg);
}
