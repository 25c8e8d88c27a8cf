package com.ke51.pos.testutil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a 佰伦斯 (Bls) barcode scale on the LAN: UDP on 127.0.0.1:5002. Each goods packet is 531 bytes:
 * a 17-byte header (0x03, packet number, ..., 0x04), a 512-byte PLU record and its CRC-16/XMODEM.
 * The listener checks the CRC, keeps the decoded PLU and answers with 0x03 and the packet number,
 * which is what the sender waits for.
 */
public class BlsScaleListener implements AutoCloseable {
    public static final int PORT = 5002;

    /** One PLU as the scale stores it. */
    public static class Plu {
        public int packetNo;
        public String pluBcd;
        public String name;
        public long priceFen;
        public int saleType;
        public boolean crcOk;
    }

    private final DatagramSocket socket;
    private final List<Plu> plus = new CopyOnWriteArrayList<>();

    public BlsScaleListener() throws Exception {
        socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        Thread t = new Thread(this::loop, "BlsScaleListener");
        t.setDaemon(true);
        t.start();
    }

    private void loop() {
        byte[] buf = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                byte[] data = Arrays.copyOf(p.getData(), p.getLength());
                if (data.length != 531 || data[0] != 0x03) {
                    continue;
                }
                plus.add(decode(data));
                byte[] ack = Arrays.copyOfRange(data, 0, 5);
                socket.send(new DatagramPacket(ack, ack.length, p.getSocketAddress()));
            } catch (Exception ignored) {
            }
        }
    }

    static Plu decode(byte[] d) {
        Plu plu = new Plu();
        plu.packetNo = ((d[1] & 0xFF) << 24) | ((d[2] & 0xFF) << 16) | ((d[3] & 0xFF) << 8) | (d[4] & 0xFF);
        byte[] rec = Arrays.copyOfRange(d, 17, 529);
        plu.pluBcd = String.format("%02x%02x%02x", rec[0], rec[1], rec[2]);
        int end = 41;
        while (end < 161 && rec[end] != 0) end++;
        plu.name = new String(rec, 41, end - 41, Charset.forName("GBK"));
        long price = 0;
        for (int i = 161; i < 167; i++) price = (price << 8) | (rec[i] & 0xFF);
        plu.priceFen = price;
        plu.saleType = rec[184];
        int crc = crcXmodem(rec);
        plu.crcOk = (byte) (crc >> 8) == d[529] && (byte) crc == d[530];
        return plu;
    }

    /** CRC-16/XMODEM, one bit at a time over each byte's bits from the top. */
    static int crcXmodem(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            for (int bit = 7; bit >= 0; bit--) {
                boolean in = ((b >> bit) & 1) == 1;
                boolean top = (crc & 0x8000) != 0;
                crc = (crc << 1) & 0xFFFF;
                if (in ^ top) crc ^= 0x1021;
            }
        }
        return crc;
    }

    public List<Plu> plus() {
        return plus;
    }

    @Override
    public void close() {
        socket.close();
    }
}
