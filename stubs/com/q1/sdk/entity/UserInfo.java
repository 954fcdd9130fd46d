package com.q1.sdk.entity;

/** Stand-in for the Q1 SDK's signed-in user. */
public class UserInfo {
    private final String userId;
    private final String token;
    private final String extra;

    public UserInfo(String userId, String token, String extra) {
        this.userId = userId;
        this.token = token;
        this.extra = extra;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getExtra() {
        return extra;
    }
}
