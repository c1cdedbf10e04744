/*
 * Stand-in for Netroid's retry policy: the timeout of one try, and how many more tries a timeout
 * allows, each with the timeout grown by the backoff factor.
 */
package com.android.volley;

public class DefaultRetryPolicy {

    int timeoutMs;
    private final int maxRetries;
    private final float backoff;
    private int retries;

    public DefaultRetryPolicy(int timeoutMs, int maxRetries, float backoff) {
        this.timeoutMs = timeoutMs;
        this.maxRetries = maxRetries;
        this.backoff = backoff;
    }

    /** Whether another try is allowed; if so the timeout grows for it. */
    boolean retry() {
        timeoutMs += (int) (timeoutMs * backoff);
        return retries++ < maxRetries;
    }
}
