/*
 * Callback pair for asynchronous SDK calls: a typed value on success, or a message on failure.
 */
package com.lorlenix.wygamesdk.result;

public interface IResult<T> {
    void onSuccess(T t);

    void onFail(String failMsg);
}
