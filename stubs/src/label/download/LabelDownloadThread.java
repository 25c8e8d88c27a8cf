package label.download;

import telrinix.sdk.TelrinixLSSDK;

/**
 * Stand-in for the Telrinix label download thread (label.download), not served by any registry:
 * sends the label format file to the scale in chunks and reports progress to the SDK's download
 * listener.
 */
public class LabelDownloadThread extends Thread {
    private static final int CHUNK = 1024;
    private final TelrinixLSSDK sdk;
    private final String formatFile;
    private final String mapFile;

    public LabelDownloadThread(TelrinixLSSDK sdk, String formatFile, String mapFile) {
        this.sdk = sdk;
        this.formatFile = formatFile;
        this.mapFile = mapFile;
    }

    @Override
    public void run() {
        TelrinixLSSDK.TelrinixDeviceListener listener = TelrinixLSSDK.accessDownloadListener(sdk);
        boolean ok = false;
        int sent = 0;
        try {
            int size = TelrinixLSSDK.accessOpenLabelFile(sdk, formatFile, 0);
            while (size > 0 && sent < size) {
                byte[] data = TelrinixLSSDK.accessGetFileData(sdk, Math.min(CHUNK, size - sent));
                if (data == null || data.length == 0) {
                    break;
                }
                sdk.sendAndRecv(data, 1, null);
                sent += data.length;
                if (listener != null) {
                    listener.onDownLoadProgressChanged(sent * 100 / size, sent, false);
                }
            }
            ok = size > 0 && sent >= size;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                TelrinixLSSDK.accessCloseLabelFile(sdk);
            } catch (Throwable ignored) {
            }
        }
        if (listener != null) {
            listener.onDownLoadProgressChanged(ok ? 100 : 0, sent, ok);
        }
    }
}
