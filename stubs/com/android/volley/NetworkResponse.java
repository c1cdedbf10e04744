/*
 * Stand-in for Netroid's NetworkResponse: the HTTP status of a failed answer.
 */
package com.android.volley;

public class NetworkResponse {

    public final int statusCode;

    public NetworkResponse(int statusCode) {
        this.statusCode = statusCode;
    }
}
