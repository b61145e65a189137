package app.download;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypeUtils {

    /**
     * ".apk" style suffix of the MIME type, "" if unknown.
     */
    public static String getFileSuffix(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return "";
        }
        // For example, application/pdf gives "pdf" and is returned as ".pdf". An unknown type
        // gives null, so the result is "".
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return TextUtils.isEmpty(extension) ? "" : "." + extension;
    }
}
