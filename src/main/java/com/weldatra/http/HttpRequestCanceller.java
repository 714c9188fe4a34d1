package com.weldatra.http;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldatra.http.callback.DownloadCallback;
import com.weldatra.http.callback.RequestCallback;
import com.weldatra.http.callback.UploadCallback;
import com.weldatra.http.error.ReqError;
import com.weldatra.http.utils.LogUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.MoonBoxApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The app's one way to the backend (the address is the string resource server_url).
 * <p>
 * A request goes as {@code POST <server>/api} with the JSON
 * {@code {"api": <8-digit code>, "version": <"0.1"|"1.4">, "token": <string or null>, "params": {..}}};
 * the answer is {@code {"code": 0, "msg": "...", "data": <any JSON>}}. Code 0 reaches
 * {@code onSuccess(data as JSON text, msg)} (a string datum as the string itself), any other code
 * {@code onError(new ReqError(msg, code))}. A file goes as {@code POST <server>/upload}, multipart
 * (the params plus the file), and is answered with the same envelope.
 * <p>
 * Callbacks run on the main thread in the order onStart, onSuccess|onError, onFinish. Calls made
 * with a tag are dropped by {@link #cancel(Object)}: a cancelled call reports nothing more.
 */
public final class HttpRequestCanceller {

    /** No answer from the server (connection refused, timeout, unreadable answer). */
    private static final int CODE_NETWORK = -1;
    private static final String MSG_NETWORK = "网络连接失败，请检查网络后重试";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");
    private static final long PROGRESS_INTERVAL_MS = 100;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpRequestCanceller() {
    }

    public static void request(Map<String, String> params, String api, String token, String version,
                               RequestCallback<String> callback) {
        request(null, params, api, token, version, callback);
    }

    /**
     * @param tag     the screen the call belongs to, for {@link #cancel(Object)}; may be null
     * @param params  the API's parameters; may be null
     * @param api     the API code, e.g. "15001001"
     * @param token   the login token, or null for an API that needs none
     * @param version the API version, "0.1" or "1.4"
     */
    public static void request(Object tag, Map<String, String> params, String api, String token, String version,
                               final RequestCallback<String> callback) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("api", api);
        envelope.put("version", version);
        envelope.put("token", token);
        envelope.put("params", params != null ? params : new HashMap<String, String>());
        Request request = new Request.Builder()
                .url(serverUrl().resolve("api"))
                .tag(tag)
                .post(RequestBody.create(JSON, GSON.toJson(envelope)))
                .build();

        final Call call = CLIENT.newCall(request);
        runOnMainThread(call, callback::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("request " + api + " failed: " + e);
                runOnMainThread(call, () -> {
                    callback.onError(new ReqError(MSG_NETWORK, CODE_NETWORK));
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Answer answer = readAnswer(response);
                runOnMainThread(call, () -> {
                    if (answer.code == 0) {
                        callback.onSuccess(answer.data, answer.msg);
                    } else {
                        callback.onError(new ReqError(answer.msg, answer.code));
                    }
                    callback.onFinish();
                });
            }
        });
    }

    /**
     * Sends a file with its params (e.g. the token) as a multipart form; the file's part is named
     * fileKey. The answer's data (JSON carrying fileId and url) reaches onSuccess.
     */
    public static void upload(Object tag, Map<String, String> params, String fileKey, final File file,
                              final UploadCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                }
            }
        }
        final Call[] self = new Call[1];
        RequestBody fileBody = new ProgressRequestBody(RequestBody.create(OCTET_STREAM, file),
                (current, total, speed) -> runOnMainThread(self[0],
                        () -> callback.onProgress(current, total, speed, file.getName())));
        body.addFormDataPart(fileKey, file.getName(), fileBody);
        Request request = new Request.Builder()
                .url(serverUrl().resolve("upload"))
                .tag(tag)
                .post(body.build())
                .build();

        final Call call = CLIENT.newCall(request);
        self[0] = call;
        runOnMainThread(call, callback::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("upload " + file + " failed: " + e);
                runOnMainThread(call, () -> {
                    callback.onFailure(MSG_NETWORK);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final Answer answer = readAnswer(response);
                runOnMainThread(call, () -> {
                    if (answer.code == 0) {
                        callback.onSuccess(answer.data);
                    } else {
                        callback.onFailure(answer.msg);
                    }
                    callback.onFinish();
                });
            }
        });
    }

    /**
     * Fetches url into the app's download folder (external files dir, "Download"), under the
     * url's last path segment, and hands the saved file to onSuccess.
     */
    public static void download(String url, final DownloadCallback callback) {
        final HttpUrl httpUrl = url != null ? HttpUrl.parse(url) : null;
        if (httpUrl == null) {
            runOnMainThread(null, () -> {
                callback.onStart();
                callback.onFailure("下载地址无效");
                callback.onFinish();
            });
            return;
        }
        List<String> segments = httpUrl.pathSegments();
        String name = new File(segments.get(segments.size() - 1)).getName();
        File dir = MoonBoxApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        final File target = new File(dir, name.isEmpty() || name.equals(".") || name.equals("..") ? "download" : name);

        final Call call = CLIENT.newCall(new Request.Builder().url(httpUrl).get().build());
        runOnMainThread(call, callback::onStart);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("download " + url + " failed: " + e);
                runOnMainThread(call, () -> {
                    callback.onFailure(MSG_NETWORK);
                    callback.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                String failure = null;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        failure = "下载失败(" + response.code() + ")";
                    } else {
                        saveTo(body, target, (current, total, speed) -> runOnMainThread(call,
                                () -> callback.onProgress(current, total)));
                    }
                } catch (IOException e) {
                    LogUtils.e("download " + url + " failed: " + e);
                    failure = MSG_NETWORK;
                }
                final String message = failure;
                runOnMainThread(call, () -> {
                    if (message == null) {
                        callback.onSuccess(target);
                    } else {
                        callback.onFailure(message);
                    }
                    callback.onFinish();
                });
            }
        });
    }

    /**
     * Drops the pending calls made with this tag; they report nothing more.
     */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static HttpUrl serverUrl() {
        return HttpUrl.get(MoonBoxApplication.getInstance().getString(R.string.server_url));
    }

    /**
     * Runs r on the main thread (at once when already there), unless call has been cancelled by
     * then.
     */
    private static void runOnMainThread(final Call call, final Runnable r) {
        Runnable guarded = () -> {
            if (call == null || !call.isCanceled()) {
                r.run();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            guarded.run();
        } else {
            new Handler(Looper.getMainLooper()).post(guarded);
        }
    }

    /** The envelope of an answer, or a local error when there is none to read. */
    private static final class Answer {
        int code;
        String msg;
        String data;
    }

    private static Answer readAnswer(Response response) {
        Answer answer = new Answer();
        try (ResponseBody body = response.body()) {
            String text = body.string();
            if (!response.isSuccessful()) {
                LogUtils.e(response.request().url() + " answered HTTP " + response.code() + ": " + text);
                answer.code = response.code();
                answer.msg = "服务器繁忙，请稍后重试(" + response.code() + ")";
                return answer;
            }
            JsonObject envelope = GSON.fromJson(text, JsonObject.class);
            answer.code = envelope.get("code").getAsInt();
            JsonElement msg = envelope.get("msg");
            answer.msg = msg == null || msg.isJsonNull() ? "" : msg.getAsString();
            JsonElement data = envelope.get("data");
            if (data == null || data.isJsonNull()) {
                answer.data = null;
            } else if (data.isJsonPrimitive() && data.getAsJsonPrimitive().isString()) {
                answer.data = data.getAsString();
            } else {
                answer.data = data.toString();
            }
        } catch (IOException | RuntimeException e) {
            LogUtils.e(response.request().url() + " answer unreadable: " + e);
            answer.code = CODE_NETWORK;
            answer.msg = MSG_NETWORK;
        }
        return answer;
    }

    private interface ProgressListener {
        void onProgress(long current, long total, long speed);
    }

    /** Reports progress at most every PROGRESS_INTERVAL_MS, and once at the end. */
    private static final class ProgressMeter {
        private final ProgressListener listener;
        private final long total;
        private final long startMs = System.currentTimeMillis();
        private long current;
        private long lastReportMs;

        ProgressMeter(long total, ProgressListener listener) {
            this.total = total;
            this.listener = listener;
        }

        void add(long count) {
            current += count;
            long now = System.currentTimeMillis();
            if (current == total || now - lastReportMs >= PROGRESS_INTERVAL_MS) {
                lastReportMs = now;
                listener.onProgress(current, total, current * 1000 / Math.max(1, now - startMs));
            }
        }
    }

    private static void saveTo(ResponseBody body, File target, ProgressListener listener) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        ProgressMeter meter = new ProgressMeter(body.contentLength(), listener);
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                meter.add(n);
            }
        }
    }

    /** A request body that reports how much of it has been written. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final ProgressListener listener;

        ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final ProgressMeter meter = new ProgressMeter(contentLength(), listener);
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    meter.add(byteCount);
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
