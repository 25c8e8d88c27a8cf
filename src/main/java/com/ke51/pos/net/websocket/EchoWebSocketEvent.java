/*
 * Event value that pairs one of five numbered type codes (open, closed, failure, response, logout)
 * with a message string; the constructor sets both fields.
 */
package com.ke51.pos.net.websocket;

public class EchoWebSocketEvent {
    public static final int WEBSOCKET_EVENT_OPEN = 1;
    public static final int WEBSOCKET_EVENT_CLOSED = 2;
    public static final int WEBSOCKET_EVENT_FAILURE = 3;
    public static final int WEBSOCKET_EVENT_RESPONSE = 4;
    public static final int WEBSOCKET_EVENT_LOGOUT = 5;

    public EchoWebSocketEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int type;
    public String msg;
}
