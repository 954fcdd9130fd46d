package com.q1.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the Q1 SDK's analytics: keeps and logs the events, profile values and super properties it is given. */
public class ReportDataHelper {
    public static final List<String> events = new ArrayList<>();
    public static final Map<String, Object> profile = new LinkedHashMap<>();
    public static final List<String> superProperties = new ArrayList<>();

    public static void track(String eventName, String properties) {
        Log.d("ReportDataHelper", eventName + " " + properties);
        events.add(eventName + " " + properties);
    }

    public static void login(int serverId, int roleCreateTime, String userId, int roleId, int roleGender, int roleLevel) {
        track("login", "serverId=" + serverId + ",roleCreateTime=" + roleCreateTime + ",userId=" + userId
                + ",roleId=" + roleId + ",roleGender=" + roleGender + ",roleLevel=" + roleLevel);
    }

    public static void levelUp(int roleLevel) {
        profileSet("roleLevel", roleLevel);
    }

    public static void vipLevelUp(int vipLevel) {
        profileSet("vipLevel", vipLevel);
    }

    public static void updateName(String name) {
        profileSet("roleName", name);
    }

    public static void updateTotalRevenue(int totalRevenue) {
        profileSet("totalRevenue", totalRevenue);
    }

    public static void createRole(int serverId, String serverName, int gender, String accountId, int roleId, int roleLevel, int vip, int family, String profession) {
        track("createRole", "serverId=" + serverId + ",serverName=" + serverName + ",gender=" + gender + ",accountId=" + accountId
                + ",roleId=" + roleId + ",roleLevel=" + roleLevel + ",vip=" + vip + ",family=" + family + ",profession=" + profession);
    }

    public static void profileAppend(String key, String value) {
        Object old = profile.get(key);
        profile.put(key, old == null ? value : old + "," + value);
    }

    public static void profileIncrement(String key, long adds) {
        Object old = profile.get(key);
        profile.put(key, (old instanceof Long ? (Long) old : 0L) + adds);
    }

    public static void registerSuperProperties(String property) {
        superProperties.add(property);
    }

    public static void profileSet(String key, boolean value) {
        Log.d("ReportDataHelper", "set " + key + "=" + value);
        profile.put(key, value);
    }

    public static void profileSet(String key, String value) {
        Log.d("ReportDataHelper", "set " + key + "=" + value);
        profile.put(key, value);
    }

    public static void profileSet(String key, long value) {
        Log.d("ReportDataHelper", "set " + key + "=" + value);
        profile.put(key, value);
    }

    public static void profileSet(String key, double value) {
        Log.d("ReportDataHelper", "set " + key + "=" + value);
        profile.put(key, value);
    }

    public static void profileSet(String key) {
        Log.d("ReportDataHelper", "set " + key + "=" + null);
        profile.put(key, null);
    }

    public static void profileSetOnce(String key, boolean value) {
        if (!profile.containsKey(key)) {
            profileSet(key, value);
        }
    }

    public static void profileSetOnce(String key, String value) {
        if (!profile.containsKey(key)) {
            profileSet(key, value);
        }
    }

    public static void profileSetOnce(String key, long value) {
        if (!profile.containsKey(key)) {
            profileSet(key, value);
        }
    }

    public static void profileSetOnce(String key, double value) {
        if (!profile.containsKey(key)) {
            profileSet(key, value);
        }
    }

    public static void profileSetOnce(String key) {
        if (!profile.containsKey(key)) {
            profileSet(key);
        }
    }
}
