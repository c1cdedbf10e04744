/*
 * Stand-in for Netroid's error: why a request failed, with the HTTP answer when there was one.
 */
package com.android.volley;

public class NetroidError extends Exception {

    public final NetworkResponse networkResponse;

    public NetroidError(String message, NetworkResponse networkResponse) {
        super(message);
        this.networkResponse = networkResponse;
    }
}
