package com.ke51.pos.module.hardware.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.MifareClassic;
import android.util.Log;

import java.util.Locale;

/**
 * The built-in NFC reader of T1mini devices. While enabled, a card laid on the reader is delivered
 * to the activity as a new intent; readCard turns that intent into the card number.
 */
public class T1miniNFC {
    private static final String TAG = "T1miniNFC";
    private final Activity mActivity;
    private final NfcAdapter mAdapter;
    private final PendingIntent mPendingIntent;

    public T1miniNFC(Activity activity) {
        mActivity = activity;
        mAdapter = NfcAdapter.getDefaultAdapter(activity);
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mPendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
    }

    /**
     * Sends every card read to this activity while it is in the foreground; call from onResume.
     */
    public void enable() {
        if (mAdapter != null && mAdapter.isEnabled()) {
            mAdapter.enableForegroundDispatch(mActivity, mPendingIntent, null, null);
        }
    }

    /**
     * Call from onPause.
     */
    public void disable() {
        if (mAdapter != null && mAdapter.isEnabled()) {
            mAdapter.disableForegroundDispatch(mActivity);
        }
    }

    /**
     * Block 0 gives the card's id in hex; a higher block of a Mifare Classic card is read with the
     * default key and given in hex. Null when the intent holds no card or the read fails.
     */
    public String readCard(int block, Intent intent) {
        Tag tag = intent == null ? null : intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) {
            return null;
        }
        if (block == 0) {
            return toHex(tag.getId());
        }
        MifareClassic card = MifareClassic.get(tag);
        if (card == null) {
            return null;
        }
        try {
            card.connect();
            int sector = card.blockToSector(block);
            if (!card.authenticateSectorWithKeyA(sector, MifareClassic.KEY_DEFAULT)) {
                return null;
            }
            return toHex(card.readBlock(block));
        } catch (Exception e) {
            Log.e(TAG, "readCard", e);
            return null;
        } finally {
            try {
                card.close();
            } catch (Exception ignored) {
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format(Locale.US, "%02X", b));
        }
        return sb.toString();
    }
}
