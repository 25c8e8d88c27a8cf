package telrinix.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Shared helpers of the Telrinix SDK: byte conversion, logging, the SDK's storage folder and
 * checks on the PLU / hot-key files it imports.
 */
public class TelrinixTool {
    private static final TelrinixTool instance = new TelrinixTool();

    public static TelrinixTool getInstance() {
        return instance;
    }

    private TelrinixTool() {
    }

    /**
     * Unsigned value of a byte.
     */
    public int byteToInt(byte b) {
        // The mask drops the sign: (byte) 0xF0 gives 240, not -16.
        return b & 0xFF;
    }

    public void showLog(String tag, String msg) {
        // The tag is prefixed, so a tag "Scale" logs under "TelrinixScale".
        Log.d("Telrinix" + tag, msg);
    }

    /**
     * The folder under external storage, created when missing, ending with a separator; "" when
     * it can't be made.
     */
    public String getStoragePath(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs runs only when the folder is missing, so an existing folder is never taken for a
        // failed creation.
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A PLU file is valid when it exists and holds at least a header line.
     */
    public boolean isValidFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // A directory or a zero-length file is refused, as null is above.
        return file.isFile() && file.length() > 0;
    }

    public boolean isValidHkFile(String path) {
        // Hot-key files pass the same check as PLU files.
        return isValidFile(path);
    }
}
