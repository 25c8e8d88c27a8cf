/*
 * Receives OkHttp WebSocket callbacks and logs them. It keeps the shared EchoWebSocketManager's
 * login flag and reconnect state in step and forwards events to an optional Airfone. A successful
 * open cancels any pending reconnect. A failure clears the login flag and asks the manager to
 * reconnect, and closing or closed also clears the flag. Binary frames reach the Airfone
 * unconverted, and its default handler turns them into text.
 */
package com.ke51.pos.net.websocket;

import android.util.Log;

import com.ke51.base.log.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class EchoWebSocketListener extends WebSocketListener {

    private final String TAG = getClass().getSimpleName();

    /**
     * Optional. Every forwarding call checks it for null, so without one the listener only logs
     * and updates the manager.
     */
    private Airfone mAriFone;

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.i(TAG, "--------open");
        // The commit is wrapped so that a logging error cannot stop the Airfone callback and the
        // reconnect cancel below.
        try {
            Logger.get().commit("ws_open", webSocket.request().url().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mAriFone != null) {
            mAriFone.onOpen(webSocket, response);
        }
        EchoWebSocketManager.get().cancelReconnect();
    }

    /**
     * 返回的为文本类型
     */
    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.i("onMessage text -----", text);
        try {
            Logger.get().commit("ws_message", text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAriFone != null) {
            mAriFone.onMessage(webSocket, text);
        }
    }

    /**
     * 返回的为字节类型
     */
    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        Log.i("onMessage binary-----", bytes.utf8());
        if (mAriFone != null) {
            mAriFone.onMessage(webSocket, bytes);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.i("onClosing  -----", reason);
        EchoWebSocketManager.get().setWsLogined(false);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.i("onClosed  -----", reason);

        EchoWebSocketManager.get().setWsLogined(false);

        if (mAriFone != null) {
            mAriFone.onClosed(webSocket, code, reason);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.i("onFailure  -----", "onFailure  ----- > :" + t.getMessage());
        Logger.get().commit("ws_failure", t.getMessage());
        EchoWebSocketManager.get().setWsLogined(false);
        // The manager is asked to reconnect before the Airfone is told, so a subclass sees the
        // failure after that request has been made.
        EchoWebSocketManager.get().tryReconnect();

        if (mAriFone != null) {
            mAriFone.onFailure(webSocket, t, response);
        }
    }

    public void setAirfone(Airfone ariFone) {
        this.mAriFone = ariFone;
    }
}
