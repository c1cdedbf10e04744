/*
 * Stand-in for Netroid's TimeoutError: no answer within the retry policy's timeouts.
 */
package com.android.volley;

public class TimeoutError extends NetroidError {

    public TimeoutError() {
        super("timeout", null);
    }
}
