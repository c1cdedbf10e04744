/*
 * Stand-in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: the calls the app
 * makes, done for real on the OkHttp client that the OSS SDK brings.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
