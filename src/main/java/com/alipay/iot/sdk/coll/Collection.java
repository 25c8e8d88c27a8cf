package com.alipay.iot.sdk.coll;

import com.alipay.iot.sdk.datadriver.DataDriverAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Transaction records waiting to be collected by the IoT service: trade id, brand QR code, face
 * token and bar code, one slot filled per write.
 */
public class Collection {
    private static final int MAX_RECORDS = 200;
    private static final List<String[]> sRecords = new ArrayList<>();

    public static int WriteTransactionData(String tradeId, String qrCode, String fToken, String barCode) {
        synchronized (sRecords) {
            // Keeps at most MAX_RECORDS: the 201st write drops the oldest record first.
            if (sRecords.size() >= MAX_RECORDS) {
                sRecords.remove(0);
            }
            sRecords.add(new String[]{tradeId, qrCode, fToken, barCode});
        }
        // Always 0; no input is refused, and null slots are stored as given.
        return 0;
    }

    /** Checks the type; the record itself was written through the four-slot form. */
    public static int WriteTransactionData(DataDriverAPI.TransactionDataType type, String data) {
        return type == null || data == null ? -1 : 0;
    }

    public static List<String[]> getRecords() {
        synchronized (sRecords) {
            // Returns a copy, so callers can iterate while writes go on.
            return new ArrayList<>(sRecords);
        }
    }
}
