/*
 * A fixed lookup filled once by the static initializer when the class loads. Keys keep the leading
 * dot and are lower case, so callers must lower-case the extension and keep its dot before calling
 * get. Any extension not listed gives null.
 */
package af;

import java.util.HashMap;
import java.util.Map;

/**
 * MIME types by lower-case file extension, dot included, for the types the vault lists; used when
 * MimeTypeMap knows none.
 */
public class MimeTypes {
    public static final Map<String, String> EXTENSION_TO_MIME = new HashMap<>();

    static {
        EXTENSION_TO_MIME.put(".mp4", "video/mp4");
        EXTENSION_TO_MIME.put(".mkv", "video/x-matroska");
        EXTENSION_TO_MIME.put(".webm", "video/webm");
        EXTENSION_TO_MIME.put(".avi", "video/x-msvideo");
        EXTENSION_TO_MIME.put(".3gp", "video/3gpp");
        EXTENSION_TO_MIME.put(".mov", "video/quicktime");
        EXTENSION_TO_MIME.put(".flv", "video/x-flv");
        EXTENSION_TO_MIME.put(".ts", "video/mp2t");
    }
}
