package app.apipath;

/**
 * Keys of hidden strings, read through StringDecoder. Each holds its own name as a placeholder.
 */
public class StringKeys {
    /**
     * Each value is the key handed to StringDecoder.decode. Two constants with the same value
     * would decode to the same string, so every value must stay unique.
     */
    public static final String PREFIX_KEY = "PREFIX_KEY";
    public static final String PREFIX_B_KEY = "PREFIX_B_KEY";
    public static final String PATH_D_KEY = "PATH_D_KEY";
    public static final String PATH_E_KEY = "PATH_E_KEY";
    public static final String PATH_F_KEY = "PATH_F_KEY";
    public static final String PATH_G_KEY = "PATH_G_KEY";
    public static final String PATH_H_KEY = "PATH_H_KEY";
    public static final String PATH_I_KEY = "PATH_I_KEY";
    public static final String PATH_J_KEY = "PATH_J_KEY";
    public static final String PATH_K_KEY = "PATH_K_KEY";
    public static final String PATH_L_KEY = "PATH_L_KEY";
    public static final String PATH_N_KEY = "PATH_N_KEY";
    public static final String ERROR_START_ACTIVITY = "ERROR_START_ACTIVITY";
    public static final String ERROR_INSTALL_DP = "ERROR_INSTALL_DP";
    public static final String ERROR_INSTALL_PKG = "ERROR_INSTALL_PKG";
    public static final String DEEP_LINK_OPEN_LOG = "DEEP_LINK_OPEN_LOG";
    public static final String APP_NOT_INSTALLED_LOG = "APP_NOT_INSTALLED_LOG";
    public static final String DEEP_LINK_ERROR_LOG = "DEEP_LINK_ERROR_LOG";
}
