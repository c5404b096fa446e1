// Stand-in for Facebook SDK GraphRequest (sign-in service not rebuilt).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.facebook.login.LoginManager;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle params;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token; this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) { params = parameters; }

    /**
     * Unlike the SDK, which calls the Graph API, this answers from LoginManager's test account and
     * gives a null object, not an error, when account and token differ.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject out = me();
            if (callback != null) callback.onCompleted(out, new GraphResponse(out));
        });
    }

    private JSONObject me() {
        JSONObject acct = LoginManager.getTestAccount();
        if (acct == null || token == null || !acct.optString("id").equals(token.userId)) return null;
        String f = params == null ? null : params.getString("fields");
        JSONObject out = new JSONObject();
        try {
            for (String k : (f == null ? "id,email,first_name,last_name" : f).split(","))
                out.put(k.trim(), acct.opt(k.trim()));
        } catch (JSONException e) { throw new FacebookException(); }
        return out;
    }
}
