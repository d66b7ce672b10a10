// Stand-in for the app-update library's network hook (com.vector.update_app.HttpManager): the app supplies
// the download.
package com.vector.update_app;

import java.io.File;

public interface HttpManager {
    /** Downloads url into new File(path, fileName). */
    void download(String url, String path, String fileName, FileCallback callback);

    interface FileCallback {
        void onBefore();

        /** progress is a fraction 0..1 of total bytes. */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);
    }
}
