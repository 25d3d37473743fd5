package com.facebook;

import org.json.JSONObject;

/**
 * Plain stand-in for the Facebook SDK's GraphResponse (not the real SDK): it only carries the
 * answered object, null when the request failed.
 */
public final class GraphResponse {
    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
