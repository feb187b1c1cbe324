package com.mb.adsdk.enums;

/**
 * The kinds of ad event that reports carry, by code.
 */
public enum AdTypeEnum {
    Show(1),
    Click(2),
    Error(3);

    private final int code;

    AdTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
