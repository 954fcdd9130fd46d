/*
 * Static URLs and a splash flag, filled by InitUtil from the init answer.
 */
package com.lorlenix.wygamesdk.config;

public class SdkConfig {
    public static String redirectUrl;
    public static boolean callbackEnabled;
    public static String defaultUrl;
    public static String fallbackUrl;
}
