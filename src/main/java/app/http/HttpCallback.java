package app.http;

/**
 * The outcome of an HttpClient request, on the main thread.
 */
public interface HttpCallback {
    /**
     * @param code the HTTP status, or -1 when the request failed
     * @param body the response body, or the failure's message
     */
    void onResult(int code, String body);
}
