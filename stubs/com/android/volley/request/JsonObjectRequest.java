/*
 * Stand-in for Netroid's JsonObjectRequest: sends a JSON object (or no body when null) and reads
 * the answer as a JSON object.
 */
package com.android.volley.request;

import com.android.volley.Listener;
import com.android.volley.NetroidError;
import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class JsonObjectRequest extends Request<JSONObject> {

    public JsonObjectRequest(int method, String url, JSONObject json, Listener<JSONObject> listener) {
        super(method, url, listener);
        if (json != null) {
            body = json.toString().getBytes(StandardCharsets.UTF_8);
            addHeader("Content-Type", "application/json; charset=utf-8");
        }
    }

    @Override
    protected JSONObject parse(InputStream in, long length) throws IOException, NetroidError {
        try {
            return new JSONObject(readText(in, length));
        } catch (JSONException e) {
            throw new NetroidError(e.getMessage(), null);
        }
    }
}
