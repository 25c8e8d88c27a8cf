package com.ke51.pos.module.hardware.ic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.acs.smartcard.Reader;
import com.ke51.pos.module.h5.BaseJsApi;
import com.ke51.webview.CompletionHandler;
import com.sunmi.reader.usbhid.SunmiReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A member card on the ACR1281U reader stand-in is read (loopICRead) and written
 * (writeIC) through the JS bridge; with no card the read fails after its timeout. On the T10
 * reader (a Robolectric USB device, T10Connection) a card's 10-byte UID is read.
 */
@RunWith(RobolectricTestRunner.class)
public class IcCardJsBridgeTest {
    /**
     * The UID given to the card in the first test; that test checks the 16-byte block content, not
     * the UID.
     */
    private static final byte[] UID = {0x11, 0x22, 0x33, 0x44};

    @Test
    public void cardIsReadAndWrittenThroughJsBridge() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        // The true flag makes the shadow UsbManager report permission as granted for this device,
        // so the bridge can open it.
        shadowOf(usb).addOrUpdateUsbDevice(usbDevice(0x072F, 0x2219), true);
        BaseJsApi api = new BaseJsApi(ctx, null);

        // no card on the reader: the read ends, after its timeout, in a failure the page hears
        Reader.removeCard();
        AtomicReference<String> failed = new AtomicReference<>();
        // A timeout of 1, against the 5 used below, keeps this failing read short; address 16 is
        // the block the card below carries data in.
        api.loopICRead("{\"address\":16,\"timeout\":1}", handler(failed, "fail"));
        waitFor(() -> failed.get() != null);
        // String.valueOf turns a missing answer into "null", so a read that never failed still
        // gives a readable assertion message instead of a NullPointerException.
        assertTrue(String.valueOf(failed.get()), String.valueOf(failed.get()).contains("读卡超时"));

        // The card has 64 block slots and only block 16 is filled; the others stay null.
        byte[][] blocks = new byte[64][];
        // hex turns the 32 hex digits into the 16 bytes of one block, two digits per byte, so "13"
        // becomes 0x13.
        blocks[16] = hex("13800138000FFFFFFFFFFFFFFFFFFFFF");
        Reader.presentCard(UID, blocks);
        AtomicReference<String> answer = new AtomicReference<>();
        api.loopICRead("{\"address\":16,\"timeout\":5}", handler(answer, "success"));
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get(), answer.get().contains("13800138000FFFFFFFFFFFFFFFFFFFFF"));

        // The block expected below is this number's 11 digits as nibbles, padded with F to 32
        // nibbles, which is 16 bytes.
        api.writeIC("{\"tel\":\"13900139000\"}");
        byte[] written = hex("13900139000FFFFFFFFFFFFFFFFFFFFF");
        // writeIC takes no callback, so the test polls the card's block until the written bytes
        // appear.
        waitFor(() -> java.util.Arrays.equals(written, Reader.cardBlock(16)));
        assertArrayEquals(written, Reader.cardBlock(16));
    }

    @Test
    @Config(shadows = T10Connection.class)
    public void aTenByteUidIsReadFromTheT10ReaderThroughJsBridge() throws Exception {
        new SunmiReader().close(); // a reader left open before
        Context ctx = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(t10Reader(), true);
        BaseJsApi api = new BaseJsApi(ctx, null);

        // address 0: the card's UID is the answer
        AtomicReference<String> answer = new AtomicReference<>();
        api.loopICRead("{\"address\":0,\"timeout\":3}", handler(answer, "success"));
        waitFor(() -> answer.get() != null);
        // The expected hex is CARD_UID in order: three bytes from each of the first two cascade
        // levels and four from the last, 10 in all.
        assertTrue(String.valueOf(answer.get()), String.valueOf(answer.get()).contains("04A1B2C3D4E5F6071829"));
    }

    /**
     * The T10 reader's end of the USB line: a frame (STX, 4-byte length, payload, bcc, ETX) goes
     * each way in 64-byte HID feature reports. It holds a card with a 10-byte UID.
     */
    @Implements(UsbDeviceConnection.class)
    public static class T10Connection extends ShadowUsbDeviceConnection {
        /**
         * The same bytes the second test expects in the answer; answer() hands them out one
         * cascade level at a time.
         */
        static final byte[] CARD_UID = {0x04, (byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5,
                (byte) 0xF6, 0x07, 0x18, 0x29};
        /**
         * Gathers SET_REPORT pieces until a whole request frame is in. It is static like reply and
         * replyAt, so the state is shared by every shadowed connection and is only touched under
         * the class lock.
         */
        private static final ByteArrayOutputStream REQUEST = new ByteArrayOutputStream();
        /**
         * The complete reply frame to the last finished request; replyAt records how much of it
         * GET_REPORT has already handed out.
         */
        private static byte[] reply = new byte[0];
        private static int replyAt;

        @Implementation
        @Override
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
                int timeout) {
            synchronized (T10Connection.class) {
                if (requestType == 0x21) { // SET_REPORT: the next piece of the request frame
                    REQUEST.write(buffer, 0, length);
                    byte[] f = REQUEST.toByteArray();
                    // A frame is complete once the 5-byte head is in and the bytes cover head,
                    // payload, bcc and ETX; a 3-byte payload needs 10. Each report adds all of its
                    // bytes, zero padding included, so a short frame completes in the first report
                    // and the padding past its end is ignored.
                    if (f.length >= 5 && f.length >= 7 + be32(f, 1)) {
                        // The payload starts after STX and the 4 length bytes; the bcc that was
                        // sent is not checked.
                        reply = frame(answer(Arrays.copyOfRange(f, 5, 5 + be32(f, 1))));
                        replyAt = 0;
                        // Clearing here makes the next SET_REPORT start a new frame and drops this
                        // frame's leftover padding.
                        REQUEST.reset();
                    }
                    return length;
                }
                // GET_REPORT: the next 64 bytes of the reply frame
                Arrays.fill(buffer, 0, length, (byte) 0);
                // n is what is left of the reply, capped at the report size and never negative. A
                // 10-byte reply gives 10 on the first GET_REPORT and 0 after that, while the full
                // length is returned every time.
                int n = Math.max(0, Math.min(length, reply.length - replyAt));
                System.arraycopy(reply, replyAt, buffer, 0, n);
                replyAt += n;
                return length;
            }
        }

        /** Payload in: command (2 bytes), sequence, data; out: status 00 00, the sequence, data. */
        private static byte[] answer(byte[] p) {
            // The command is the first two payload bytes read big-endian, so 04 34 gives 0x0434;
            // p[2] is the sequence number echoed in every reply.
            int cmd = (p[0] & 0xff) << 8 | (p[1] & 0xff);
            byte[] d = Arrays.copyOfRange(p, 3, p.length);
            // Traced: a first data byte of 0x93 gives level 0, 0x95 gives 1, 0x97 gives 2; a
            // command with no data gives 0.
            int level = d.length > 0 ? ((d[0] & 0xff) - 0x93) / 2 : 0; // cascade level 0, 1, 2
            switch (cmd) {
                case 0x0400: // RF reset
                    return ok(p[2]);
                case 0x0f10: // hardware version
                    return ok(p[2], 'T', '1', '0');
                case 0x0401: case 0x0433: // scan: an ATQA the driver follows down the cascade levels
                    return ok(p[2], 0x44, 0x00);
                case 0x0434: // anticollision: length, then cascade tag and 3 UID bytes, or the last 4
                    // Levels 0 and 1 answer 0x88 with UID bytes 0-2 and then 3-5 (04 A1 B2, then
                    // C3 D4 E5). Level 2 answers the last four (F6 07 18 29), so the driver ends
                    // up with all 10 bytes.
                    return level < 2 ? ok(p[2], 4, 0x88, CARD_UID[3 * level], CARD_UID[3 * level + 1],
                            CARD_UID[3 * level + 2]) : ok(p[2], 4, CARD_UID[6], CARD_UID[7], CARD_UID[8], CARD_UID[9]);
                case 0x0435: // select: 0x20 once the UID is complete
                    // 0x04 tells the driver that another cascade level follows; 0x20 at the third
                    // level ends the select.
                    return ok(p[2], level < 2 ? 0x04 : 0x20);
                default:
                    // Any other command gets status 00 01 instead of the 00 00 that ok() gives.
                    return new byte[]{0x00, 0x01, p[2]};
            }
        }

        private static byte[] ok(byte seq, int... data) {
            // Bytes 0 and 1 stay zero from array initialisation, which makes the 00 00 status;
            // each int is cut to its low byte when stored.
            byte[] r = new byte[3 + data.length];
            r[2] = seq;
            for (int i = 0; i < data.length; i++) r[3 + i] = (byte) data[i];
            return r;
        }

        private static byte[] frame(byte[] payload) {
            byte[] f = new byte[payload.length + 7];
            f[0] = 0x02;
            // The length goes big-endian into bytes 1 to 4, the layout be32 reads back.
            f[1] = (byte) (payload.length >> 24);
            f[2] = (byte) (payload.length >> 16);
            f[3] = (byte) (payload.length >> 8);
            f[4] = (byte) payload.length;
            System.arraycopy(payload, 0, f, 5, payload.length);
            int bcc = 0;
            // bcc is the XOR of STX, the length bytes and the payload, stopping before the bcc and
            // ETX slots. For payload 00 00 05 it is 02 ^ 03 ^ 05 = 04.
            for (int i = 0; i < f.length - 2; i++) bcc ^= f[i];
            f[f.length - 2] = (byte) bcc;
            f[f.length - 1] = 0x03;
            return f;
        }

        private static int be32(byte[] b, int at) {
            // Masking each byte with 0xff stops sign extension, so a byte of 0x80 adds 128 to its
            // position and not a negative value.
            return (b[at] & 0xff) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
        }
    }

    /** The T10 reader as the system lists it: one HID interface with interrupt endpoints. */
    private static UsbDevice t10Reader() {
        // Interface class 3 is the USB HID class; the interface id and alternate setting are both
        // 0.
        UsbInterface itf = new UsbInterface(0, 0, "HID", 3, 0, 0);
        // 0x81 is the IN endpoint and 0x01 the OUT endpoint, both attribute 3 (interrupt) with
        // 64-byte packets, matching the 64-byte reports T10Connection exchanges.
        itf.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x01, 3, 64, 1)});
        UsbConfiguration cfg = new UsbConfiguration(1, "cfg", 0, 50);
        cfg.setInterfaces(new UsbInterface[]{itf});
        return new UsbDevice.Builder("/dev/bus/usb/001/003", 0x257b, 0x3011, 0, 0, 0, "Sunmi", "T10",
                "1.00", new UsbConfiguration[]{cfg}, "0", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    /** The JS callback, keeping the first answer of the given event. */
    private static CompletionHandler<String> handler(AtomicReference<String> got, String event) {
        return new CompletionHandler<String>() {
            @Override
            public void complete(String value) {
                // Only a value that carries the quoted event name counts. compareAndSet keeps the
                // first such value, so later calls cannot overwrite it.
                if (value.contains("\"" + event + "\"")) got.compareAndSet(null, value);
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(String value) {
            }
        };
    }

    private interface Cond {
        boolean ok();
    }

    private static void waitFor(Cond cond) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s. On timeout it returns quietly and leaves the
        // failure to the assertion that follows.
        for (int i = 0; i < 200 && !cond.ok(); i++) {
            // Idling the main looper runs whatever the bridge posted there, and that is how
            // results reach the handler.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One more idle after the condition holds, so work posted alongside the result has run
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        // Two hex digits make each byte; an odd trailing digit is dropped by the halving of the
        // length above.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** A USB device as the system lists it, made through the platform's own builder. */
    static UsbDevice usbDevice(int vendorId, int productId) {
        // The empty configuration array gives the device no interfaces or endpoints.
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "ACS", "ACR1281U",
                "1.00", new UsbConfiguration[0], "0", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }
}
