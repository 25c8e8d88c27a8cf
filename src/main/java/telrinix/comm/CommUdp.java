/*
 * Sends and receives scale datagrams over one UDP socket aimed at the resolved ip and port 5002.
 * open must run first; until it succeeds, or after close, socket is null, so isReady is false and
 * both readData and writeData throw code 20001. A read timeout returns 0 rather than throwing,
 * which callers treat as no data.
 */
package telrinix.comm;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

import telrinix.exception.TelrinixDeviceException;

/**
 * UDP link to a Telrinix scale on the LAN, port 5002; open takes the scale's ip.
 */
public class CommUdp implements CommDevice {
    public static final int PORT = 5002;
    private final int mode;
    private DatagramSocket socket;
    private InetAddress address;
    private String ip = "";

    public CommUdp(int mode) {
        this.mode = mode;
    }

    @Override
    public int open(String dev) throws TelrinixDeviceException {
        // Closing first lets open be called again without leaking the earlier socket.
        close();
        try {
            ip = dev;
            address = InetAddress.getByName(dev);
            socket = new DatagramSocket();
            return 0;
        } catch (Exception e) {
            // Left null so a failed open reads as not ready.
            socket = null;
            throw new TelrinixDeviceException(20001, "open udp " + dev + " failed:" + e.getMessage());
        }
    }

    @Override
    public int readData(byte[] buf, int bufSize, int timeout) throws TelrinixDeviceException {
        if (socket == null) {
            throw new TelrinixDeviceException(20001, "Scale is disconnected");
        }
        try {
            // Java treats a socket timeout of 0 as waiting forever, so the timeout is raised to at
            // least 1 ms.
            socket.setSoTimeout(Math.max(1, timeout));
            // A datagram longer than this length is cut to it.
            DatagramPacket packet = new DatagramPacket(buf, Math.min(bufSize, buf.length));
            socket.receive(packet);
            return packet.getLength();
        } catch (SocketTimeoutException e) {
            return 0;
        } catch (Exception e) {
            throw new TelrinixDeviceException(10000, "udp read failed:" + e.getMessage());
        }
    }

    @Override
    public int writeData(byte[] cont) throws TelrinixDeviceException {
        if (socket == null) {
            throw new TelrinixDeviceException(20001, "Scale is disconnected");
        }
        try {
            socket.send(new DatagramPacket(cont, cont.length, address, PORT));
            return cont.length;
        } catch (Exception e) {
            throw new TelrinixDeviceException(10001, "udp write failed:" + e.getMessage());
        }
    }

    @Override
    public int type() {
        return mode;
    }

    @Override
    public boolean isReady() {
        return socket != null && !socket.isClosed();
    }

    @Override
    public String getPara() {
        return ip + ":" + PORT;
    }

    @Override
    public int close() {
        if (socket != null) {
            // Nulling it makes isReady false, which ends a CommThread loop running on this device.
            socket.close();
            socket = null;
        }
        return 0;
    }
}
