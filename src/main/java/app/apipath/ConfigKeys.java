package app.apipath;

/**
 * Keys of hidden settings, read through StringDecoder. Each holds its own name as a placeholder.
 */
public class ConfigKeys {
    /**
     * Each value is the key that StringDecoder.decode receives, so changing it changes the decoded
     * result.
     */
    public static final String PREFIX_C_KEY = "PREFIX_C_KEY";
    public static final String PATH_M_KEY = "PATH_M_KEY";
    /**
     * Resource id name of the web page's content frame (see layout ssp_web_page).
     */
    public static final String FRAME_ID_KEY = "FRAME_ID_KEY";
}
