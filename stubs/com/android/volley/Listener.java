/*
 * Stand-in for Netroid's Listener: the callbacks of one request, all run on the main looper.
 */
package com.android.volley;

public abstract class Listener<T> {

    public abstract void onSuccess(T response);

    public void onError(NetroidError error) {
    }

    public void onPreExecute() {
    }

    public void onFinish() {
    }

    /** Bytes received so far and the whole length (-1 when the server does not say). */
    public void onProgressChange(long downloadedSize, long totalSize) {
    }
}
