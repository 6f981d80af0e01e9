/*
 * Holds two fixed false switches and reports the SDK version by parsing a constant string,
 * returning 0 if parsing fails.
 */
package com.baidu.mobads.container;

public class SdkVersionInfo {
    public final static Boolean testEnabled = false;
    public final static Boolean debugEnabled = false;

    public static double getSdkVersion() {
        double sdkVersion = 0;
        try {
            sdkVersion =  Double.parseDouble("8.8146");
        } catch (Exception e) {
        }
        return sdkVersion;
    }
}
