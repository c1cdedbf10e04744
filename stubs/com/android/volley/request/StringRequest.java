/*
 * Stand-in for Netroid's StringRequest: the answer's body as UTF-8 text.
 */
package com.android.volley.request;

import com.android.volley.Listener;
import com.android.volley.Request;

import java.io.IOException;
import java.io.InputStream;

public class StringRequest extends Request<String> {

    public StringRequest(int method, String url, Listener<String> listener) {
        super(method, url, listener);
    }

    @Override
    protected String parse(InputStream in, long length) throws IOException {
        return readText(in, length);
    }
}
