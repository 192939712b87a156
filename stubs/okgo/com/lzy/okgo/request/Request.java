// Stand-in for OkGo's request base: collects tag, headers and params, then runs the call over OkHttp.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request<T, R>> {
    private final String url;
    private Object tag;
    private final Headers.Builder headers = new Headers.Builder();
    /** {key, String or File} in the order given; null values are not sent. */
    protected final List<Object[]> params = new ArrayList<>();

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(String key, String value) {
        if (value != null) headers.set(key, value);
        return self();
    }

    public R params(String key, String value) {
        if (value != null) params.add(new Object[]{key, value});
        return self();
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(String key, File file) {
        if (file != null) params.add(new Object[]{key, file});
        return self();
    }

    /** The url with the text params added to its query. */
    protected HttpUrl queryUrl(HttpUrl url) {
        HttpUrl.Builder b = url.newBuilder();
        for (Object[] p : params) {
            if (p[1] instanceof String) b.addQueryParameter((String) p[0], (String) p[1]);
        }
        return b.build();
    }

    /** Sets url, method and body. */
    protected abstract okhttp3.Request.Builder newRequest(HttpUrl url);

    public void execute(final StringCallback callback) {
        final Call call;
        try {
            HttpUrl parsed = HttpUrl.get(url);
            call = OkGo.getInstance().getOkHttpClient().newCall(
                    newRequest(parsed).headers(headers.build()).tag(tag).build());
        } catch (RuntimeException e) {
            deliver(null, callback, new Response<String>(null, -1, e), false);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(c, callback, new Response<String>(null, -1, e), false);
            }

            @Override
            public void onResponse(Call c, okhttp3.Response r) {
                try {
                    String body = r.body() == null ? "" : r.body().string();
                    if (r.isSuccessful()) {
                        deliver(c, callback, new Response<>(body, r.code(), null), true);
                    } else {
                        deliver(c, callback, new Response<String>(null, r.code(),
                                new IOException("HTTP " + r.code())), false);
                    }
                } catch (IOException e) {
                    deliver(c, callback, new Response<String>(null, r.code(), e), false);
                } finally {
                    r.close();
                }
            }
        });
    }

    private static void deliver(final Call call, final StringCallback callback,
                                final Response<String> response, final boolean ok) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                // This stub runs only onSuccess or onError. OkGo also calls the callback's onStart
                // before the call and onFinish after it.
                if (ok) callback.onSuccess(response);
                else callback.onError(response);
            }
        });
    }
}
