/*
 * Stand-in for Netroid's NoConnectionError: the server could not be reached or the transfer broke.
 */
package com.android.volley;

public class NoConnectionError extends NetroidError {

    public NoConnectionError(Exception cause) {
        super(String.valueOf(cause), null);
    }
}
