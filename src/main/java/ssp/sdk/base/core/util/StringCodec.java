package ssp.sdk.base.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encoding of stored data (config JSON in preferences and the id file): Base64 of UTF-8.
 */
public class StringCodec {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * A value that fails to decode gives "".
     */
    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
