package com.mb.adsdk;

import java.io.PrintStream;

public class LogUtil {
    /** Prints the prefix and the value on one line. */
    public static void log(String prefix, String value, PrintStream stream) {
        stream.println(prefix + value);
    }
}
