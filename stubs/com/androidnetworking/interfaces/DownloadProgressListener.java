// Stand-in for Fast Android Networking (com.androidnetworking): download progress, on the main
// thread. totalBytes is -1 when the reply does not say its length.
package com.androidnetworking.interfaces;

public interface DownloadProgressListener {
    void onProgress(long bytesDownloaded, long totalBytes);
}
