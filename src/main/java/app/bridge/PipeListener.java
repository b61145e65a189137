package app.bridge;

/**
 * Handed in by the host app: receives the page's pipe(action, data) calls.
 */
public interface PipeListener {
    /**
     * Set through SspConfig.setPipeListener; only one listener is held at a time.
     */
    void pipe(String action, String data);
}
