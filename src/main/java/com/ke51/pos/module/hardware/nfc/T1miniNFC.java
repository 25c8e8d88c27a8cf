package com.ke51.pos.module.hardware.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;

import java.io.IOException;
import java.util.Locale;

/**
 * The built-in NFC reader of T1 mini devices, through Android's NfcAdapter: while enabled, cards
 * are sent to the activity (onNewIntent), and readCard reads the card's UID or a MIFARE Classic
 * block from that intent.
 */
public class T1miniNFC {
    /**
     * Key A tried on every sector read; a card with another key fails authentication and reads as
     * null.
     */
    private static final byte[] DEFAULT_KEY = {-1, -1, -1, -1, -1, -1};
    private final Activity mActivity;
    private final NfcAdapter mAdapter;

    public T1miniNFC(Activity activity) {
        mActivity = activity;
        mAdapter = NfcAdapter.getDefaultAdapter(activity);
    }

    public void enable() {
        // With no adapter or with NFC off, this does nothing, so no card intents arrive.
        if (mAdapter == null || !mAdapter.isEnabled()) {
            return;
        }
        // SINGLE_TOP sends the card to the running activity's onNewIntent instead of a new
        // instance.
        Intent intent = new Intent(mActivity, mActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the system add the tag extra to this intent.
        PendingIntent pi = PendingIntent.getActivity(mActivity, 0, intent, PendingIntent.FLAG_MUTABLE);
        mAdapter.enableForegroundDispatch(mActivity, pi, null, null);
    }

    public void disable() {
        if (mAdapter != null && mAdapter.isEnabled()) {
            mAdapter.disableForegroundDispatch(mActivity);
        }
    }

    /**
     * Block 0 gives the card's UID; another block is read from a MIFARE Classic card with the
     * default key. Both as uppercase hex; null when the intent holds no card or the read fails.
     */
    public String readCard(int block, Intent intent) {
        Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return null;
        }
        // Block 0 returns the tag id, which works for any card type, not only MIFARE Classic.
        if (block == 0) {
            return toHex(tag.getId());
        }
        MifareClassic mifare = MifareClassic.get(tag);
        if (mifare == null) {
            return null;
        }
        try {
            mifare.connect();
            if (!mifare.authenticateSectorWithKeyA(mifare.blockToSector(block), DEFAULT_KEY)) {
                return null;
            }
            return toHex(mifare.readBlock(block));
        } catch (IOException e) {
            return null;
        } finally {
            // Closed on every path, including failed authentication.
            try {
                mifare.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // %02X keeps leading zeros, e.g. byte 0x0A becomes "0A".
            sb.append(String.format(Locale.US, "%02X", b));
        }
        return sb.toString();
    }
}
