package app.bridge;

/**
 * Gives upload results the same shape as GET: requestTag, code and data.
 */
class UploadCallback extends HttpGetCallback {

    UploadCallback(JsBridge bridge, String callback, String requestTag) {
        super(bridge, callback, requestTag);
    }
}
