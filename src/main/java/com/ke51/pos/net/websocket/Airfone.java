/*
 * Callback base that mirrors the OkHttp WebSocket listener events with empty defaults, so a
 * subclass overrides only what it needs. Binary messages are decoded as UTF-8 and passed to the
 * text handler, so overriding the text handler alone also receives binary frames. Closing marks
 * the shared manager as no longer logged in.
 */
package com.ke51.pos.net.websocket;

import android.util.Log;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

public abstract class Airfone {
    public void onOpen(WebSocket webSocket, Response response) {
    }

    public void onMessage(WebSocket webSocket, String text) {
    }

    public void onMessage(WebSocket webSocket, ByteString bytes) {
        onMessage(webSocket,bytes.utf8());
    }

    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.i("onClosing  -----", reason);
        EchoWebSocketManager.get().setWsLogined(false);
    }

    public void onClosed(WebSocket webSocket, int code, String reason) {
    }

    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
    }
}
