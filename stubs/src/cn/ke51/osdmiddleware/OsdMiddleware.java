package cn.ke51.osdmiddleware;

/**
 * Stand-in for the DiJie camera OSD middleware, a vendor service present only on DiJie setups.
 * None is here: {@link #enable} is false and every call reports failure (0; 1 would be success).
 */
public class OsdMiddleware {
    public static boolean enable = false;

    public int initSDK(String ip, int port) {
        return 0;
    }

    public void exitSDK() {
    }

    public int setOsdDisplayLineNum(int lineNum) {
        return 0;
    }

    public int clear(String ip, int port, String sn) {
        return 0;
    }

    public int set(String ip, int port, String content, int length, int x, int y, short type, String extra) {
        return 0;
    }
}
