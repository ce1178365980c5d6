// Stand-in for Fast Android Networking (com.androidnetworking): the entry point. Requests are
// handed to OkHttp with the client set by initialize.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.gsonparserfactory.GsonParserFactory;

import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private AndroidNetworking() {
    }

    /**
     * Sets a plain OkHttp client as the global one.
     */
    public static void initialize(Context context) {
        ANRequest.setClient(new OkHttpClient());
    }

    /**
     * Sets the given client as the global one; every request started afterwards goes through it.
     */
    public static void initialize(Context context, OkHttpClient okHttpClient) {
        ANRequest.setClient(okHttpClient);
    }

    /**
     * Kept for the callers; objects given as parameters are always turned into maps with Gson.
     */
    public static void setParserFactory(GsonParserFactory parserFactory) {
    }

    public static ANRequest.Builder get(String url) {
        return new ANRequest.Builder("GET", url);
    }

    public static ANRequest.Builder post(String url) {
        return new ANRequest.Builder("POST", url);
    }

    public static ANRequest.Builder put(String url) {
        return new ANRequest.Builder("PUT", url);
    }

    public static ANRequest.Builder delete(String url) {
        return new ANRequest.Builder("DELETE", url);
    }

    /**
     * A multipart POST.
     */
    public static ANRequest.Builder upload(String url) {
        return new ANRequest.Builder(ANRequest.UPLOAD, url);
    }

    /**
     * A GET whose body is written to dirPath/fileName.
     */
    public static ANRequest.Builder download(String url, String dirPath, String fileName) {
        return new ANRequest.Builder("GET", url).setDownloadTarget(dirPath, fileName);
    }

    /**
     * Cancels every running request with this tag. Each one reports an error with code 0 and the
     * detail "requestCancelledError".
     */
    public static void forceCancel(Object tag) {
        ANRequest.cancel(tag);
    }
}
