/*
 * Keeps one process-wide WebSocket connection to the push server, sends text or binary frames over
 * it, and turns incoming push messages into EventBus events. connect builds a fresh OkHttp client
 * and socket whose callbacks go to a single EchoWebSocketListener, which holds whatever Airfone
 * handler is set. A failed send schedules a reconnect on the main looper with a growing delay, and
 * each retry calls connect and then login. The connection status is a static field, and send
 * checks it before writing. disconnect stops retries, while close only ends the current socket.
 */
package com.ke51.pos.net.websocket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ke51.base.log.Logger;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;

import okio.ByteString;

import org.greenrobot.eventbus.EventBus;

public class EchoWebSocketManager {
    public static String BASE_URL = HttpApi.url("ws://203.0.113.10:8089/ws");

    // 连接状态
    public static int mCurrentStatus = EchoWebSocketManager.STATUS_DISCONNECTED;

    public static final int STATUS_CONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_RECONNECT = 2;
    public static final int STATUS_DISCONNECTED = 3;

    private final String CLIENT_KET_PASSWORD = "";

    // 重连间隔
    private static final int RECONNECT_INTERVAL = 10 * 1000;
    /**
     * Caps the reconnect delay at 40 seconds, four times the 10-second step.
     */
    private static final long RECONNECT_MAX_TIME = 4 * RECONNECT_INTERVAL;
    /**
     * Starts at 1 and only cancelReconnect resets it, so delays keep growing across failures until
     * then.
     */
    private int reconnectCount = 1;

    /**
     * Set true by connect and false by disconnect; while false, tryReconnect schedules nothing.
     */
    public boolean needReconnect = true;

    private static final int MAX_MSG_LIMIT = 80;

    /**
     * Message-id list that rejects duplicates and trims itself, so a repeated id makes add return
     * false.
     */
    public ArrayList<String> mListMsgId = new ArrayList<String>() {
        @Override
        public boolean add(String value) {
            if (mListMsgId.contains(value)) {
                return false;
            }

            // Trims only after the size passes 80. At 81 entries the oldest 40 are removed,
            // leaving 41, and the new id makes 42.
            if (this.size() > MAX_MSG_LIMIT) {
                mListMsgId.subList(0, (MAX_MSG_LIMIT / 2)).clear();
            }

            return super.add(value);
        }
    };


    private Request mRequest;
    private OkHttpClient mClient;
    private WebSocket mWebSocket;
    private EchoWebSocketListener mListener;
    private static EchoWebSocketManager instance;
    private boolean wsLogined = false;
    private boolean logined = false;

    /**
     * Creates the single instance on first call; every later call returns that same object and its
     * listener.
     */
    public static EchoWebSocketManager get() {
        if (null == instance) {
            instance = new EchoWebSocketManager();
        }
        return instance;
    }

    private EchoWebSocketManager() {
        mListener = new EchoWebSocketListener();
    }

    public void init() {
    }

    public void login(){}
    public void login(boolean sendBg){}

    /**
     * Returns false without writing when there is no socket or the status is not connected. Types
     * other than String and ByteString are never sent.
     */
    public boolean send(Object o) {
        boolean result = false;

        if (mWebSocket != null && mCurrentStatus == STATUS_CONNECTED) {
            if (o instanceof String) {
                result = mWebSocket.send((String) o);
            } else if (o instanceof ByteString) {
                result = mWebSocket.send((ByteString) o);
            }
            // A rejected frame is treated as a broken link: the socket is marked not logged in and
            // a retry is scheduled.
            if (!result) {
                setWsLogined(false);
                tryReconnect();
            }
        }
        return result;
    }

    
    /**
     * Bound to the main looper, so reconnects and delayed logins run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Reuses one Runnable instance, so cancelReconnect's removeCallbacks can drop every pending
     * retry.
     */
    private Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            //重连要重新链接和重新登陆
            EchoWebSocketManager.get().connect();
            EchoWebSocketManager.get().login();
        }
    };

    public void tryReconnect() {
        if (!needReconnect) {
            return;
        }

        // The delay is count × 10 s, capped at 40 s. Counts 1, 2, 3 and 4 give 10, 20, 30 and 40
        // s, and count 5 gives 50 s, which is capped to 40 s.
        long delay = reconnectCount * RECONNECT_INTERVAL;
        mHandler.postDelayed(mReconnectRunnable, delay > RECONNECT_MAX_TIME ? RECONNECT_MAX_TIME : delay);
        reconnectCount++;
    }

    public void cancelReconnect() {
        mHandler.removeCallbacks(mReconnectRunnable);
        reconnectCount = 1;
    }

    /**
     * Sets needReconnect to true so later failures retry, then opens a new socket without closing
     * any earlier one.
     */
    public void connect() {
        needReconnect = true;

        Map<String, String> map = new HashMap<>();
        map.put("sn", DeviceUtil.INSTANCE.getSn());
        map.put("shop_id", ShopConfUtils.get().getShopId());

        String url = BASE_URL;
        // Always true here, since two entries were just added.
        if (map.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(url).append("?");

            String strParam = "";
            // Each pair gets a leading "&", and substring(1) removes the first one. HashMap order
            // is unspecified, so sn and shop_id may appear in either order.
            for (Map.Entry<String, String> entry : map.entrySet()) {
                strParam = strParam + "&" + entry.getKey() + "=" + entry.getValue();
            }

            sb.append(strParam.substring(1));
            url = sb.toString();
        }

        Log.i("websocket url", url);


        mRequest = new Request.Builder().url(url).build();
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .pingInterval(10, TimeUnit.SECONDS);

        mClient = builder.build();
        // After newWebSocket, the dispatcher pool is shut down. Work already queued still runs,
        // but the pool takes no new tasks, which is why each connect builds its own client.
        mWebSocket = mClient.newWebSocket(mRequest, mListener);
        // 关闭调度线程池
        mClient.dispatcher().executorService().shutdown();
    }

    private static SSLSocketFactory getSSLSocketFactory(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            int index = 0;

            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null) {
                        certificate.close();
                    }
                } catch (IOException e) {
                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    public void setCurrentStatus(int currentStatus) {
        mCurrentStatus = currentStatus;
    }

    public boolean isWsLogined() {
        return wsLogined;
    }

    public void setWsLogined(boolean wsLogined) {
        this.wsLogined = wsLogined;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    /**
     * Does nothing unless logined is true; otherwise it calls login after delayMillis on the main
     * thread.
     */
    public void postLogin(int delayMillis){
        if(!logined)return;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                login();
            }
        },delayMillis);
    }

    /**
     * Sends close code 1001 (going away). It changes neither needReconnect nor the status, and any
     * exception is only printed.
     */
    public void close() {
        try {
            if (this.mWebSocket != null) {
                this.mWebSocket.close(1001, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setAirfone(Airfone ariFone) {
        mListener.setAirfone(ariFone);
    }
    /**
     * The default handler reads the frame as JSON, takes its "msg" string field, and parses that
     * field again as a NotifyEvent. A null object, an empty msg or a null event is silently
     * dropped.
     */
    public void setDefAirfone(){
        mListener.setAirfone(new Airfone() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    Log.i("推送通知",text);
                    JSONObject obj = JSONObject.parseObject(text);
                    if(obj==null)return;
                    String msg = obj.getString("msg");
                    if(TextUtils.isEmpty(msg))return;
                    NotifyEvent msgbean = JsonUtil.INSTANCE.fromJson(msg, NotifyEvent.class);
                    if(msgbean==null)return;
                    EventBus.getDefault().post(msgbean);
                } catch (Exception e) {
                    // Any parse or posting error is reported to the logger under "ws_exception"
                    // instead of being thrown to the socket thread.
                    Logger.get().commit("ws_exception",e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean add(String s) {
        return mListMsgId.add(s);
    }
    public void remove(String s) {
        mListMsgId.remove(s);
    }

    /**
     * Turns retries off before cancelling them, so nothing can schedule a new attempt.
     */
    public void disconnect() {
        needReconnect = false;
        cancelReconnect();
        if(mWebSocket!=null) {
            // cancel drops the socket at once, without a close handshake. The status changes only
            // when a socket existed.
            mWebSocket.cancel();
            mCurrentStatus = STATUS_DISCONNECTED;
        }
    }
}
