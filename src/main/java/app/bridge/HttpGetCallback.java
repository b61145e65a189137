package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpCallback;

/**
 * Calls the page's callback(resp) with the request tag, the status code and the body.
 */
class HttpGetCallback implements HttpCallback {
    final JsBridge bridge;
    final String callback;
    final String requestTag;

    HttpGetCallback(JsBridge bridge, String callback, String requestTag) {
        this.bridge = bridge;
        this.callback = callback;
        this.requestTag = requestTag;
    }

    @Override
    public void onResult(int code, String body) {
        // The body goes in as a JSON string value, so quotes and newlines inside it are escaped.
        JSONObject resp = new JSONObject();
        try {
            resp.put("requestTag", requestTag);
            resp.put("code", code);
            resp.put("data", body);
        } catch (JSONException e) {
            // the values are plain strings and numbers
        }
        // resp prints as a JSON object literal, so the page sees callback({...}). The callback
        // name is inserted as given.
        bridge.excJs(callback + "(" + resp + ")");
    }
}
