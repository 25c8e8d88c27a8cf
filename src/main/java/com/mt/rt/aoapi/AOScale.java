/*
 * Runs one write at a time across all instances, because the busy flag and the single worker
 * thread are static. A write issued while another one runs is dropped without an event. Scales are
 * handled in list order by writeOne, and the first failing scale ends the write with its own
 * event. Every event is logged as well as passed to the listener.
 */
package com.mt.rt.aoapi;

import android.util.Pair;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Writes data to scales over TCP. write converts the JSON with the type's converter, then for
 * each scale connects, sends the UTF-8 XML message, ends its output and reads the scale's reply
 * until it closes. Events go to the listener: 14 start on a scale, 6 written, 5 empty reply, 8
 * write error, 13 reply timeout, 12 reply read error, 15 connect failed, 19 bad JSON, 20 other
 * error, 21 too many scales.
 */
public class AOScale {
    public static final int EVENT_WRITE_OK = 6;
    private static final int MAX_SCALES = 16;
    private static final int TIMEOUT_MS = 5000;
    /**
     * Shared by every AOScale. write sets it, and the worker clears it when it finishes.
     */
    private static final AtomicBoolean busy = new AtomicBoolean(false);
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AOScale"));
    private final CommListener listener;

    public AOScale(CommListener listener) {
        this.listener = listener;
    }

    public boolean isWriteBusy() {
        return busy.get();
    }

    public void write(final List<Pair<String, Integer>> scales, final DataType type, final JSONObject data) {
        // Checked before the busy flag is taken, so too many scales is reported even while busy.
        // Exactly 16 scales is allowed.
        if (scales.size() > MAX_SCALES) {
            event(21, "too many scales");
            return;
        }
        // compareAndSet lets only one caller claim the flag; any other caller returns at once.
        if (!busy.compareAndSet(false, true)) {
            return;
        }
        executor.execute(() -> {
            try {
                // Conversion runs on the worker thread, and a converter exception becomes event
                // 20.
                String message = type.getConverter().convert(data);
                if (message == null) {
                    event(19, "convert failed");
                    return;
                }
                byte[] bytes = message.getBytes(StandardCharsets.UTF_8);
                for (Pair<String, Integer> scale : scales) {
                    event(14, scale.first);
                    // Stops at the first scale that fails, so later scales are not written and
                    // event 6 is not sent.
                    if (!writeOne(scale.first, scale.second, bytes)) {
                        return;
                    }
                }
                event(EVENT_WRITE_OK, "ok");
            } catch (Exception e) {
                event(20, String.valueOf(e.getMessage()));
            } finally {
                // Reset on every exit path so that the next write can start.
                busy.set(false);
            }
        });
    }

    private boolean writeOne(String ip, int port, byte[] bytes) {
        Socket socket = new Socket();
        try {
            try {
                // The 5000 ms limit applies to connecting and, through setSoTimeout, to each read
                // of the reply.
                socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
                socket.setSoTimeout(TIMEOUT_MS);
            } catch (Exception e) {
                event(15, ip + ":" + port);
                return false;
            }
            try {
                OutputStream out = socket.getOutputStream();
                out.write(bytes);
                out.flush();
                // Half-closes the connection so the scale sees the end of the message while the
                // socket can still read its reply.
                socket.shutdownOutput();
            } catch (Exception e) {
                event(8, String.valueOf(e.getMessage()));
                return false;
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try {
                InputStream in = socket.getInputStream();
                byte[] buf = new byte[512];
                int n;
                // Reads until the scale closes its side. Silence longer than the timeout between
                // reads gives event 13.
                while ((n = in.read(buf)) > 0) {
                    reply.write(buf, 0, n);
                }
            } catch (SocketTimeoutException e) {
                event(13, ip);
                return false;
            } catch (Exception e) {
                event(12, String.valueOf(e.getMessage()));
                return false;
            }
            // Any non-empty reply counts as success; its content is not examined.
            if (reply.size() == 0) {
                event(5, ip);
                return false;
            }
            return true;
        } finally {
            try {
                // Closed on every path, success or failure.
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void event(int code, String msg) {
        ApiLog.log("AOScale", code + " " + msg);
        if (listener != null) {
            listener.onEvent(code, msg);
        }
    }
}
