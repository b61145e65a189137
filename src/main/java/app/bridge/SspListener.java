package app.bridge;

import com.velderio.ssp.base.bean.ShareData;

/**
 * Handed in by the host app: receives what the page asks to share.
 */
public interface SspListener {
    /**
     * Called once per share for every time this listener was added.
     */
    void onShare(ShareData shareData);
}
