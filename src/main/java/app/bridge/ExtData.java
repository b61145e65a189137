package app.bridge;

/**
 * Extra data of the host app.
 */
public class ExtData {

    /**
     * Raw JSON text, kept as set and never parsed here.
     */
    private String extDataJsonStr;
    /**
     * Whether downloads may start on a mobile network without asking.
     */
    private boolean accessMobileNetDownload;

    public String getExtDataJsonStr() {
        return extDataJsonStr;
    }

    public void setExtDataJsonStr(String extDataJsonStr) {
        this.extDataJsonStr = extDataJsonStr;
    }

    /**
     * False unless the host sets it, because SspConfig starts with a fresh ExtData.
     */
    public boolean isAccessMobileNetDownload() {
        return accessMobileNetDownload;
    }

    public void setAccessMobileNetDownload(boolean accessMobileNetDownload) {
        this.accessMobileNetDownload = accessMobileNetDownload;
    }
}
