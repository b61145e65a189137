package app.bridge;

/**
 * Gives POST results the same shape as GET: requestTag, code and data.
 */
class HttpPostCallback extends HttpGetCallback {

    HttpPostCallback(JsBridge bridge, String callback, String requestTag) {
        super(bridge, callback, requestTag);
    }
}
