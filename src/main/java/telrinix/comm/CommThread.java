/*
 * Runs one scale link on its own thread: callers queue requests with appendData and poll answers
 * with getRetData, while run alternates between sending at most one queued request and a 20 ms
 * read, copying each received datagram into the reply queue. The two queues are the only state
 * shared with callers; Stop ends the loop, which also ends once the device stops being ready.
 */
package telrinix.comm;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Worker for one scale link: sends what appendData queues and keeps each reply the device sends
 * for getRetData.
 */
public class CommThread extends Thread {
    private final CommDevice device;
    private final BlockingQueue<byte[]> outgoing = new LinkedBlockingQueue<>();
    private final BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
    private volatile boolean running = true;

    public CommThread(CommDevice device) {
        this.device = device;
    }

    public void appendData(byte[] data) {
        // Dropping earlier replies first means a later getRetData sees only data that arrived
        // after this request was queued.
        replies.clear();
        outgoing.offer(data);
    }

    /**
     * The next reply, or null when none came within timeout ms.
     */
    public byte[] getRetData(int timeout) {
        try {
            return replies.poll(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    public void Stop() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        byte[] buf = new byte[2048];
        while (running && device.isReady()) {
            try {
                byte[] data = outgoing.poll(20, TimeUnit.MILLISECONDS);
                if (data != null) {
                    device.writeData(data);
                }
                int len = device.readData(buf, buf.length, 20);
                if (len > 0) {
                    // Copied because buf is reused on the next turn.
                    replies.offer(Arrays.copyOf(buf, len));
                }
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
