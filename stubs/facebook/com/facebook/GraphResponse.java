// Stand-in for Facebook SDK GraphResponse (sign-in service not rebuilt).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;

    GraphResponse(JSONObject json) { this.json = json; }

    public JSONObject getJSONObject() { return json; }

    @Override public String toString() { return "{Response: " + json + "}"; }
}
