package com.mb.adsdk.antienums;

/**
 * The device events reported to the backend, by code.
 */
public enum AntiEnum {
    Activity(1),
    Register(2);

    private final int code;

    AntiEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
