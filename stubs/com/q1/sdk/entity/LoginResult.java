package com.q1.sdk.entity;

/** Stand-in for the Q1 SDK's login result: 0 is success. */
public class LoginResult {
    private final int result;
    private final String message;
    private final UserInfo userInfo;

    public LoginResult(int result, String message, UserInfo userInfo) {
        this.result = result;
        this.message = message;
        this.userInfo = userInfo;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
