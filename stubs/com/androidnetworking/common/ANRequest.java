// Stand-in for Fast Android Networking (com.androidnetworking): a request, its builder and its
// execution. The HTTP is done by OkHttp on a background executor; every answer is posted to the
// main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ANRequest {
    /** Method name used by AndroidNetworking.upload: a multipart POST. */
    public static final String UPLOAD = "UPLOAD";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    private static volatile OkHttpClient sClient = new OkHttpClient();
    private static final Set<ANRequest> sRunning = ConcurrentHashMap.newKeySet();
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ANRequest");
        thread.setDaemon(true);
        return thread;
    });

    private final Builder builder;
    private final AtomicBoolean delivered = new AtomicBoolean();
    private volatile Call call;
    private volatile ErrorSink errorSink;
    private volatile DownloadProgressListener progressListener;

    private ANRequest(Builder builder) {
        this.builder = builder;
    }

    // region Stand-in plumbing (used by AndroidNetworking)
    public static void setClient(OkHttpClient client) {
        sClient = client;
    }

    public static void cancel(Object tag) {
        for (ANRequest request : sRunning) {
            if (tag != null && tag.equals(request.builder.tag)) {
                Call c = request.call;
                if (c != null) c.cancel();
                request.deliver(null, new ANError(0, "requestCancelledError", "request cancelled", null));
            }
        }
    }
    // endregion

    // region Answers
    public void getAsString(StringRequestListener listener) {
        run(response -> {
            String text = response.body().string();
            deliver(() -> listener.onResponse(text), null);
        }, listener::onError);
    }

    /**
     * A body that is not a JSON object is reported as an error with the detail "parseError".
     */
    public void getAsJSONObject(JSONObjectRequestListener listener) {
        run(response -> {
            JSONObject json = new JSONObject(response.body().string());
            deliver(() -> listener.onResponse(json), null);
        }, listener::onError);
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        run(response -> {
            save(response);
            deliver(listener::onDownloadComplete, null);
        }, listener::onError);
    }
    // endregion

    private interface ResponseHandler {
        void handle(Response response) throws Exception;
    }

    private interface ErrorSink {
        void error(ANError error);
    }

    /**
     * Sends the request on the executor. A 2xx reply goes to handler; any other reply, and any
     * failure, to errorSink.
     */
    private void run(ResponseHandler handler, ErrorSink errorSink) {
        this.errorSink = errorSink;
        sRunning.add(this);
        sExecutor.execute(() -> {
            try {
                call = sClient.newCall(builder.toRequest());
                try (Response response = call.execute()) {
                    if (response.isSuccessful()) {
                        handler.handle(response);
                    } else {
                        String text = response.body().string();
                        deliver(null, new ANError(response.code(), "responseFromServerError", "HTTP " + response.code() + ": " + text, null));
                    }
                }
            } catch (Exception e) {
                String detail = e instanceof JSONException ? "parseError" : "connectionError";
                deliver(null, new ANError(0, detail, e.toString(), e));
            }
        });
    }

    private void save(Response response) throws IOException {
        File dir = new File(builder.dirPath);
        dir.mkdirs();
        long total = response.body().contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                DownloadProgressListener listener = progressListener;
                if (listener != null) {
                    final long bytes = done;
                    post(() -> listener.onProgress(bytes, total));
                }
            }
        }
    }

    /**
     * Answers once, on the main thread: success when error is null, otherwise the error. Later
     * answers (for example the failure of a call just cancelled) are dropped.
     */
    private void deliver(Runnable success, ANError error) {
        if (!delivered.compareAndSet(false, true)) return;
        sRunning.remove(this);
        ErrorSink sink = errorSink;
        post(error == null ? success : () -> sink.error(error));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Collects what the request sends. Every add* ignores a null argument; of the bodies
     * (JSON object, JSON array, string) the last one given wins. A POST, PUT or DELETE without
     * such a body sends its body parameters as a form (an empty form when there are none).
     */
    public static class Builder {
        private final String method;
        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private final Map<String, String> pathParameters = new LinkedHashMap<>();
        private final Map<String, String> queryParameters = new LinkedHashMap<>();
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private final Map<String, File> multipartFiles = new LinkedHashMap<>();
        private RequestBody body;
        private Object tag;
        private String dirPath;
        private String fileName;

        public Builder(String method, String url) {
            this.method = method;
            this.url = url;
        }

        public Builder setDownloadTarget(String dirPath, String fileName) {
            this.dirPath = dirPath;
            this.fileName = fileName;
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            if (headers != null) this.headers.putAll(headers);
            return this;
        }

        public Builder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /**
         * Each {key} in the url is replaced by its value.
         */
        public Builder addPathParameter(Object parameters) {
            pathParameters.putAll(toMap(parameters));
            return this;
        }

        /**
         * A null value gives a query name without a value.
         */
        public Builder addQueryParameter(Object parameters) {
            queryParameters.putAll(toMap(parameters));
            return this;
        }

        public Builder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public Builder addBodyParameter(Map<String, String> parameters) {
            if (parameters != null) bodyParameters.putAll(parameters);
            return this;
        }

        public Builder addJSONObjectBody(JSONObject jsonObject) {
            if (jsonObject != null) body = RequestBody.create(JSON, jsonObject.toString());
            return this;
        }

        public Builder addJSONArrayBody(JSONArray jsonArray) {
            if (jsonArray != null) body = RequestBody.create(JSON, jsonArray.toString());
            return this;
        }

        public Builder addStringBody(String text) {
            if (text != null) body = RequestBody.create(TEXT, text);
            return this;
        }

        /**
         * One part per entry: the key is the part name, the file's name its filename and its
         * extension gives the media type.
         */
        public Builder addMultipartFile(Map<String, File> files) {
            if (files != null) multipartFiles.putAll(files);
            return this;
        }

        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub, and every request goes straight to a cached thread
         * pool; in Fast Android Networking the priority orders the request queue.
         */
        public Builder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }

        private Request toRequest() {
            String target = url;
            for (Map.Entry<String, String> entry : pathParameters.entrySet())
                target = target.replace("{" + entry.getKey() + "}", String.valueOf(entry.getValue()));
            HttpUrl.Builder urlBuilder = HttpUrl.get(target).newBuilder();
            for (Map.Entry<String, String> entry : queryParameters.entrySet())
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());

            Request.Builder request = new Request.Builder().url(urlBuilder.build());
            for (Map.Entry<String, String> entry : headers.entrySet())
                request.header(entry.getKey(), entry.getValue());

            if (UPLOAD.equals(method)) {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, File> entry : multipartFiles.entrySet()) {
                    File file = entry.getValue();
                    String type = URLConnection.getFileNameMap().getContentTypeFor(file.getName());
                    multipart.addFormDataPart(entry.getKey(), file.getName(),
                            RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
                }
                request.post(multipart.build());
            } else if (!"GET".equals(method)) {
                RequestBody requestBody = body;
                if (requestBody == null) {
                    FormBody.Builder form = new FormBody.Builder();
                    for (Map.Entry<String, String> entry : bodyParameters.entrySet())
                        if (entry.getValue() != null) form.add(entry.getKey(), entry.getValue());
                    requestBody = form.build();
                }
                request.method(method, requestBody);
            }
            return request.build();
        }

        /**
         * A map is taken entry by entry; any other object field by field through Gson.
         */
        private static Map<String, String> toMap(Object parameters) {
            Map<String, String> map = new LinkedHashMap<>();
            if (parameters instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) parameters).entrySet())
                    map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            } else if (parameters != null) {
                JsonElement tree = new Gson().toJsonTree(parameters);
                if (tree.isJsonObject())
                    for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet())
                        map.put(entry.getKey(), entry.getValue().isJsonPrimitive() ? entry.getValue().getAsString() : entry.getValue().toString());
            }
            return map;
        }
    }
}
