package com.ke51.pos.testutil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for a DaHua barcode scale on the LAN: listens on 127.0.0.1:4001 (the port the sync tool uses),
 * decodes each PLU command line "!0W{plu}A{code}B{price}C{type}D...E..F...G.H{name}00I00J" the
 * sync tool writes, keeps it, and answers each with a CR-ended reply as the scale does.
 */
public class DaHuaScaleListener implements AutoCloseable {
    public static final int PORT = 4001;
    /**
     * D, F and G must match but are not kept, and group 9 holds the H digits together with their
     * trailing 00 pair.
     */
    private static final Pattern CMD = Pattern.compile(
            "!0W(\\d{4})A(\\w{6})B(\\d+)C(\\d)D(\\d{3})E(\\w{2})F(\\d{5})G(\\d)H(\\d*)I00J");

    /** One PLU as the scale stores it. */
    public static class Plu {
        public String plu, code, exType, name;
        public long priceFen;
        public int type;
    }

    private final ServerSocket server;
    private final List<Plu> plus = new CopyOnWriteArrayList<>();
    private final List<String> unparsed = new CopyOnWriteArrayList<>();

    public DaHuaScaleListener() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
        Thread t = new Thread(this::acceptLoop, "DaHuaScaleListener");
        t.setDaemon(true);
        t.start();
    }

    private void acceptLoop() {
        // Connections are served one after another on this thread, so a second client waits until
        // the first one closes.
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1) {
                    // Commands end at '\n', so any bytes after the last '\n' before the socket
                    // closes are never decoded or answered.
                    if (b != '\n') {
                        line.write(b);
                        continue;
                    }
                    String cmd = line.toString("US-ASCII");
                    line.reset();
                    Plu plu = decode(cmd);
                    if (plu == null) {
                        unparsed.add(cmd);
                        out.write("E\r".getBytes("US-ASCII"));
                    } else {
                        plus.add(plu);
                        out.write(("0w" + plu.plu + "a\r").getBytes("US-ASCII"));
                    }
                    out.flush();
                }
            } catch (IOException ignored) {
            }
        }
    }

    static Plu decode(String cmd) {
        Matcher m = CMD.matcher(cmd);
        if (!m.matches()) {
            return null;
        }
        Plu p = new Plu();
        p.plu = m.group(1);
        p.code = m.group(2);
        p.priceFen = Long.parseLong(m.group(3));
        p.type = Integer.parseInt(m.group(4));
        p.exType = m.group(6);
        String area = m.group(9);
        if (area.length() < 2 || (area.length() - 2) % 4 != 0 || !area.endsWith("00")) {
            return null;
        }
        p.name = fromAreaCodes(area.substring(0, area.length() - 2));
        return p;
    }

    /** Four digits per character: zone 03 is ASCII (digits + 32), other zones GB2312 (zone, position + 0xA0). */
    static String fromAreaCodes(String digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i += 4) {
            int zone = Integer.parseInt(digits.substring(i, i + 2));
            int pos = Integer.parseInt(digits.substring(i + 2, i + 4));
            // For example, 0365 is zone 3, position 65, which gives char 97, 'a'.
            if (zone == 3) {
                sb.append((char) (pos + 32));
            } else {
                sb.append(new String(new byte[]{(byte) (zone + 0xA0), (byte) (pos + 0xA0)}, Charset.forName("GB2312")));
            }
        }
        return sb.toString();
    }

    public List<Plu> plus() {
        return plus;
    }

    public List<String> unparsed() {
        return unparsed;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
