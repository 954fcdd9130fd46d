package com.q1.sdk.entity;

/** Stand-in for the Q1 SDK's payment result: 0 is paid. */
public class PaymentResult {
    private final int result;
    private final String message;

    public PaymentResult(int result, String message) {
        this.result = result;
        this.message = message;
    }

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
