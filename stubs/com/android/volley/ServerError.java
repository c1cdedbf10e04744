/*
 * Stand-in for Netroid's ServerError: the server answered with a status outside 2xx.
 */
package com.android.volley;

public class ServerError extends NetroidError {

    public ServerError(NetworkResponse response) {
        super("HTTP " + response.statusCode, response);
    }
}
