/*
 * Exposes a dock device to Java through a native library that loads when the class initializes.
 * Every query names the dock by dockerName and returns an integer result code, where ERROR_NONE
 * (0) means success. Synchronous queries fill a caller-owned IntegerBuffer, StringBuffer or List,
 * and only on success. Asynchronous operations take a listener; its onEvent turns the error code
 * into onSuccess or onError and hands that to BaseListener.invokeCallback, which by default posts
 * it to the main thread. Query and Config supply the names that getConfig sends as one '|'-joined
 * string, and OnGetConfigListener decodes the BCD-framed reply into a map.
 */
package com.landicorp.android.eptapi.dock;

import android.os.Handler;
import android.os.Looper;

import com.landicorp.android.eptapi.log.Logger;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;
import com.landicorp.android.eptapi.utils.IntegerBuffer;
import com.landicorp.android.eptapi.utils.Precondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is package-private, so only classes in this package can subclass it, and
 * subclasses reach nativeDockerOpen and nativeDockerClose through protected access.
 */
public abstract class Docker {

    /**
     * ETH here and DEVICE_ETH below hold the same string "ETH", so a value from one group can
     * compare equal to one from the other.
     */
    public static final String BASECOM0 = "BASECOM0";
    public static final String BASEUSBCOM1 = "BASEUSBCOM1";
    public static final String BASEUSBCOM2 = "BASEUSBCOM2";
    public static final String BASEUSBD = "BASEUSBD";
    public static final String ETH = "ETH";
    public static final String DEVICE_RS232 = "RS232";
    public static final String DEVICE_ETH = "ETH";
    public static final String DEVICE_USBHOST1 = "USBHOST1";
    public static final String DEVICE_USBHOST2 = "USBHOST2";
    public static final String DEVICE_USBDEVICE = "USBDEVICE";


    final static String DOCKER_WIFI = "WIFI";
    final static String DOCKER_BT = "BT";

    /**
     * Starting value of devHandle before any device handle is stored in it.
     */
    private static final int INVALID_HANDLE = -1;

    private static final Logger logger = Logger.getLogger(Docker.class);

    protected String packageName;
    protected String dockerName;
    protected int devHandle = INVALID_HANDLE;

    /**
     * 0 is the only value the code below tests as success; any other code is passed unchanged to
     * the caller or to a listener's onError.
     */
    public static final int ERROR_NONE = 0;
    public static final int ERROR_FAIL = 1;

    public static final int ERROR_UNSUPPORTED_VERSION = 37;
    public static final int ERROR_FUNCTION_LIMITED = 38;

    public static final int ERROR_DEVICE_USED = 137;
    public static final int ERROR_TIMEOUT = 138;
    public static final int ERROR_PARAM = 139;
    public static final int ERROR_DEVICE_DISABLE = 141;
    public static final int ERROR_SERVER_NOT_EXIST = 0xA5;
    public static final int ERROR_COMM_ERROR = 0xA6;
    public static final int ERROR_STATUS_ERROR = 0xA7;
    public static final int ERROR_PAIR_SUCC_CONNECT_FAIL = 0xA8;
    public static final int ERROR_GET_AVAILABLE_VERSION_FAIL = 0xA9;
    public static final int ERROR_APPLY_CONFIG_SUCC_CONNECT_FAIL = 0xAA;

    /**
     * Function codes are grouped by high byte. This group runs from 256 (1 << 8, plus 0) to 262,
     * and the ETH group below starts at 512 (2 << 8), so the groups cannot collide while their
     * offsets stay under 256.
     */
    private static final int DOCKER_VSP_OFFSET = 1 << 8;
    static final int DOCKER_VSP_OPEN = 0 + DOCKER_VSP_OFFSET;
    static final int DOCKER_VSP_CLOSE = 1 + DOCKER_VSP_OFFSET;
    static final int DOCKER_VSP_WRITE = 2 + DOCKER_VSP_OFFSET;
    static final int DOCKER_VSP_READ = 3 + DOCKER_VSP_OFFSET;
    static final int DOCKER_VSP_IS_BUFFER_EMPTY = 4 + DOCKER_VSP_OFFSET;
    static final int DOCKER_VSP_CLEAR_BUFFER = 5 + DOCKER_VSP_OFFSET;
    static final int DOCKER_VSP_UPDATE_CONFIG = 6 + DOCKER_VSP_OFFSET;

    /**
     * Yields 512, 513 and 516 to 520; offsets 2 and 3 have no constant here.
     */
    private static final int DOCKER_ETH_OFFSET = 2 << 8;
    static final int DOCKER_ETH_OPEN = 0 + DOCKER_ETH_OFFSET;
    static final int DOCKER_ETH_CLOSE = 1 + DOCKER_ETH_OFFSET;
    static final int DOCKER_ETH_SET_NETWORK_INFO = 4 + DOCKER_ETH_OFFSET;
    static final int DOCKER_ETH_GET_NETWORK_INFO = 5 + DOCKER_ETH_OFFSET;
    static final int DOCKER_ETH_GET_CONFIG = 6 + DOCKER_ETH_OFFSET;
    static final int DOCKER_ETH_SET_CONFIG = 7 + DOCKER_ETH_OFFSET;
    static final int DOCKER_ETH_APPLY_CONFIG = 8 + DOCKER_ETH_OFFSET;

    private static final int DOCKER_GET_ALL_DOCKER_INFOS = 0x0001;
    private static final int DOCKER_GET_DOCKER_STATUS = 0x0002;

    public static final int STATUS_OTHER = 0xA0;
    public static final int STATUS_CHANNEL_NOT_OPENED = 0xA1;
    public static final int STATUS_UNPAIRED = 0xA2;
    public static final int STATUS_PAIRED = 0xA3;
    public static final int STATUS_CHANNEL_CONNECTED = 0xA4;

    static {
        // Runs once when the class initializes, so the native methods below are bound before any
        // instance or static call can use them. A missing library surfaces as an
        // UnsatisfiedLinkError at that point.
        System.loadLibrary("eptand_jni");
    }

    Docker(String packageName, String dockerName) {
        this.packageName = packageName;
        this.dockerName = dockerName;
    }

    /**
     * Native code writes the status into the caller's buffer; the return value is only the result
     * code of the query.
     */
    public int getDockStatus(IntegerBuffer status) {
        Precondition.checkNotNull(status);
        return nativeDockerGetStatus(dockerName, status);
    }

    /**
     * The version text arrives as raw bytes in a BytesBuffer and is copied into the caller's
     * StringBuffer only when the call returns ERROR_NONE, so on failure the StringBuffer keeps
     * whatever it held before.
     */
    public int getVersion(VersionType versionType, ModuleType moduleType,
                          StringBuffer version) {
        Precondition.checkNotNull(versionType);
        Precondition.checkNotNull(moduleType);
        Precondition.checkNotNull(version);
        BytesBuffer buff = new BytesBuffer();
        int ret = nativeDockerGetVersion(dockerName, versionType.typeValue(),
                moduleType.typeValue(), buff);
        if (ret == ERROR_NONE) {
            // The StringBuffer is cleared first so the result replaces its old content. trim()
            // then drops leading and trailing characters at or below a space, which includes NUL
            // padding.
            version.setLength(0);
            version.append(BytesUtil.fromBytes(buff.getData()).trim());
        }
        return ret;
    }

    /**
     * Names are appended on success without clearing the list, so entries already in it are kept.
     */
    public int getHardwareSupportDevices(List<String> devices) {
        Precondition.checkNotNull(devices);
        BytesBuffer data = new BytesBuffer();
        int ret = nativeDockerGetHardwareSupportDevices(dockerName, data);
        if (ret == ERROR_NONE) {
            parseDevices(data, devices);
        }
        return ret;
    }

    // The device list comes back as '#'-separated names
    private static void parseDevices(BytesBuffer data, List<String> devices) {
        String all = BytesUtil.fromBytes(data.getData()).trim();
        // split drops trailing empty strings, so "USBHOST1#ETH#" adds two names. An all-blank
        // reply trims to "", which still adds one empty entry.
        for (String each : all.split("#"))
            if (devices != null) devices.add(each);
    }

    /**
     * Starts the update through an instance native method and returns its immediate result code;
     * the outcome arrives later through the listener.
     */
    public int updateDock(OnUpdateDockListener listener) {
        Precondition.checkNotNull(listener);
        return nativeDockerUpdateDock(listener);
    }

    /**
     * configName.value, the name Config stores, is what is sent. value is not checked, so a null
     * reaches the native call as is.
     */
    public int setConfig(Config configName, String value) {
        Precondition.checkNotNull(configName);
        return nativeDockerSetConfig(configName.value, value);
    }

    public int applyConfig(OnApplyConfigListener listener) {
        Precondition.checkNotNull(listener);
        return nativeDockerApplyConfig(listener);
    }

    /**
     * names is flattened first, so Query.of(ACCESS_IP, WAN_IP) is sent as "accessIP|wanIp", and an
     * empty Query as "".
     */
    public int getConfig(Query names, OnGetConfigListener listener) {
        Precondition.checkNotNull(names);
        Precondition.checkNotNull(listener);
        return nativeDockerGetConfig(names.toString(), listener);
    }

    /**
     * path is passed without a null check; completion or failure is reported only through the
     * listener.
     */
    public int setConfigsWithFile(String path, OnConfigWithFileListener listener) {
        Precondition.checkNotNull(listener);
        return nativeDockerSetConfigsWithFile(path, listener);
    }

    public int getConfigsWithFile(String path, OnConfigWithFileListener listener) {
        Precondition.checkNotNull(listener);
        return nativeDockerGetConfigsWithFile(path, listener);
    }

    protected native int nativeDockerOpen(String dockerName);

    protected native int nativeDockerClose();

    /**
     * Instance natives receive this object through JNI, while the static ones below get only the
     * dockerName they are passed.
     */
    private native int nativeDockerUpdateDock(OnUpdateDockListener listener);

    private static native int nativeDockerGetStatus(String dockerName, IntegerBuffer status);

    private static native int nativeDockerGetVersion(String dockerName, int versionType, int moduleType, BytesBuffer version);

    private static native int nativeDockerGetHardwareSupportDevices(String dockerName, BytesBuffer version);

    private native int nativeDockerSetConfig(String configName, String value);

    private native int nativeDockerApplyConfig(OnApplyConfigListener listener);

    private native int nativeDockerGetConfig(String configName, OnGetConfigListener listener);

    private native int nativeDockerSetConfigsWithFile(String path, OnConfigWithFileListener listener);

    private native int nativeDockerGetConfigsWithFile(String path, OnConfigWithFileListener listener);

    /**
     * Collects config names in order for getConfig, and keeps duplicates.
     */
    public static class Query {

        /**
         * The capacity of 64 is only a starting size; the list grows if more names are added.
         */
        private final List<String> items = new ArrayList<String>(64);

        /**
         * Adds each name in argument order; calling of() with no arguments gives an empty Query.
         */
        private Query(Config... configs) {
            for (Config c : configs)
                items.add(c.value);
        }

        public static Query of(Config... configs) {
            return new Query(configs);
        }

        /**
         * Config.values() is in declaration order, so all() lists every name in the order the enum
         * declares them.
         */
        public static Query all() {
            return new Query(Config.values());
        }

        public Query() {
        }

        /**
         * Adds to this same instance and returns it, so calls can be chained, for example new
         * Query().join(Config.LAN_IP).join(Config.LAN_DHCP).
         */
        public Query join(Config config) {
            items.add(config.value);
            return this;
        }

        // Config names joined with '|'
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (String s : items) {
                sb.append(s);
                sb.append('|');
            }
            // Every name is followed by '|', so the last one is removed: ACCESS_IP and WAN_IP
            // build "accessIP|wanIp|" and end as "accessIP|wanIp". The length check keeps an empty
            // Query from calling deleteCharAt(-1), which would throw.
            if (sb.length() > 0)
                sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
    }

    /**
     * The numbers 1 to 8 are what getVersion passes to native code through typeValue().
     */
    public enum ModuleType {

        ALL(1),
        DEVICE_TYPE(2),
        VERSION_INFO(3),
        TIME(4),
        HARDWARE_CONFIG(5),
        POS_VERSION_INFO(6),
        DOCK_VERSION_INFO(7),
        POS_CONFIG_VERSION(8);


        private final int typeValue;

        private ModuleType(int typeValue) {
            this.typeValue = typeValue;
        }

        public int typeValue() {
            return typeValue;
        }

    }

    /**
     * CTRL passes 1 and BOOT passes 2 to native code through typeValue().
     */
    public enum VersionType {

        CTRL(1), BOOT(2);

        private final int typeValue;

        private VersionType(int typeValue) {
            this.typeValue = typeValue;
        }

        public int typeValue() {
            return typeValue;
        }

    }

    /**
     * Re-exports the codes onError can receive, so callers can test them without referring to
     * Docker.
     */
    public static abstract class OnApplyConfigListener extends BaseListener {

        public static final int ERROR_COMM_ERROR = Docker.ERROR_COMM_ERROR;
        public static final int ERROR_PARAM = Docker.ERROR_PARAM;
        public static final int ERROR_APPLY_CONFIG_SUCC_CONNECT_FAIL = Docker.ERROR_APPLY_CONFIG_SUCC_CONNECT_FAIL;

        public abstract void onSuccess();

        public abstract void onError(int error);

        /**
         * 0 selects onSuccess and any other code selects onError(error); which thread runs the
         * choice depends on BaseListener.runOnUiThread.
         */
        protected final void onEvent(final int error) {
            invokeCallback(new Runnable() {

                @Override
                public void run() {
                    if (error == ERROR_NONE) {
                        onSuccess();
                    } else {
                        onError(error);
                    }
                }
            });
        }
    }

    /**
     * One listener type serves both setConfigsWithFile and getConfigsWithFile. Only
     * ERROR_COMM_ERROR reuses a Docker code; the file-related codes are its own.
     */
    public static abstract class OnConfigWithFileListener extends BaseListener {

        public static final int ERROR_COMM_ERROR = Docker.ERROR_COMM_ERROR;
        public static final int ERROR_RECONNECT_FAIL = 225;
        public static final int ERROR_FILE_NOT_FOUND = 226;
        public static final int ERROR_FILE_ILLEGAL = 227;
        public static final int ERROR_READ_FILE = 228;
        public static final int ERROR_WRITE_FILE = 229;

        public abstract void onSuccess();

        public abstract void onError(int error);

        protected final void onEvent(final int error) {
            invokeCallback(new Runnable() {

                @Override
                public void run() {
                    if (error == ERROR_NONE) {
                        onSuccess();
                    } else {
                        onError(error);
                    }
                }
            });
        }
    }

    public static abstract class OnGetConfigListener extends BaseListener {

        public static final int ERROR_COMM_ERROR = Docker.ERROR_COMM_ERROR;
        public static final int ERROR_PARAM = Docker.ERROR_PARAM;

        public abstract void onSuccess(Map<String, String> configs);

        public abstract void onError(int error);

        // Layout: 4-byte BCD count, then per entry a 2-byte BCD key length, key,
        // 2-byte BCD value length, value
        private static void parseConfigs(byte[] data, Map<String, String> configs) {
            // Null input or a reply too short to hold the 4-byte count leaves the map empty, and
            // onSuccess is still called with it.
            if (data == null || configs == null)
                return;
            if (data.length < 4)
                return;
            // Example: the count bytes 00 00 00 02 decode to 2 entries.
            int total = BytesUtil.bcd2Int(Arrays.copyOfRange(data, 0, 4));
            int ptr = 4;
            // The loop ends after total entries or once ptr reaches the end of data, whichever
            // comes first. The end check is made only before each entry.
            for (int i = 0; i < total && ptr < data.length; i++) {
                // ptr += 2 inside the call moves the cursor past the length field as it is read.
                // Length bytes 00 13 decode as BCD to 13, not 19.
                int len = BytesUtil.bcd2Int(Arrays.copyOfRange(data, ptr, ptr += 2));
                byte[] key = Arrays.copyOfRange(data, ptr, ptr += len);

                len = BytesUtil.bcd2Int(Arrays.copyOfRange(data, ptr, ptr += 2));
                byte[] val = Arrays.copyOfRange(data, ptr, ptr += len);
                // A repeated key overwrites the earlier entry, because HashMap.put keeps the last
                // value.
                configs.put(BytesUtil.fromBytes(key), BytesUtil.fromBytes(val));
            }
        }


        /**
         * The map is built on the calling thread before the callback is posted, so the Runnable
         * captures a finished map. On error the data is ignored and onError runs instead.
         */
        protected final void onEvent(final int error, byte[] data) {
            final Map<String, String> configs = new HashMap<String, String>();
            if (error == ERROR_NONE && data != null) {
                parseConfigs(data, configs);
            }
            invokeCallback(new Runnable() {

                @Override
                public void run() {
                    if (error == ERROR_NONE) {
                        onSuccess(configs);
                    } else {
                        onError(error);
                    }
                }
            });
        }
    }

    /**
     * Shared dispatch for all listeners: each onEvent wraps its callback in a Runnable, and
     * invokeCallback decides where that Runnable runs.
     */
    private static class BaseListener {

        public static final int ERROR_NONE = 0;

        protected void setRunOnUiThread(boolean run) {
            runOnUiThread = run;
        }

        /**
         * Posts to the main thread when runOnUiThread is true; otherwise runs the Runnable at once
         * on the calling thread. A null Runnable is ignored.
         */
        protected void invokeCallback(Runnable runnable) {
            if (runnable != null) {
                if (runOnUiThread)
                    uiHandler.post(runnable);
                else
                    runnable.run();
            }
        }

        /**
         * Defaults to true, so callbacks land on the main thread unless a subclass calls
         * setRunOnUiThread(false).
         */
        private boolean runOnUiThread = true;
        /**
         * The Handler is bound to the main looper explicitly, so creating a listener on a
         * background thread still posts to the main thread.
         */
        private final Handler uiHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * ERROR_COMM_WITH_DOCK is the shared communication code; codes 112 to 116 are specific to the
     * update.
     */
    public static abstract class OnUpdateDockListener extends BaseListener {

        public static final int ERROR_COMM_WITH_DOCK = Docker.ERROR_COMM_ERROR;
        public static final int ERROR_VERSION_PARAM_COMPARE = 116;
        public static final int ERROR_PARAM_COMPARE = 115;
        public static final int ERROR_VERSION_COMPARE = 114;
        public static final int ERROR_INVALID_FIRMWARE = 113;
        public static final int ERROR_CONNECT_DOCK_WIFI_FAIL = 112;

        public abstract void onSuccess();

        public abstract void onError(int error);

        protected final void onEvent(final int error) {
            invokeCallback(new Runnable() {

                @Override
                public void run() {
                    if (error == ERROR_NONE) {
                        onSuccess();
                    } else {
                        onError(error);
                    }
                }
            });
        }
    }

    /**
     * Each constant holds the exact case-sensitive name sent to native code; Query and setConfig
     * send value, not the constant's own name.
     */
    public enum Config {

        ACCESS_IP("accessIP"),
        ACCESS_MAC("accessMAC"),
        DMZ_ENABLED("dmzEnabled"),
        DMZ_HOST("dmzHost"),
        DHCP_RSV("dhcpRsv"),
        DHCP_RSV_NUM("dhcpRsvNum"),
        DHCP_RSV_IP1("dhcpRsvIP1"),
        DHCP_RSV_MAC1("dhcpRsvMAC1"),
        DHCP_RSV_NAME1("dhcpRsvName1"),
        DHCP_RSV_IP2("dhcpRsvIP2"),
        DHCP_RSV_MAC2("dhcpRsvMAC2"),
        DHCP_RSV_NAME2("dhcpRsvName2"),
        DHCP_RSV_IP3("dhcpRsvIP3"),
        DHCP_RSV_MAC3("dhcpRsvMAC3"),
        DHCP_RSV_NAME3("dhcpRsvName3"),
        DHCP_RSV_IP4("dhcpRsvIP4"),
        DHCP_RSV_MAC4("dhcpRsvMAC4"),
        DHCP_RSV_NAME4("dhcpRsvName4"),
        DHCP_RSV_IP5("dhcpRsvIP5"),
        DHCP_RSV_MAC5("dhcpRsvMAC5"),
        DHCP_RSV_NAME5("dhcpRsvName5"),
        WAN_MODE("wanMode"),
        WAN_IP("wanIp"),
        WAN_NET_MASK("wanNetmask"),
        WAN_GATE_WAY("wanGateway"),
        WAN_DNS1("dns1"),
        WAN_DNS2("dns2"),
        WAN_DNS3("dns3"),
        WAN_PPP_USER_NAME("pppUserName"),
        WAN_PPP_PASSWORD("pppPassword"),
        LAN_IP("lanIp"),
        LAN_NET_MASK("lanNetmask"),
        LAN_DHCP("dhcp"),
        LAN_DHCP_START("dhcpStart"),
        LAN_DHCP_END("dhcpEnd"),
        LAN_DHCP_LEASE("dhcpLease"),
        OP_MODE("opMode"),
        OP_REPEATRE_SSID("repeaterSSID"),
        OP_REPEATER_PSK("repeaterPsk"),
        WLAN_2G_ENCRYPT("2G_ENCRYPT"),
        WLAN_2G_PSK("2G_PSK"),
        WLAN_2G_RSIP("2G_RSIP"),
        WLAN_2G_RSPASS("2G_RSPASS"),
        WLAN_2G_RSPORT("2G_RSPORT"),
        WLAN_5G_ENCRYPT("5G_ENCRYPT"),
        WLAN_5G_PSK("5G_PSK"),
        WLAN_5G_RSIP("5G_RSIP"),
        WLAN_5G_RSPASS("5G_RSPASS"),
        WLAN_5G_RSPORT("5G_RSPORT"),
        ACCESS_SN("accessSN"),
        WEB_LANG("webLang"),
        REG_CODE("REG_CODE"),
        SSID_2G("2G_SSID"),
        CHANNEL_2G("2G_CHANNEL"),
        BANDWIDTH_2G("2G_BANDWIDTH"),
        HIDDEN_SSID_2G("2G_HIDDEN_SSID"),
        RFPOWER_2G("2G_RFPOWER"),
        SSID_5G("5G_SSID"),
        CHANNEL_5G("5G_CHANNEL"),
        BANDWIDTH_5G("5G_BANDWIDTH"),
        HIDDEN_SSID_5G("5G_HIDDEN_SSID"),
        RFPOWER_5G("5G_RFPOWER"),
        ACTION("action"),
        STATIC_DHCP_LIST_NUM("staticDhcpListNum"),
        STATIC_DHCP_LIST_IP0("staticDhcpListIP0"),
        STATIC_DHCP_LIST_MAC0("staticDhcpListMAC0"),
        STATIC_DHCP_LIST_NAME0("staticDhcpListName0"),
        REG_DOMAIN("REG_DOMAIN"),
        WLAN_CLIENTS_NUM("wlanClientsNum"),
        WLAN_CLIENTS_MAC0("wlanClientsMAC0"),
        WLAN_CLIENTS_BAND0("wlanClientsBand0"),
        WLAN_CLIENTS_MODE0("wlanClientsMode0"),
        WLAN_CLIENTS_RSSI0("wlanClientsRssi0"),
        WLAN_CLIENTS_TX0("wlanClientsTx0"),
        WLAN_CLIENTS_RX0("wlanClientsRx0"),
        WLAN_CLIENTS_EXPIRE0("wlanClientsExpire0"),
        WLAN_CLIENTS_LINK_TIME0("wlanClientsLinkTime0"),
        DHCP_CLIENTS_NUM("dhcpClientsNum"),
        DHCP_CLIENTS_NAME0("dhcpClientsName0"),
        DHCP_CLIENTS_IP0("dhcpClientsIP0"),
        DHCP_CLIENTS_MAC0("dhcpClientsMAC0"),
        DHCP_CLIENTS_EXPIRES0("dhcpClientsExpires0"),
        VERSION("version"),
        HW_VERSION("hw_version"),
        PRODUCT_NAME("product_name"),
        SERIAL_NUM("serial_num"),
        WAN_MAC("wanMac"),
        WIFI_2G_MAC("2G_MAC"),
        WIFI_5G_MAC("5G_MAC"),
        ;

        private final String value;

        private Config(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }


        /**
         * Linear search ignoring case, so "2g_ssid" returns SSID_2G. No match, or a null argument,
         * returns null.
         */
        public static Config of(String value) {
            for (Config c : Config.values())
                if (c.value.equalsIgnoreCase(value))
                    return c;
            return null;
        }
    }

}
