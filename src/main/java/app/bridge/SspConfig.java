package app.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Values that the host app sets for its pages.
 */
public class SspConfig {

    private static String uid;
    private static String tuid;
    private static String nick;
    private static String customData;
    /**
     * Starts non-null so flags can be read before the host sets anything. setExtData(null) makes
     * getExtData return null.
     */
    private static ExtData extData = new ExtData();
    private static PipeListener pipeListener;
    private static final List<SspListener> sspListenerList = new ArrayList<>();

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        SspConfig.uid = uid;
    }

    public static String getTuid() {
        return tuid;
    }

    public static void setTuid(String tuid) {
        SspConfig.tuid = tuid;
    }

    public static String getNick() {
        return nick;
    }

    public static void setNick(String nick) {
        SspConfig.nick = nick;
    }

    public static String getCustomData() {
        return customData;
    }

    public static void setCustomData(String customData) {
        SspConfig.customData = customData;
    }

    public static ExtData getExtData() {
        return extData;
    }

    public static void setExtData(ExtData extData) {
        SspConfig.extData = extData;
    }

    public static PipeListener getPipeListener() {
        return pipeListener;
    }

    public static void setPipeListener(PipeListener pipeListener) {
        SspConfig.pipeListener = pipeListener;
    }

    /**
     * Returns the live list itself. ShareTask loops over it, so changing the list during that loop
     * throws ConcurrentModificationException.
     */
    public static List<SspListener> getSspListenerList() {
        return sspListenerList;
    }

    /**
     * Duplicates are kept, so a listener added twice gets each share twice.
     */
    public static void addSspListener(SspListener sspListener) {
        sspListenerList.add(sspListener);
    }
}
