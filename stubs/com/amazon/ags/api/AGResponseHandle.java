/* Stand-in for Amazon GameCircle's answer handle: the answer reaches the callback set on it. */
package com.amazon.ags.api;

public final class AGResponseHandle<T> {
    private final T mResult;

    public AGResponseHandle(T result) {
        mResult = result;
    }

    public void setCallback(AGResponseCallback<T> callback) {
        callback.onComplete(mResult);
    }
}
