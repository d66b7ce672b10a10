// Stand-in for the live-streaming cloud SDK's callback (com.pgc.flive.base.BaseCallBack).
package com.pgc.flive.base;

public interface BaseCallBack<T> {
    void onSuccess(T result);

    void onError(String msg);

    /** A message for the user; code 0 on success. */
    void tips(int code, String tips);

    /** Called last, after onSuccess or onError. */
    void onCompleted();
}
