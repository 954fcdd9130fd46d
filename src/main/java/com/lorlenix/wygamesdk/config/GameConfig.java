/*
 * Process-wide static settings: the app credentials set by WyGame.init, the logged-in user id, and
 * the fusion values from the init answer.
 */
package com.lorlenix.wygamesdk.config;

public class GameConfig {
    public static String appId;
    public static String appSecret;
    public static String userId;
    public static String fusionParam1Id;
    public static String fusionParam1Key;
    public static String fusionParam2Id;
    public static String fusionParam2Key;
    public static String fusionParam4;
    public static String fusionParam5;
    public static String fusionParam6;
}
