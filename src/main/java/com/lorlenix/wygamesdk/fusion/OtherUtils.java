/*
 * Shared helpers for channel config and payment checks. checkFunsionParameter tells whether a
 * numbered config slot is filled. checkOrderStateForChannel asks the server for an order's status
 * through RetrofitUtils and a WyObserver, and once the order is marked paid it hands it to
 * FusionUtil.fusionPayAction. An unpaid order is queried again after one second, and checkTotal
 * counts these attempts across calls.
 */
package com.lorlenix.wygamesdk.fusion;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.disposables.Disposable;
import com.lorlenix.wygamesdk.config.GameConfig;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.EventReporter;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import okhttp3.ResponseBody;

/**
 * 其他工具类
 */
public class OtherUtils {

    /**
     * Volatile for the same double-checked locking used in FusionUtil.getInstance.
     */
    private static volatile OtherUtils sInstance;
    public static OtherUtils getInstance() {
        if (sInstance == null) {
            synchronized (OtherUtils.class) {
                if (sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * 检查配置参数
     *
     * @param configId 参数编号 1-6
     */
    public boolean checkFunsionParameter(String configId){
        // A null configId throws NullPointerException at the switch; any id other than "1" to "6"
        // falls to default and gives false.
        boolean config = false;
        switch (configId) {
            case "1":
                // Slots 1 and 2 need both id and key non-empty and not the literal "0", e.g. id
                // "123" with key "0" gives false.
                config = !TextUtils.isEmpty(GameConfig.fusionParam1Id) && !GameConfig.fusionParam1Id.equals("0") && !TextUtils.isEmpty(GameConfig.fusionParam1Key) && !GameConfig.fusionParam1Key.equals("0");
                break;
            case "2":
                config = !TextUtils.isEmpty(GameConfig.fusionParam2Id) && !GameConfig.fusionParam2Id.equals("0") && !TextUtils.isEmpty(GameConfig.fusionParam2Key) && !GameConfig.fusionParam2Key.equals("0");
                break;
            case "3":
                // Slot 3 reads the appId field of FusionUtil, not a GameConfig value.
                config = !TextUtils.isEmpty(FusionUtil.getInstance().appId);
                break;
            case "4":
                config = !TextUtils.isEmpty(GameConfig.fusionParam4);
                break;
            case "5":
                config = !TextUtils.isEmpty(GameConfig.fusionParam5);
                break;
            case "6":
                config = !TextUtils.isEmpty(GameConfig.fusionParam6);
                break;
            default:
                break;
        }
        return config;
    }

    /**
     * One counter on the singleton, so every poll in progress, for any order, shares it.
     */
    private int checkTotal = 0;
    /**
     * 查询订单状态，已支付时上报渠道，未支付时最多重试3次
     *
     */
    public void checkOrderStateForChannel(String orderId) {
        WyObserver<ResponseBody> observer = new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                // Any exception while reading the body or its fields is printed and ends polling
                // for this order with no retry.
                try {
                    ResultCheckOrderBody resultBody = getBody(ResultCheckOrderBody.class);
                    if (resultBody != null) {
                        EventReporter.report(resultBody.getStatus());
                        if (resultBody.getStatus().equals("ok")) {
                            String id = resultBody.getOrder().getId();
                            String payStatus = resultBody.getOrder().getPay_status();
                            //订单状态 1-已支付 0-未支付
                            if (payStatus.equals("1")) {
                                // Reports the id from the server response together with
                                // GameConfig.userId, then resets the counter so the next order
                                // starts from zero.
                                FusionUtil.getInstance().fusionPayAction(id, GameConfig.userId);//渠道上报
                                checkTotal = 0;
                            } else if (payStatus.equals("0")) {
                                // Trace for an order that stays unpaid: first query 1 retries,
                                // second 2 retries, third reaches 3 and resets, so the order is
                                // queried three times in all.
                                checkTotal++;
                                if (checkTotal < 3) {
                                    // new Handler() binds to the current thread's Looper, so
                                    // onNext must run on a thread that has one, such as the main
                                    // thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkOrderStateForChannel(orderId);
                                        }
                                    }, 1000);
                                } else {
                                    checkTotal = 0;
                                }
                            }
                        } else {
                            // A status other than "ok" reports the error message and stops without
                            // a retry.
                            EventReporter.report(resultBody.getErrmsg());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // A network or parse error is only logged; it does not retry and does not change
                // checkTotal.
                Log.e("DDDD", "订单查询错误，请检查");
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        };

        // Builds the request body for this order id and subscribes the observer above to the call.
        RetrofitUtils.getInstance().checkOrderState(RequestBuilder.getInstance().checkOrderRequest(orderId), observer);
    }


}
