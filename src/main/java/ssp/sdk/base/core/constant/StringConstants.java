package ssp.sdk.base.core.constant;

import android.os.Environment;

/**
 * Keys of hidden strings, read through StringDecoder. Each holds its own name as a placeholder;
 * ROOT_DIR is not hidden.
 */
public class StringConstants {
    /**
     * External storage root directory.
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String PREF_FILE_NAME = "PREF_FILE_NAME";
    public static final String USER_AGENT_KEY = "USER_AGENT_KEY";
    public static final String ENCODED_ID_KEY = "ENCODED_ID_KEY";
    public static final String LEGACY_KEY = "LEGACY_KEY";
    public static final String PENDING_KEY = "PENDING_KEY";
    public static final String STORED_FLAG_KEY = "STORED_FLAG_KEY";
    public static final String STORED_TOKEN_KEY = "STORED_TOKEN_KEY";
    public static final String SESSION_ID_KEY = "SESSION_ID_KEY";
    public static final String STORED_STRING_KEY = "STORED_STRING_KEY";
    public static final String CONFIG_KEY = "CONFIG_KEY";
    public static final String STORED_SETTING_KEY = "STORED_SETTING_KEY";
    public static final String CHANNEL_KEY = "CHANNEL_KEY";
    public static final String SWITCH_KEY = "SWITCH_KEY";
    public static final String ID_FILE_NAME = "ID_FILE_NAME";
    public static final String ID_CLASS_NAME = "ID_CLASS_NAME";
    public static final String ID_METHOD_NAME = "ID_METHOD_NAME";
}
