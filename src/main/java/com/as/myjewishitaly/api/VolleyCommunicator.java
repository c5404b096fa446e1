/*
 * Collects string parameters, then sends them either as a query string on a GET or as a flat JSON
 * object in a POST body, always on the single queue MyApplication holds. Volley delivers the reply
 * on the main thread to onResponse or onError, which turn it into the listener's callbacks.
 * onFinish follows every outcome, so callers can put cleanup there.
 */
package com.as.myjewishitaly.api;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.as.myjewishitaly.MyApplication;
import com.as.myjewishitaly.api.request.GetRequest;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the shop server on MyApplication's queue and reports the outcome to the
 * listener: onSuccessResponse, onErrorResponse or onNetworkErrorResponse, then onFinish.
 */
public class VolleyCommunicator {
    public interface VolleyResponseListener {
        void onSuccessResponse(String result);

        void onErrorResponse(String result);

        void onNetworkErrorResponse(VolleyError error);

        void onFinish();
    }

    private final String url;
    private final VolleyResponseListener listener;
    /**
     * LinkedHashMap keeps insertion order, so parameters appear in the URL or JSON in the order
     * they were added; a repeated key overwrites the earlier value.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public VolleyCommunicator(String url, VolleyResponseListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void sendGETRequest() {
        StringBuilder query = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The first parameter gets '?' unless the URL already has one, and the rest get '&'.
            // For example, url ".../menu" with category_id=7 then lang=it becomes
            // ".../menu?category_id=7&lang=it".
            query.append(query.indexOf("?") < 0 ? '?' : '&').append(Uri.encode(param.getKey()))
                    .append('=').append(Uri.encode(param.getValue()));
        }
        send(new GetRequest(query.toString(), null, null, this::onResponse, this::onError));
    }

    public void sendPostRequest() throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            json.put(param.getKey(), param.getValue());
        }
        // The body is encoded once here and returned unchanged on each getBody call.
        final byte[] body = json.toString().getBytes("UTF-8");
        send(new StringRequest(Request.Method.POST, url, this::onResponse, this::onError) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body;
            }
        });
    }

    private void send(Request<String> request) {
        MyApplication.get().getRequestQueue().add(request);
    }

    private void onResponse(String response) {
        listener.onSuccessResponse(response);
        listener.onFinish();
    }

    private void onError(VolleyError error) {
        // A networkResponse means the server answered with an error status, and its body goes to
        // onErrorResponse. Without one, as on a timeout or no connection, the VolleyError itself
        // goes to onNetworkErrorResponse.
        if (error.networkResponse != null) {
            listener.onErrorResponse(new String(error.networkResponse.data));
        } else {
            listener.onNetworkErrorResponse(error);
        }
        listener.onFinish();
    }
}
