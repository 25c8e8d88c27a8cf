/*
 * Plain data holder for a device serial number, an action and a message that defaults to empty.
 */
package com.ke51.pos.net.websocket;

public class EchoModel {
    public String sn;// 为设备序列号
    public String act;
    public String msg = "";
}
