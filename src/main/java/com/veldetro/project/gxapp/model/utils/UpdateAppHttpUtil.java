/*
 * Adapts xUtils downloads to the update library's HttpManager: the file is saved as path/fileName,
 * and xUtils events are relayed to the FileCallback, with start as onBefore, loading as
 * onProgress, success as onResponse and error as onError, while waiting, cancel and finish report
 * nothing.
 */
package com.veldetro.project.gxapp.model.utils;

import com.vector.update_app.HttpManager;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 更新包下载（xUtils），进度为 0..1
 */
public class UpdateAppHttpUtil implements HttpManager {

    @Override
    public void download(String url, String path, String fileName, final FileCallback callback) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(new File(path, fileName).getAbsolutePath());
        // Turns off xUtils renaming so the saved file keeps exactly fileName.
        params.setAutoRename(false);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
                callback.onBefore();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Fraction done, e.g. 512 of 2048 bytes gives 0.25; a zero or unknown total
                // reports 0 instead of dividing by it.
                callback.onProgress(total > 0 ? (float) current / total : 0, total);
            }

            @Override
            public void onSuccess(File result) {
                callback.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                callback.onError(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
