/*
 * Every Reader object shares one simulated card, because the card lives in static fields, and only
 * the listener of the reader opened last hears its state changes.
 */
package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.Arrays;

/**
 * Stand-in for the ACS smart card library's USB reader (ACR122U, ACR1281U; vendor 0x072F). No
 * USB traffic is made: the reader answers the commands the app sends (PC/SC pseudo-APDUs FF ..
 * and the reader's escape commands E0 ..) from one simulated MIFARE Classic 1K card, which a test
 * or a run places with {@link #presentCard} and takes away with {@link #removeCard}.
 */
public class Reader {
    public static final int IOCTL_CCID_ESCAPE = 0x313520;

    public static final int CARD_POWER_DOWN = 0;
    public static final int CARD_COLD_RESET = 1;
    public static final int CARD_WARM_RESET = 2;

    public static final int CARD_UNKNOWN = 0;
    public static final int CARD_ABSENT = 1;
    public static final int CARD_PRESENT = 2;
    public static final int CARD_POWERED = 4;

    private static final int VENDOR_ACS = 0x072F;
    private static final int PID_ACR1281U = 0x2219;
    private static final byte[] SW_OK = {(byte) 0x90, 0x00};
    private static final byte[] SW_FAIL = {0x63, 0x00};
    private static final byte[] SW_NOT_ALLOWED = {0x69, (byte) 0x82};
    private static final byte[] SW_UNSUPPORTED = {0x6A, (byte) 0x81};
    private static final byte[] DEFAULT_KEY = {-1, -1, -1, -1, -1, -1};
    /** PC/SC ATR of a contactless MIFARE Classic 1K card (card name 00 01). */
    private static final byte[] ATR_MIFARE_1K = {0x3B, (byte) 0x8F, (byte) 0x80, 0x01, (byte) 0x80, 0x4F,
            0x0C, (byte) 0xA0, 0x00, 0x00, 0x03, 0x06, 0x03, 0x00, 0x01, 0x00, 0x00, 0x00, 0x00, 0x6A};

    /** The simulated card: null when no card lies on the reader. */
    private static byte[] cardUid;
    private static byte[][] cardBlocks;
    private static Reader activeReader;

    private final UsbManager manager;
    private UsbDevice device;
    private OnStateChangeListener listener;
    private final byte[][] keys = new byte[256][];
    private int authedSector = -1;
    private boolean powered;

    public interface OnStateChangeListener {
        void onStateChange(int slotNum, int prevState, int currState);
    }

    public Reader(UsbManager manager) {
        this.manager = manager;
    }

    /**
     * Places a card with this UID and these 16-byte blocks (64 for a 1K card; missing blocks are
     * zero) on the reader.
     */
    public static void presentCard(byte[] uid, byte[][] blocks) {
        cardUid = uid.clone();
        cardBlocks = new byte[64][];
        for (int i = 0; i < 64; i++) {
            cardBlocks[i] = blocks != null && i < blocks.length && blocks[i] != null
                    ? Arrays.copyOf(blocks[i], 16) : new byte[16];
        }
        notifyState(CARD_ABSENT, CARD_PRESENT);
    }

    public static void removeCard() {
        cardUid = null;
        cardBlocks = null;
        notifyState(CARD_PRESENT, CARD_ABSENT);
    }

    /** A block of the card on the reader, as the card holds it now. */
    public static byte[] cardBlock(int block) {
        return cardBlocks == null ? null : cardBlocks[block].clone();
    }

    private static void notifyState(int prev, int curr) {
        Reader r = activeReader;
        if (r != null && r.listener != null) {
            r.listener.onStateChange(0, prev, curr);
        }
    }

    public boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == VENDOR_ACS;
    }

    public void open(UsbDevice device) {
        if (!isSupported(device) || !manager.hasPermission(device)) {
            throw new IllegalArgumentException("The device is not supported or not permitted.");
        }
        this.device = device;
        activeReader = this;
    }

    public void close() {
        device = null;
        powered = false;
        if (activeReader == this) {
            activeReader = null;
        }
    }

    public boolean isOpened() {
        return device != null;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public int getNumSlots() {
        if (device == null) {
            return 0;
        }
        return device.getProductId() == PID_ACR1281U ? 2 : 1;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * slotNum is ignored here and in power, transmit and control, so every slot sees the one
     * simulated card, while the ACS library addresses each slot of the reader separately.
     */
    public int getState(int slotNum) {
        if (device == null) {
            return CARD_UNKNOWN;
        }
        if (cardUid == null) {
            return CARD_ABSENT;
        }
        return powered ? CARD_POWERED : CARD_PRESENT;
    }

    /**
     * Resets the card and returns its ATR, or powers it down and returns null.
     */
    public byte[] power(int slotNum, int action) throws ReaderException {
        checkOpen();
        authedSector = -1;
        if (action == CARD_POWER_DOWN) {
            powered = false;
            return null;
        }
        if (cardUid == null) {
            throw new ReaderException("The card is not present.");
        }
        powered = true;
        return ATR_MIFARE_1K.clone();
    }

    public int transmit(int slotNum, byte[] sendBuffer, int sendBufferLength, byte[] recvBuffer,
                        int recvBufferLength) throws ReaderException {
        checkOpen();
        return reply(process(Arrays.copyOf(sendBuffer, sendBufferLength)), recvBuffer, recvBufferLength);
    }

    /**
     * controlCode is ignored: the buffer is treated as an escape command only when it starts with
     * E0 and otherwise as an APDU, whereas the ACS library hands the buffer to the reader under
     * the control code given.
     */
    public int control(int slotNum, int controlCode, byte[] inBuffer, int inBufferLength, byte[] outBuffer,
                       int outBufferLength) throws ReaderException {
        checkOpen();
        return reply(process(Arrays.copyOf(inBuffer, inBufferLength)), outBuffer, outBufferLength);
    }

    private void checkOpen() throws ReaderException {
        if (device == null) {
            throw new ReaderException("The reader is not opened.");
        }
    }

    private static int reply(byte[] rsp, byte[] out, int outLen) throws ReaderException {
        if (rsp.length > outLen) {
            throw new ReaderException("The buffer is too small.");
        }
        System.arraycopy(rsp, 0, out, 0, rsp.length);
        return rsp.length;
    }

    private byte[] process(byte[] c) {
        if (c.length >= 5 && (c[0] & 0xFF) == 0xE0) {
            return escape(c);
        }
        if (c.length < 5 || (c[0] & 0xFF) != 0xFF) {
            return SW_UNSUPPORTED;
        }
        int ins = c[1] & 0xFF;
        if (ins == 0xCA) {
            return cardUid == null ? SW_FAIL : concat(cardUid, SW_OK);
        }
        if (ins == 0x82) {
            int slot = c[3] & 0xFF;
            if (slot >= keys.length || c.length < 11) {
                return SW_FAIL;
            }
            keys[slot] = Arrays.copyOfRange(c, 5, 11);
            return SW_OK;
        }
        if (cardUid == null) {
            return SW_FAIL;
        }
        if (ins == 0x86 && c.length >= 10) {
            int block = c[7] & 0xFF;
            byte[] key = keys[(c[9] & 0xFF) % keys.length];
            byte[] trailer = cardBlocks[(block / 4) * 4 + 3];
            byte[] cardKey = isBlank(trailer) ? DEFAULT_KEY : Arrays.copyOfRange(trailer, 0, 6);
            if (block < 64 && Arrays.equals(key == null ? DEFAULT_KEY : key, cardKey)) {
                authedSector = block / 4;
                return SW_OK;
            }
            authedSector = -1;
            return SW_FAIL;
        }
        int block = c[3] & 0xFF;
        if (block >= 64 || block / 4 != authedSector) {
            return SW_NOT_ALLOWED;
        }
        if (ins == 0xB0) {
            return concat(cardBlocks[block], SW_OK);
        }
        if (ins == 0xD6 && c.length >= 5 + 16) {
            cardBlocks[block] = Arrays.copyOfRange(c, 5, 21);
            return SW_OK;
        }
        return SW_UNSUPPORTED;
    }

    /**
     * Reader escape commands E0 00 00 code len data: 18 firmware version, 25 antenna, 28 buzzer,
     * 29 LED. The answer is E1 00 00 00 len data.
     */
    private byte[] escape(byte[] c) {
        int code = c[3] & 0xFF;
        byte[] data;
        if (code == 0x18) {
            data = (device != null && device.getProductId() == PID_ACR1281U ? "ACR1281U" : "ACR122U")
                    .getBytes();
        } else if ((code == 0x25 || code == 0x28 || code == 0x29) && c.length >= 6) {
            data = new byte[]{c[5]};
        } else {
            return SW_UNSUPPORTED;
        }
        return concat(new byte[]{(byte) 0xE1, 0, 0, 0, (byte) data.length}, data);
    }

    private static boolean isBlank(byte[] b) {
        for (byte x : b) {
            if (x != 0) {
                return false;
            }
        }
        return true;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }
}
