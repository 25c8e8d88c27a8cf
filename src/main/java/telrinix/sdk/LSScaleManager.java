package telrinix.sdk;

import android.content.Context;

import java.util.ArrayList;

import telrinix.comm.CommUdp;
import telrinix.data.St_DeviceInfo;

/**
 * Finds Telrinix scales: asks the scale at an ip over UDP and lists it when it answers.
 */
public class LSScaleManager {
    private final Context context;

    /**
     * Only keeps the context; no socket is opened until getScaleList is called.
     */
    public LSScaleManager(Context context) {
        this.context = context;
    }

    /**
     * The scale at ip as a one-item list when it answers within two seconds, else an empty list.
     */
    public ArrayList<St_DeviceInfo> getScaleList(String ip) {
        ArrayList<St_DeviceInfo> list = new ArrayList<>();
        CommUdp udp = new CommUdp(5);
        try {
            udp.open(ip);
            // Any reply counts as an answer; the bytes that come back are never read.
            udp.writeData(new byte[]{0});
            byte[] buf = new byte[512];
            if (udp.readData(buf, buf.length, 2000) > 0) {
                St_DeviceInfo info = new St_DeviceInfo();
                // Only the ip is filled in; every other field keeps its default.
                info.strIp = ip;
                list.add(info);
            }
        } catch (Exception e) {
            // A failure to open, send or read is swallowed, so it gives the same empty list as a
            // scale that stays silent.
            e.printStackTrace();
        } finally {
            // Closed on every path, including when open or the read throws.
            udp.close();
        }
        return list;
    }
}
