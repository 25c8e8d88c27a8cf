/*
 * Drives the reader over USB. open picks the first attached device with the reader's vendor and
 * product ids that the app already has permission for, and keeps one Reader that every other
 * method checks through isOpen. Card commands go through apdu, which checks SW1 and strips the
 * status word, or through raw, which returns the whole response. Reader functions go through
 * escape, always on the contactless slot. For the contact slot, a select call sets the memory card
 * type used by the reads and writes that follow.
 */
package com.sunmi.reader.usbhid;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.acs.smartcard.Reader;
import com.acs.smartcard.ReaderException;

import java.util.Arrays;

/**
 * The ACS ACR1281U dual reader through the ACS reader library: slot 0 is the contact card slot,
 * slot 1 the contactless (PICC) slot. Card commands are PC/SC pseudo-APDUs (FF ..), reader
 * commands are escape commands (E0 00 00 ..). Methods return a length or 0 on success and a
 * negative code on failure.
 */
public class Acr1281U {
    /**
     * Both ids must match for open to use a device.
     */
    private static final int VENDOR_ID = 0x072F;
    private static final int PRODUCT_ID = 0x2219;
    private static final int SLOT_ICC = 0;
    private static final int SLOT_PICC = 1;
    /**
     * Only SW1 is compared and SW2 is not checked, so any 90 xx status counts as success.
     */
    private static final byte SW1_OK = (byte) 0x90;

    /**
     * Null until open succeeds and again after close. isOpen also asks the library whether the
     * reader is still opened.
     */
    private Reader reader;

    /**
     * Returns -1 for a null context. Returns -2 when there is no USB service, no matching device
     * with permission, or the library fails to open the device. Devices without permission are
     * skipped, and no permission is requested.
     */
    public int open(Context context) {
        if (context == null) return -1;
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) return -2;
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (device.getVendorId() != VENDOR_ID || device.getProductId() != PRODUCT_ID) continue;
            if (!manager.hasPermission(device)) continue;
            Reader r = new Reader(manager);
            try {
                r.open(device);
            } catch (Exception e) {
                return -2;
            }
            reader = r;
            return 0;
        }
        return -2;
    }

    public boolean isOpen() {
        return reader != null && reader.isOpened();
    }

    public void close() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    /** Sends an escape command and copies its data (after the E1 00 00 00 len header) to out. */
    private int escape(byte code, byte[] data, byte[] out) {
        if (!isOpen()) return -1;
        // The layout is E0 00 00 code len data, so beepTime(10) sends E0 00 00 28 01 0A.
        byte[] cmd = new byte[5 + data.length];
        cmd[0] = (byte) 0xE0;
        cmd[3] = code;
        cmd[4] = (byte) data.length;
        System.arraycopy(data, 0, cmd, 5, data.length);
        // 300 bytes caps the reply the library may return.
        byte[] rsp = new byte[300];
        try {
            int len = reader.control(SLOT_PICC, Reader.IOCTL_CCID_ESCAPE, cmd, cmd.length, rsp, rsp.length);
            if (len < 5 || rsp[0] != (byte) 0xE1) return -3;
            // The count is the declared length capped by the bytes actually received after the
            // header, so a declared 8 with only 6 bytes present gives 6. The copy is further
            // capped by the size of out, but n is returned uncapped.
            int n = Math.min(rsp[4] & 0xFF, len - 5);
            if (out != null) System.arraycopy(rsp, 5, out, 0, Math.min(n, out.length));
            return n;
        } catch (ReaderException e) {
            return -3;
        }
    }

    /** Sends an APDU to a slot; returns the response data length without SW1 SW2, or -4. */
    private int apdu(int slot, byte[] cmd, byte[] out) {
        if (!isOpen()) return -1;
        byte[] rsp = new byte[300];
        try {
            int len = reader.transmit(slot, cmd, cmd.length, rsp, rsp.length);
            // A reply of 04 A1 B2 C3 90 00 has length 6 and passes, giving 4 data bytes. A reply
            // shorter than two bytes, another SW1 or any library error gives -4.
            if (len < 2 || rsp[len - 2] != SW1_OK) return -4;
            if (out != null) System.arraycopy(rsp, 0, out, 0, Math.min(len - 2, out.length));
            return len - 2;
        } catch (ReaderException e) {
            return -4;
        }
    }

    private static byte[] cmd(int cla, int ins, int p1, int p2, byte[] data, int le) {
        int dl = data == null ? 0 : data.length;
        // Builds a short APDU: Lc and data only when data is non-empty, and Le only when le is 0
        // or more. cmd(0xFF, 0xCA, 0, 0, null, 0) gives FF CA 00 00 00. A 6-byte key with le -1
        // gives FF 82 p1 p2 06 followed by the key, 11 bytes in all.
        byte[] c = new byte[4 + (dl > 0 ? 1 + dl : 0) + (le >= 0 ? 1 : 0)];
        c[0] = (byte) cla;
        c[1] = (byte) ins;
        c[2] = (byte) p1;
        c[3] = (byte) p2;
        int i = 4;
        if (dl > 0) {
            c[i++] = (byte) dl;
            System.arraycopy(data, 0, c, i, dl);
            i += dl;
        }
        if (le >= 0) c[i] = (byte) le;
        return c;
    }

    public int antennaControl(byte on) {
        // Any escape failure, including a closed reader, becomes -3; success gives 0.
        return escape((byte) 0x25, new byte[]{on}, null) < 0 ? -3 : 0;
    }

    /** Sounds the buzzer for level x 10 ms. */
    public int beepTime(byte level) {
        return escape((byte) 0x28, new byte[]{level}, null) < 0 ? -3 : 0;
    }

    /** Bit 0 is the red LED, bit 1 the green one. */
    public int setLedStatus(Acr1281ULedStatus ls) {
        if (ls == null) return -1;
        // red 1 and green 1 give 0x03. red 0 and green 5 give 0x02, since any non-zero value
        // counts as on.
        byte status = (byte) ((ls.red != 0 ? 1 : 0) | (ls.green != 0 ? 2 : 0));
        return escape((byte) 0x29, new byte[]{status}, null) < 0 ? -3 : 0;
    }

    /** The reader's firmware string, which starts with its model name. */
    public int getVersion(byte[] sv) {
        // Returns the data length reported by the reader, or a negative escape code. sv may be
        // null to learn only the length.
        return escape((byte) 0x18, new byte[0], sv);
    }

    public int getType(byte[] type) {
        byte[] sv = new byte[64];
        int n = getVersion(sv);
        if (n < 0) return n;
        int len = 0;
        while (len < n && sv[len] != '_' && sv[len] != ' ') len++;
        System.arraycopy(sv, 0, type, 0, Math.min(len, type.length));
        return len;
    }

    /** Power action 0 powers the slot down (and gives null); 1 and 2 reset it and give the ATR. */
    public byte[] power(int slot, int action) {
        if (!isOpen()) return new byte[0];
        try {
            // Failures and a closed reader give an empty array rather than null. cardSlotControl
            // relies on this to tell a failed power-down from a successful one.
            return reader.power(slot, action);
        } catch (ReaderException e) {
            return new byte[0];
        }
    }

    /**
     * Activates a type A card; its UID goes to uid and its ATQA, known from the card name in the
     * PC/SC ATR, to atqa. Returns the UID length, or -1 when no card answers.
     */
    public int iso14443ACheckCard(byte[] uid, byte[] atqa) {
        byte[] atr = power(SLOT_PICC, Reader.CARD_WARM_RESET);
        // Fewer than 15 ATR bytes, including the empty array of a failed reset, means no card.
        if (atr == null || atr.length < 15) return -1;
        // A big-endian two-byte name from ATR bytes 13 and 14; unknown names give ATQA 00 00.
        int name = ((atr[13] & 0xFF) << 8) | (atr[14] & 0xFF);
        byte[] q;
        switch (name) {
            case 0x0001: q = new byte[]{0x04, 0x00}; break;
            case 0x0002: q = new byte[]{0x02, 0x00}; break;
            case 0x0003: q = new byte[]{0x44, 0x00}; break;
            default: q = new byte[]{0x00, 0x00}; break;
        }
        // The ATQA is filled before the UID is read, so it is set even when -1 is returned
        // afterwards.
        if (atqa != null) System.arraycopy(q, 0, atqa, 0, Math.min(2, atqa.length));
        byte[] id = new byte[10];
        // Get Data FF CA 00 00 00 asks for the whole UID.
        int n = apdu(SLOT_PICC, cmd(0xFF, 0xCA, 0x00, 0x00, null, 0), id);
        if (n <= 0) return -1;
        System.arraycopy(id, 0, uid, 0, Math.min(n, uid.length));
        return n;
    }

    public int iso14443AM1LoadKey(byte keyStructure, byte keyNumber, byte[] key) {
        // Load Key FF 82 puts keyStructure and keyNumber in P1 and P2 and sends the key as data.
        // Any failure gives -4.
        return apdu(SLOT_PICC, cmd(0xFF, 0x82, keyStructure, keyNumber, key, -1), null) < 0 ? -4 : 0;
    }

    public int iso14443AM1Auth(byte block, byte keyType, byte keyNumber) {
        // The block is sent as one byte after 00, so only blocks 0 to 255 can be addressed.
        byte[] data = {0x01, 0x00, block, keyType, keyNumber};
        return apdu(SLOT_PICC, cmd(0xFF, 0x86, 0x00, 0x00, data, -1), null) < 0 ? -4 : 0;
    }

    public int iso14443AM1ReadBlock(byte block, byte len, byte[] data) {
        // len is sent as Le. Returns the data length, -4 on a bad status, or -1 when the reader is
        // closed.
        return apdu(SLOT_PICC, cmd(0xFF, 0xB0, 0x00, block & 0xFF, null, len & 0xFF), data);
    }

    public int iso14443AM1WriteBlock(byte block, byte len, byte[] data) {
        // data must hold at least len bytes, and only the first len are sent, so len 16 with 20
        // bytes of data sends 16.
        if (data == null || data.length < (len & 0xFF)) return -1;
        byte[] d = Arrays.copyOf(data, len & 0xFF);
        return apdu(SLOT_PICC, cmd(0xFF, 0xD6, 0x00, block & 0xFF, d, -1), null) < 0 ? -4 : 0;
    }

    /** Value operations: 0 store, 1 increment, 2 decrement, 3 restore to destBlock. */
    public int iso14443AM1OPValue(byte block, byte op, int value, byte destBlock) {
        // Restore sends 03 destBlock. The other ops send op and then the value big-endian, so 300
        // becomes 00 00 01 2C and -1 becomes FF FF FF FF.
        byte[] d = op == 3 ? new byte[]{0x03, destBlock}
                : new byte[]{op, (byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
        return apdu(SLOT_PICC, cmd(0xFF, 0xD7, 0x00, block & 0xFF, d, -1), null) < 0 ? -4 : 0;
    }

    public int iso14443AM1ReadValue(byte block, M1ReadValue value) {
        if (value == null) return -1;
        byte[] v = new byte[4];
        int n = apdu(SLOT_PICC, cmd(0xFF, 0xB1, 0x00, block & 0xFF, null, 4), v);
        // Fewer than four data bytes counts as a failure. The bytes are read big-endian, so 00 00
        // 01 2C gives 300.
        if (n < 4) return -4;
        value.value = ((v[0] & 0xFF) << 24) | ((v[1] & 0xFF) << 16) | ((v[2] & 0xFF) << 8) | (v[3] & 0xFF);
        return 0;
    }

    public int iso14443AM0ReadBlock(byte block, byte len, byte[] data) {
        // Uses the same read binary command as iso14443AM1ReadBlock.
        return iso14443AM1ReadBlock(block, len, data);
    }

    public int iso14443AM0WriteBlock(byte block, byte len, byte[] data) {
        return iso14443AM1WriteBlock(block, len, data);
    }

    /** The card's ATS, from the historical bytes the reader keeps (FF CA 01 00). */
    public int iso14443ARats(byte[] ats) {
        // Le 00 asks for all the bytes the reader holds.
        return apdu(SLOT_PICC, cmd(0xFF, 0xCA, 0x01, 0x00, null, 0), ats);
    }

    /** Sends an APDU to the contactless card; returns the response length with SW1 SW2. */
    public int iso14443AAPDU(byte[] apdu, int timeout, byte[] rsp) {
        // Unlike apdu, raw does no status check.
        return raw(SLOT_PICC, apdu, rsp);
    }

    public int iso14443BCheckCard() {
        byte[] atr = power(SLOT_PICC, Reader.CARD_WARM_RESET);
        // Any non-empty ATR counts as a card; the card type is not checked.
        return atr == null || atr.length == 0 ? -1 : 0;
    }

    public int iso14443BAPDU(byte[] apdu, int timeout, byte[] rsp) {
        return raw(SLOT_PICC, apdu, rsp);
    }

    private int raw(int slot, byte[] apdu, byte[] rsp) {
        // Gives -1 when the reader is closed or either array is null, and -4 on a library error.
        // Otherwise gives the number of bytes received.
        if (!isOpen() || apdu == null || rsp == null) return -1;
        try {
            return reader.transmit(slot, apdu, apdu.length, rsp, rsp.length);
        } catch (ReaderException e) {
            return -4;
        }
    }

    /** 0 when a card is in the slot, -1 when none. */
    public int cardSlotCheck(byte slot) {
        if (!isOpen()) return -1;
        int state = reader.getState(slot);
        // Any state numbered at or above CARD_PRESENT counts as present.
        return state >= Reader.CARD_PRESENT ? 0 : -1;
    }

    /** Powers the slot down (action 0) or resets it (1, 2); on reset the ATR goes to atr. */
    public int cardSlotControl(byte slot, byte action, byte[] atr) {
        byte[] a = power(slot, action);
        // Power-down succeeds only when the library gives null. The empty array of a failure gives
        // -1.
        if (action == 0) return a == null ? 0 : -1;
        if (a == null || a.length == 0) return -1;
        // The ATR is cut to the size of atr, but its full length is returned.
        if (atr != null) System.arraycopy(a, 0, atr, 0, Math.min(a.length, atr.length));
        return a.length;
    }

    public int iso7816APDU(byte slot, byte[] apdu, int timeout, byte[] rsp) {
        // The slot byte is passed through as is: 0 for contact, 1 for contactless.
        return raw(slot, apdu, rsp);
    }

    /** Selects the memory card type in the contact slot (FF A4 00 00 01 type). */
    private int selectCard(int type) {
        // The type bytes used are 01 for AT24C01–16, 02 for AT24C32–1024, 05 for SLE4418–5528 and
        // 06 for SLE4432–5542.
        return apdu(SLOT_ICC, cmd(0xFF, 0xA4, 0x00, 0x00, new byte[]{(byte) type}, -1), null) < 0 ? -4 : 0;
    }

    private int memRead(int ins, int offset, int len, byte[] data) {
        // The offset is split into a P1 high byte and a P2 low byte, so 0x0123 gives P1 01 and P2
        // 23. len is sent as a one-byte Le, so 256 becomes 00.
        return apdu(SLOT_ICC, cmd(0xFF, ins, (offset >> 8) & 0xFF, offset & 0xFF, null, len & 0xFF), data);
    }

    private int memWrite(int ins, int offset, int len, byte[] data) {
        // data must hold len bytes, and only the first len bytes are sent. A short array gives -1
        // and any command failure gives -4.
        if (data == null || data.length < len) return -1;
        return apdu(SLOT_ICC, cmd(0xFF, ins, (offset >> 8) & 0xFF, offset & 0xFF,
                Arrays.copyOf(data, len), -1), null) < 0 ? -4 : 0;
    }

    public int at24C01to16Select() {
        return selectCard(0x01);
    }

    public int at24C01to16ReadData(int offset, int len, byte[] data) {
        // All memory card families read with B0 and write with D0; only the select call differs.
        return memRead(0xB0, offset, len, data);
    }

    public int at24C01to16WriteData(int offset, int len, byte[] data) {
        return memWrite(0xD0, offset, len, data);
    }

    public int at24C32to1024Select() {
        return selectCard(0x02);
    }

    public int at24C32to1024ReadData(int offset, int len, byte[] data) {
        return memRead(0xB0, offset, len, data);
    }

    public int at24C32to1024WriteData(int offset, int len, byte[] data) {
        return memWrite(0xD0, offset, len, data);
    }

    public int sle4418TO5528Select() {
        return selectCard(0x05);
    }

    public int sle4418TO5528ReadData(int offset, int len, byte[] data) {
        return memRead(0xB0, offset, len, data);
    }

    public int sle4418TO5528WriteData(int offset, int len, byte[] data) {
        return memWrite(0xD0, offset, len, data);
    }

    public int sle4418TO5528ReadProtectData(int offset, int len, byte[] data) {
        // Protection memory reads with B2 and writes with D1 instead of B0 and D0.
        return memRead(0xB2, offset, len, data);
    }

    public int sle4418TO5528WriteProtectData(int offset, int len, byte[] data) {
        return memWrite(0xD1, offset, len, data);
    }

    /** Reads the error counter (FF B1 00 00 03): the counter, then the two PSC bytes. */
    public int sle4428And5528ReadErrCnt(Acr1281USLE4428and5528ErrCnt ec) {
        byte[] r = new byte[3];
        // All three bytes must come back. The counter is stored as a signed byte.
        int n = apdu(SLOT_ICC, cmd(0xFF, 0xB1, 0x00, 0x00, null, 3), r);
        if (n < 3) return -4;
        ec.cnt = r[0];
        System.arraycopy(r, 1, ec.dummy, 0, Math.min(2, ec.dummy.length));
        return 0;
    }

    public int sle4428And5528Auth(byte[] key) {
        // Sends the key as the data of FF 20 00 00. A refused key and a library error both give
        // -4.
        return apdu(SLOT_ICC, cmd(0xFF, 0x20, 0x00, 0x00, key, -1), null) < 0 ? -4 : 0;
    }

    public int sle4432TO5542Select() {
        return selectCard(0x06);
    }

    public int sle4432TO5542ReadData(byte offset, byte len, byte[] data) {
        // The byte arguments are masked to 0–255, so an offset of (byte) 0x80 means 128, not -128.
        return memRead(0xB0, offset & 0xFF, len & 0xFF, data);
    }

    public int sle4432TO5542WriteData(byte offset, byte len, byte[] data) {
        return memWrite(0xD0, offset & 0xFF, len & 0xFF, data);
    }

    public int sle4432TO5542ReadProtectData(byte offset, byte len, byte[] data) {
        return memRead(0xB2, offset & 0xFF, len & 0xFF, data);
    }

    public int sle4432TO5542WriteProtectData(byte offset, byte len, byte[] data) {
        return memWrite(0xD1, offset & 0xFF, len & 0xFF, data);
    }

    /** Reads the error counter (FF B1 00 00 04): the counter, then the three PSC bytes. */
    public int sle4442And5542ReadErrCnt(Acr1281USLE4442and5542ErrCnt ec) {
        byte[] r = new byte[4];
        // All four bytes must come back.
        int n = apdu(SLOT_ICC, cmd(0xFF, 0xB1, 0x00, 0x00, null, 4), r);
        if (n < 4) return -4;
        ec.cnt = r[0];
        System.arraycopy(r, 1, ec.dummy, 0, Math.min(3, ec.dummy.length));
        return 0;
    }

    public int sle4442And5542Auth(byte[] pin) {
        return apdu(SLOT_ICC, cmd(0xFF, 0x20, 0x00, 0x00, pin, -1), null) < 0 ? -4 : 0;
    }

    public int sle4442And5542WriteKey(byte[] pin) {
        // Uses the same error mapping as the auth call, but with instruction D2 and P2 01.
        return apdu(SLOT_ICC, cmd(0xFF, 0xD2, 0x00, 0x01, pin, -1), null) < 0 ? -4 : 0;
    }
}
