package standin.serial;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Run/test helper behind the serial-port stand-ins: simulated serial devices by path. feed(path,
 * frame) queues bytes that the open port's input stream returns (the scale "sends" a weight
 * frame); written(path) returns what the app wrote to that port.
 */
public class SerialDevices {
    private static final Map<String, Device> devices = new HashMap<>();

    public static synchronized Device get(String path) {
        Device d = devices.get(path);
        if (d == null) {
            d = new Device();
            devices.put(path, d);
        }
        return d;
    }

    public static void feed(String path, byte[] frame) {
        get(path).incoming.offer(frame.clone());
    }

    public static byte[] written(String path) {
        return get(path).outgoing.toByteArray();
    }

    public static synchronized void reset() {
        devices.clear();
    }

    public static class Device {
        final LinkedBlockingDeque<byte[]> incoming = new LinkedBlockingDeque<>();
        final ByteArrayOutputStream outgoing = new ByteArrayOutputStream();

        public InputStream openInput() {
            return new InputStream() {
                private byte[] cur = new byte[0];
                private int pos = 0;
                private volatile boolean closed;

                @Override
                public int read() throws IOException {
                    byte[] one = new byte[1];
                    return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // as a port's read: an interrupt does not end it (the flag stays set), closing
                    // the port does, and a frame taken after the close is left for the next opening
                    boolean interrupted = false;
                    while (pos >= cur.length && !closed) {
                        try {
                            byte[] next = incoming.poll(100, TimeUnit.MILLISECONDS);
                            if (next != null && closed) {
                                incoming.offerFirst(next);
                            } else if (next != null) {
                                cur = next;
                                pos = 0;
                            }
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                    if (pos >= cur.length) {
                        return -1;
                    }
                    int n = Math.min(len, cur.length - pos);
                    System.arraycopy(cur, pos, b, off, n);
                    pos += n;
                    return n;
                }

                @Override
                public void close() {
                    closed = true;
                }
            };
        }

        public OutputStream openOutput() {
            return new OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (outgoing) {
                        outgoing.write(b);
                    }
                }
            };
        }
    }
}
