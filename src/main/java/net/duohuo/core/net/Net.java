/*
 * Builds a request from the chained settings, sends it on a ThreadWorker thread and hands the
 * answer to a Task on the main thread. get and post turn the parameters into a query or form, and
 * download streams the body to a file; all three go through request, which adds headers and lets
 * the bound NetInterceptor change the request, and call, which may try once more. send can first
 * replay the cached JSON of an earlier successful answer, then parses the network answer into a
 * Result; deliver and failed dismiss the progress dialog, show the toast and call the task.
 */
package net.duohuo.core.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import net.duohuo.core.Const;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.net.cache.CachePolicy;
import net.duohuo.core.thread.ThreadWorker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request to a server over the app's OkHttpClient: form parameters, headers, an optional progress
 * dialog and error toast, and an optional cache of the last good answer.
 */
public class Net {
    /**
     * The one setting that points the app at another server: when this system property holds a base url
     * (http://127.0.0.1:8080), requests for the app's server hosts (*.example) go there with the same path
     * (a doubled slash read as one, as the app's server reads it).
     */
    public static final String SERVER_PROPERTY = "magapp.server";

    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean showProgress = true;
    private boolean showToast = true;
    private CachePolicy cachePolicy;

    private Net(String url) {
        this.url = url;
    }

    public static Net url(String url) {
        return new Net(url);
    }

    /** The address a request for url really goes to (see SERVER_PROPERTY). */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl parsed = HttpUrl.parse(url);
        if (TextUtils.isEmpty(server) || parsed == null || !parsed.host().endsWith(".example")) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(server);
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                .encodedPath(parsed.encodedPath().replaceAll("/{2,}", "/")).build().toString();
    }

    public Net param(String key, Object value) {
        // Null values are dropped, here and through setParams; a repeated key replaces the value
        // but keeps its first position in the order sent.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public Net setParams(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            param(entry.getKey(), entry.getValue());
        }
        return this;
    }

    public Net header(String key, String value) {
        // The same key again replaces the value; headers are not part of the cache key.
        headers.put(key, value);
        return this;
    }

    public Net showProgress(boolean show) {
        showProgress = show;
        return this;
    }

    public Net showToast(boolean show) {
        showToast = show;
        return this;
    }

    /** Answers from the cached copy first (Result.cache true), then from the network. */
    public Net cache() {
        return cache(CachePolicy.POLICY_CACHE_AND_NET);
    }

    public Net cache(CachePolicy policy) {
        cachePolicy = policy;
        return this;
    }

    public void get(Task task) {
        // Values go through String.valueOf, so 3 becomes "3" and true becomes "true".
        HttpUrl.Builder builder = HttpUrl.parse(serverUrl(url)).newBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(new Request.Builder().url(builder.build()), task);
    }

    public void post(Task task) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            form.add(entry.getKey(), String.valueOf(entry.getValue()));
        }
        send(new Request.Builder().url(serverUrl(url)).post(form.build()), task);
    }

    /** Saves the answer's body to filePath and hands the file to the task. */
    public void download(final String filePath, final Task<File> task) {
        final Request request = request(new Request.Builder().url(serverUrl(url)));
        ThreadWorker.executeRunnable(new Runnable() {
            @Override
            public void run() {
                final File file = new File(filePath);
                try (Response response = call(request)) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    ThreadWorker.runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            task.onResult(file);
                        }
                    });
                } catch (IOException e) {
                    // Any failure, including a non-2xx code, ends in onError with no progress
                    // dialog, since download never shows one; Task.result is not set here.
                    failed(task, null);
                }
            }
        });
    }

    private Request request(Request.Builder builder) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        // Headers go on before the interceptor so it sees them and may override them.
        return Ioc.get(NetInterceptor.class).intercept(builder.build());
    }

    private Response call(Request request) throws IOException {
        OkHttpClient client = Ioc.get(OkHttpClient.class);
        try {
            return client.newCall(request).execute();
        } catch (IOException e) {
            // The second try is made only for an IOException, never for an HTTP error code, and
            // its own failure propagates.
            if (!Const.net_error_try) {
                throw e;
            }
            return client.newCall(request).execute();
        }
    }

    private String cacheKey() {
        // TreeMap sorts the keys so parameter order does not matter: url u with b=2 then a=1 gives
        // u{a=1, b=2}.
        return url + new TreeMap<>(params);
    }

    private SharedPreferences cacheStore() {
        return Ioc.getApplicationContext().getSharedPreferences("net_cache", Context.MODE_PRIVATE);
    }

    private void send(Request.Builder builder, final Task task) {
        final Request request = request(builder);
        // The dialog is made and shown on the calling thread, before the work moves to the worker.
        final ProgressDialog progress = showProgressDialog();
        ThreadWorker.executeRunnable(new Runnable() {
            @Override
            public void run() {
                if (cachePolicy == CachePolicy.POLICY_CACHE_AND_NET) {
                    String cached = cacheStore().getString(cacheKey(), null);
                    if (cached != null) {
                        Result result = new Result(JSON.parseObject(cached));
                        result.cache = true;
                        // The cached answer is delivered without the dialog so it stays up until
                        // the network answer; a task can therefore get onResult twice, first with
                        // result.cache true.
                        deliver(task, result, null);
                    }
                }
                try (Response response = call(request)) {
                    String body = response.body().string();
                    JSONObject json = JSON.parseObject(body);
                    // An empty body parses to null; a body that is not JSON throws a
                    // RuntimeException, and both end in failed.
                    if (json == null) {
                        throw new IOException("HTTP " + response.code() + " without an answer");
                    }
                    Result result = new Result(json);
                    // Any set policy stores a successful body, but only POLICY_CACHE_AND_NET reads
                    // it back, so the cache only ever holds answers whose success was true.
                    if (cachePolicy != null && result.success()) {
                        cacheStore().edit().putString(cacheKey(), body).apply();
                    }
                    deliver(task, result, progress);
                } catch (IOException | RuntimeException e) {
                    failed(task, progress);
                }
            }
        });
    }

    private void deliver(final Task task, final Result result, final ProgressDialog progress) {
        task.result = result;
        // buildResult runs on the worker thread, so heavy parsing belongs there; task.result is
        // set before it so getResult works inside it.
        final Object built = task.buildResult(result);
        ThreadWorker.runOnUi(new Runnable() {
            @Override
            public void run() {
                dismiss(progress);
                // Set again on the main thread because a later delivery of the same task, the
                // network one after the cached one, may already have overwritten it in the
                // background.
                task.result = result;
                // The server's own msg is toasted only for a network answer whose success is false
                // and whose msg is not empty.
                if (showToast && !result.success() && !result.cache && !TextUtils.isEmpty(result.msg())) {
                    Ioc.get(IDialog.class).showToastShort(Ioc.getApplicationContext(), result.msg());
                }
                task.onResult(built);
            }
        });
    }

    private void failed(final Task task, final ProgressDialog progress) {
        ThreadWorker.runOnUi(new Runnable() {
            @Override
            public void run() {
                dismiss(progress);
                if (showToast) {
                    // The fixed network-error text is shown for every failure, whatever its cause.
                    Ioc.get(IDialog.class).showToastShort(Ioc.getApplicationContext(), "网络不给力，请稍后再试");
                }
                task.onError();
            }
        });
    }

    private ProgressDialog showProgressDialog() {
        Activity activity = Ioc.getCurrentActivity();
        // A null dialog is allowed everywhere, as dismiss checks for it.
        if (!showProgress || activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.show();
        return dialog;
    }

    private static void dismiss(ProgressDialog progress) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }
}
