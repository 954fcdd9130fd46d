/*
 * Takes a payment result for one PaymentInfo: a failure goes to SdkCallbacks.payListener when one
 * is set, while success parses the order amount and multiplies it by 100, e.g. "6.5" gives 650.0;
 * fusionUtil is stored but not read here.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.common.SdkCallbacks;
import com.lorlenix.wygamesdk.result.IResult;

class PayCallback implements IResult<String> {

    private final FusionUtil fusionUtil;
    private final PaymentInfo paymentInfo;

    PayCallback(FusionUtil fusionUtil, PaymentInfo paymentInfo) {
        this.fusionUtil=fusionUtil;
        this.paymentInfo=paymentInfo;
    }

    @Override
    public void onFail(String s) {
        if (SdkCallbacks.payListener != null) {
            SdkCallbacks.payListener.onFail(s);
        }
    }

    @Override
    public void onSuccess(String s) {
        Double amount = Double.parseDouble(paymentInfo.getOrderAmount()) * 100;
        amount.intValue();
    }
}
