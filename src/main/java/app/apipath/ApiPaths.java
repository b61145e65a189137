package app.apipath;

import app.codec.StringDecoder;

/**
 * Endpoint paths decoded once at class load. Static fields initialize in declaration order, so
 * PREFIX, PREFIX_B and PREFIX_C must stay above every path that concatenates them.
 */
public class ApiPaths {

    public static final String PREFIX = StringDecoder.decode(StringKeys.PREFIX_KEY);
    public static final String PREFIX_B = StringDecoder.decode(StringKeys.PREFIX_B_KEY);
    public static final String PREFIX_C = StringDecoder.decode(ConfigKeys.PREFIX_C_KEY);


    /**
     * PATH_D to PATH_I and PATH_N sit under PREFIX, PATH_J to PATH_L under PREFIX_B, and PATH_M
     * under PREFIX_C.
     */
    public static final String PATH_D = PREFIX + StringDecoder.decode(StringKeys.PATH_D_KEY);


    public static final String PATH_E = PREFIX + StringDecoder.decode(StringKeys.PATH_E_KEY);


    public static final String PATH_F = PREFIX + StringDecoder.decode(StringKeys.PATH_F_KEY);


    public static final String PATH_G = PREFIX + StringDecoder.decode(StringKeys.PATH_G_KEY);


    public static final String PATH_H = PREFIX + StringDecoder.decode(StringKeys.PATH_H_KEY);


    public static final String PATH_I = PREFIX + StringDecoder.decode(StringKeys.PATH_I_KEY);


    public static final String PATH_J = PREFIX_B + StringDecoder.decode(StringKeys.PATH_J_KEY);


    public static final String PATH_K = PREFIX_B + StringDecoder.decode(StringKeys.PATH_K_KEY);


    public static final String PATH_L = PREFIX_B + StringDecoder.decode(StringKeys.PATH_L_KEY);


    public static final String PATH_M = PREFIX_C + StringDecoder.decode(ConfigKeys.PATH_M_KEY);


    public static final String PATH_N = PREFIX + StringDecoder.decode(StringKeys.PATH_N_KEY);


}
