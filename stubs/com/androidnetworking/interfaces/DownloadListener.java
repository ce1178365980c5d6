// Stand-in for Fast Android Networking (com.androidnetworking): answer of startDownload, on the
// main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
