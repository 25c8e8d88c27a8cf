package com.ke51.pos.module.hardware.ic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.acs.smartcard.Reader;
import com.ke51.pos.module.h5.BaseJsApi;
import com.ke51.webview.CompletionHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 27: a member card on the ACR1281U reader stand-in is read (loopICRead) and written
 * (writeIC) through the JS bridge; with no card the read fails after its timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class IcCardJsBridgeTest {
    private static final byte[] UID = {0x11, 0x22, 0x33, 0x44};

    @Test
    public void cardIsReadAndWrittenThroughJsBridge() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        UsbManager usb = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        // Registers the reader with permission already granted, so opening it asks for no
        // permission.
        shadowOf(usb).addOrUpdateUsbDevice(usbDevice(0x072F, 0x2219), true);
        BaseJsApi api = new BaseJsApi(ctx, null);

        // no card on the reader: the read ends, after its timeout, in a failure the page hears
        Reader.removeCard();
        AtomicReference<String> failed = new AtomicReference<>();
        // A short timeout lets the failure arrive well within waitFor's budget of 200 tries of 50
        // ms, about 10 s.
        api.loopICRead("{\"address\":16,\"timeout\":1}", handler(failed, "fail"));
        waitFor(() -> failed.get() != null);
        assertTrue(String.valueOf(failed.get()), String.valueOf(failed.get()).contains("读卡超时"));

        // The fake card has 64 blocks and only block 16, the address asked for, holds data: 16
        // bytes, or 32 hex digits.
        byte[][] blocks = new byte[64][];
        blocks[16] = hex("13800138000FFFFFFFFFFFFFFFFFFFFF");
        Reader.presentCard(UID, blocks);
        AtomicReference<String> answer = new AtomicReference<>();
        api.loopICRead("{\"address\":16,\"timeout\":5}", handler(answer, "success"));
        waitFor(() -> answer.get() != null);
        assertTrue(answer.get(), answer.get().contains("13800138000FFFFFFFFFFFFFFFFFFFFF"));

        // The phone number is written into block 16 as its digits, padded with F to 16 bytes:
        // "13900139000" becomes 11 digits plus 21 F.
        api.writeIC("{\"tel\":\"13900139000\"}");
        byte[] written = hex("13900139000FFFFFFFFFFFFFFFFFFFFF");
        waitFor(() -> java.util.Arrays.equals(written, Reader.cardBlock(16)));
        assertArrayEquals(written, Reader.cardBlock(16));
    }

    /** The JS callback, keeping the first answer of the given event. */
    private static CompletionHandler<String> handler(AtomicReference<String> got, String event) {
        return new CompletionHandler<String>() {
            @Override
            public void complete(String value) {
                // Only replies naming this event in quotes count, and compareAndSet keeps the
                // first one; later replies are ignored.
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
        // Never fails by itself; after about 10 s it gives up and the assertion that follows
        // reports the problem.
        for (int i = 0; i < 200 && !cond.ok(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs callbacks posted to the main looper after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] hex(String s) {
        byte[] b = new byte[s.length() / 2];
        // Two hex digits per byte, so the input length must be even; "FF" becomes (byte) 0xFF,
        // which is -1.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    /** A USB device as the system lists it, made through the platform's own builder. */
    static UsbDevice usbDevice(int vendorId, int productId) {
        // The device has no configurations; only the vendor and product ids passed in matter to
        // the reader lookup.
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "ACS", "ACR1281U",
                "1.00", new UsbConfiguration[0], "0", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }
}
