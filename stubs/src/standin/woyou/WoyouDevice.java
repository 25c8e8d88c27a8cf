package standin.woyou;

import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Stand-in for the Sunmi (woyou) printer service of the device: counts the cash drawer openings
 * and keeps the texts sent to the customer LCD. A run or test hands it to the system as the
 * service bound for "woyou.aidlservice.jiuiv5".
 */
public class WoyouDevice extends IWoyouService.Stub {
    private int drawerOpened;
    private final List<String> lcdTexts = new ArrayList<>();

    public synchronized int drawerOpened() {
        return drawerOpened;
    }

    public synchronized List<String> lcdTexts() {
        return new ArrayList<>(lcdTexts);
    }

    @Override
    public void openDrawer(ICallback callback) throws RemoteException {
        synchronized (this) {
            drawerOpened++;
        }
        if (callback != null) {
            callback.onRunResult(true, 0, "");
        }
    }

    @Override
    public void sendLCDCommand(int flag) {
    }

    @Override
    public void sendLCDString(String string, ICallback callback) throws RemoteException {
        synchronized (this) {
            lcdTexts.add(string);
        }
        if (callback != null) {
            callback.onRunResult(true, 0, "");
        }
    }

    /**
     * The bitmap is neither shown nor kept, unlike on a device, where the service draws it on the
     * customer display; only the callback answers.
     */
    @Override
    public void sendLCDBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(true, 0, "");
        }
    }
}
