/*
 * Parses the stored response text with Gson into any requested class; WyObserver.onNext fills the
 * text, and a null text yields null.
 */
package com.lorlenix.wygamesdk.result;

import com.lorlenix.wygamesdk.utils.JsonUtils;

/**
 * Keeps the last answer's text. getBody lives here, outside the generic WyObserver, so that the
 * observers that extend WyObserver as a raw type still get its typed result.
 */
public abstract class ResponseHolder {
    protected String body;

    public <E> E getBody(Class<E> clazz) {
        return JsonUtils.fromJson(body, clazz);
    }
}
