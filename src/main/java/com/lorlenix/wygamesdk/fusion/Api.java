/*
 * Singleton that posts a named event with a JSON payload to the report endpoint. The observer only
 * logs the answer, tagged with the event name, and nothing is returned to the caller.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

import okhttp3.ResponseBody;

public class Api {
    private static final Api INSTANCE = new Api();

    public static Api getInstance() {
        return INSTANCE;
    }

    public void testReport(String event, String json) {
        RetrofitUtils.getInstance().report(RequestBuilder.getInstance().reportRequest(event, json),
                new WyObserver<ResponseBody>("report " + event));
    }
}
