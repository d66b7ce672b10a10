// Stand-in for the app-update library's download service (com.vector.update_app.service.DownloadService):
// only its callback type is used; UpdateAppManager runs the download.
package com.vector.update_app.service;

import java.io.File;

public class DownloadService {
    public interface DownloadCallback {
        void onStart();

        /** progress is a fraction 0..1 of total bytes. */
        void onProgress(float progress, long total);

        void setMax(long total);

        /** Return true to go on to installing the file. */
        boolean onFinish(File file);

        void onError(String msg);

        /** Return true when the callback installed the file itself; false lets the system installer open it. */
        boolean onInstallAppAndAppOnForeground(File file);
    }
}
