package com.q1.sdk.entity;

/** Stand-in for the Q1 SDK's answer to a bound phone query. */
public class QueryPhoneModel {
    private final String phone;

    public QueryPhoneModel(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }
}
