package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import org.json.JSONObject;

/**
 * Plain stand-in for the Facebook SDK's GraphRequest (not the real SDK). Only the "me" request
 * exists. It sends nothing: executeAsync answers the object a test set with setMeResponseForTest,
 * or null (a failed request) when no test object is set or the request has no token.
 */
public final class GraphRequest {
    private static JSONObject meResponseForTest;

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Test setter: later "me" requests made with a token answer this object; null makes them
     * fail again. It stays set until a test changes it.
     */
    public static void setMeResponseForTest(JSONObject object) {
        meResponseForTest = object;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /**
     * Parameters are kept but ignored, so the answer never depends on the fields asked for.
     */
    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * The callback runs at once when called on the main thread, otherwise it is posted there.
     */
    public void executeAsync() {
        final JSONObject object = accessToken != null ? meResponseForTest : null;
        if (callback == null) {
            return;
        }
        Runnable answer = () -> callback.onCompleted(object, new GraphResponse(object));
        if (Looper.myLooper() == Looper.getMainLooper()) {
            answer.run();
        } else {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
