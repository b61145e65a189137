package app.codec;

/**
 * Stand-in for the SDK's hidden-string decoder: it returns its argument as it is. The hidden
 * strings stay hidden; each key constant holds its own name as a placeholder.
 */
public class StringDecoder {

    /**
     * A null key gives null back.
     */
    public static String decode(String key) {
        return key;
    }
}
