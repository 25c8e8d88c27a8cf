package com.ke51.pos.testutil;

import com.be.printer.connectserver.net.NetPrintQueue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for a network receipt printer on the LAN: listens on 127.0.0.1 (a free port) and keeps the bytes of
 * each connection once the app closes it.
 */
public class PrinterListener implements AutoCloseable {
    private final ServerSocket server;
    private final List<byte[]> jobs = new CopyOnWriteArrayList<>();

    public PrinterListener() throws IOException {
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        // The app keeps one NetPrintQueue per ip, with the port of its first job, for the process's
        // life; a new printer on 127.0.0.1 gets a new port, so an earlier test's queue is dropped.
        try {
            Field queues = NetPrintQueue.class.getDeclaredField("mMap");
            queues.setAccessible(true);
            ((Map<?, ?>) queues.get(null)).remove("127.0.0.1");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Thread t = new Thread(this::acceptLoop, "PrinterListener");
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept(); InputStream in = s.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                jobs.add(out.toByteArray());
            } catch (IOException ignored) {
            }
        }
    }

    /** The bytes of the first finished connection, waiting up to timeoutMs; null if none came. */
    public byte[] awaitJob(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (jobs.isEmpty() && System.currentTimeMillis() < end) {
            TimeUnit.MILLISECONDS.sleep(20);
        }
        return jobs.isEmpty() ? null : jobs.get(0);
    }

    /** The bytes of each finished connection so far, in order. */
    public List<byte[]> jobs() {
        return jobs;
    }

    /** Printer text is GBK. */
    public static String text(byte[] bytes) {
        return new String(bytes, Charset.forName("GBK"));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
