/*
 * Adds headers to a Volley GET request that returns the response body as a String. getHeaders
 * starts from Volley's default headers, adds the caller's map, then sets Content-Type, so later
 * entries replace earlier ones with the same key.
 */
package com.as.myjewishitaly.api.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class GetRequest extends StringRequest {

    String content_type;
    Map<String, String> headers;

    public GetRequest(String url, Map<String, String> headers ,String content_type, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
        this.headers = headers;
        this.content_type = content_type;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> h = super.getHeaders();
        // Volley's default returns an immutable empty map, so put calls on it would throw
        // UnsupportedOperationException; a fresh HashMap is used instead.
        if (null == h || h.equals(Collections.emptyMap())) {
            h = new HashMap<String, String>();
        }
        if (headers != null && !headers.equals(Collections.emptyMap())) {
            h.putAll(headers);
        }
        // Content-Type is written last, so it overrides a Content-Type in the caller's map; for
        // example {"Content-Type":"text/plain"} plus "application/json" sends application/json.
        if (content_type != null) {
            h.put("Content-Type", content_type);
        }
        return h;
    }
}
