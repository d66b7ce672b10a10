/*
 * Callback contract used by HandleResponseService; order lets one implementation tell apart
 * several requests it started.
 */
package com.veldetro.project.gxapp.model.api.myinterface;

/**
 * 网络请求回调（主线程）：成功 dataBack，失败 errorBack，之后都会 finishBack；order 为发起请求时给的编号
 */
public interface DataCallBack {

    void solve(String result);

    void dataBack(Object data, int order);

    void errorBack(String error, int order);

    void finishBack();
}
