/*
 * Stand-in for OkGo's POST request: a JSON body sent with OkHttp, the answer handed to the
 * callback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private String json = "";

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    public void execute(final StringCallback callback) {
        Request request = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json)).build();
        final Handler main = new Handler(Looper.getMainLooper());
        // Sent once, with none of the retries, caching or common headers and parameters that OkGo
        // can add to a request.
        OkGo.CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Response<String> response = new Response<>(-1, null);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(response);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final okhttp3.Response raw) {
                final Response<String> response;
                try {
                    response = new Response<>(raw.code(), raw.body().string());
                } catch (IOException e) {
                    // The body broke off: the same error as a failed call.
                    onFailure(call, e);
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (raw.isSuccessful()) {
                            callback.onSuccess(response);
                        } else {
                            callback.onError(response);
                        }
                    }
                });
            }
        });
    }
}
