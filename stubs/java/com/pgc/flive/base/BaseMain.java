// Stand-in for the live-streaming cloud SDK's response wrapper (com.pgc.flive.base.BaseMain).
package com.pgc.flive.base;

public class BaseMain<T> {
    private final T params;

    public BaseMain(T params) {
        this.params = params;
    }

    public T getParams() {
        return params;
    }
}
