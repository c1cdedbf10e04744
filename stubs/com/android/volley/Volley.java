/*
 * Stand-in for the Netroid HTTP library that the app bundles renamed as com.android.volley (not
 * Google Volley): the factory of the request queue.
 */
package com.android.volley;

import android.content.Context;

public class Volley {

    /**
     * Makes a queue that runs requests over HttpURLConnection. The fork's second argument is its
     * disk cache; the app passes null and this stand-in caches nothing.
     */
    public static RequestQueue newRequestQueue(Context context, Object cache) {
        return new RequestQueue();
    }
}
