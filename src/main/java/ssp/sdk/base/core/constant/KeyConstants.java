package ssp.sdk.base.core.constant;

/**
 * Keys of hidden strings, read through StringDecoder. Each holds its own name as a placeholder.
 */
public class KeyConstants {
    public static final String CACHED_UA_KEY = "CACHED_UA_KEY";
    public static final String PRIVACY_KEY = "PRIVACY_KEY";
    public static final String DEFAULT_APP_KEY = "DEFAULT_APP_KEY";
}
