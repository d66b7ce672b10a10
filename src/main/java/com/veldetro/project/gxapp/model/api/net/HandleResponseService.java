/*
 * Wraps xUtils HTTP calls so each caller gets either the unwrapped data text or an error message
 * through a DataCallBack. A caller creates an instance with init, then calls get or post; both go
 * through request, which may show a waiting dialog, sends the call and parses the JSON envelope in
 * onSuccess. The instance keeps only the context and the dialog flag, so one instance can issue
 * several requests.
 */
package com.veldetro.project.gxapp.model.api.net;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldetro.project.gxapp.model.api.myinterface.DataCallBack;
import com.veldetro.project.gxapp.model.api.params.MyRequestParams;
import com.veldetro.project.gxapp.model.utils.DialogUtils;
import com.veldetro.project.gxapp.model.utils.MyUtils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * 发送请求并拆开返回体。type 1（外网接口）读 {"status":200,"message":..,"data":..}，
 * type 2（CMS）读 {"state":200,"message":..,"data":..}；200 时把 data 的文本交给 dataBack，
 * 否则 Toast 显示 message 并交给 errorBack（网络错误只交给 errorBack），最后 finishBack。
 */
public class HandleResponseService {
    private Context context;
    private boolean showDialog;

    private HandleResponseService(Context context, boolean showDialog) {
        this.context = context;
        this.showDialog = showDialog;
    }

    /**
     * 请求时显示等待框
     */
    public static HandleResponseService init(Context context) {
        return init(context, true);
    }

    public static HandleResponseService init(Context context, boolean showDialog) {
        return new HandleResponseService(context, showDialog);
    }

    public void get(MyRequestParams params, DataCallBack callBack, int order, int type) {
        request(HttpMethod.GET, params, callBack, order, type);
    }

    public void post(MyRequestParams params, DataCallBack callBack, int order, int type) {
        request(HttpMethod.POST, params, callBack, order, type);
    }

    private void request(HttpMethod method, MyRequestParams params, final DataCallBack callBack, final int order, final int type) {
        if (showDialog) {
            DialogUtils.showWithStatus(context);
        }
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Example: with type 1, {"status":200,"data":{"id":5}} hands the text {"id":5} to
                // dataBack, and the caller parses it. A missing code reads as 0 and takes the
                // error branch.
                JSONObject response = JSON.parseObject(result);
                // Any type other than 1 reads "state", not only 2.
                int code = response.getIntValue(type == 1 ? "status" : "state");
                if (code == 200) {
                    callBack.dataBack(response.getString("data"), order);
                } else {
                    MyUtils.mToast(context, response.getString("message"));
                    callBack.errorBack(response.getString("message"), order);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.errorBack(ex.getMessage(), order);
            }

            // Empty, so a cancelled request reaches neither dataBack nor errorBack.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Closes the dialog only if this instance opened it, then calls finishBack after
                // either outcome.
                if (showDialog) {
                    DialogUtils.disMissDialog();
                }
                callBack.finishBack();
            }
        });
    }
}
