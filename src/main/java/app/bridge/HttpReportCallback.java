package app.bridge;

import com.velderio.ssp.base.tools.LogUtils;

import app.http.HttpCallback;

/**
 * Logs the outcome of a page's report.
 */
class HttpReportCallback implements HttpCallback {
    final JsBridge bridge;
    final String errMsg;
    final String identifier;
    final int responseCode;

    HttpReportCallback(JsBridge bridge, String errMsg, String identifier, int responseCode) {
        this.bridge = bridge;
        this.errMsg = errMsg;
        this.identifier = identifier;
        this.responseCode = responseCode;
    }

    /**
     * code is this report request's own status; responseCode is the value the page reported.
     */
    @Override
    public void onResult(int code, String body) {
        String report = "httpReport " + identifier + " responseCode=" + responseCode + " errMsg=" + errMsg;
        // Any 2xx status counts as sent; -1 means the request itself failed.
        if (code >= 200 && code < 300) {
            LogUtils.info(report + " sent");
        } else {
            LogUtils.error(report + " failed: " + code + " " + body);
        }
    }
}
