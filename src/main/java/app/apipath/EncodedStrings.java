package app.apipath;

/**
 * Keys of the download helper's hidden strings, read through StringDecoder. Each holds its own
 * name as a placeholder.
 */
public class EncodedStrings {
    /**
     * Each value is the key StringDecoder.decode receives. Changing one changes what decode
     * returns for that entry, so keep the values distinct.
     */
    public static final String DOWNLOAD_DIR = "DOWNLOAD_DIR";
    public static final String DOWNLOADS_CONTENT_URI = "DOWNLOADS_CONTENT_URI";
    public static final String CONTEXT_NULL = "CONTEXT_NULL";
    public static final String DOWNLOAD_MANAGER_DISABLED = "DOWNLOAD_MANAGER_DISABLED";
    public static final String DOWNLOAD_URL_EMPTY = "DOWNLOAD_URL_EMPTY";
    public static final String DOWNLOAD_SERVICE_NULL = "DOWNLOAD_SERVICE_NULL";
}
