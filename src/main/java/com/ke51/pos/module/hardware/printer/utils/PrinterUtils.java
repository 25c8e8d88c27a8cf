package com.ke51.pos.module.hardware.printer.utils;

import com.ke51.pos.utils.SpUtil;

/**
 * Printer helpers: ESC/POS commands and the day the ticket numbers count from.
 */
public class PrinterUtils {

    private static final String SP_PRINT_ORDER_DAY = "SP_PRINT_ORDER_DAY";

    /**
     * Whether day (of the month) is the day the ticket numbers were last counted on; with save,
     * day becomes that day.
     */
    public static boolean isToday(int day, boolean save) {
        int last = SpUtil.INSTANCE.getInt(SP_PRINT_ORDER_DAY, -1);
        if (save) {
            SpUtil.INSTANCE.put(SP_PRINT_ORDER_DAY, day);
        }
        return last == day;
    }

    /** GS V 66 0: feed to the cutter and cut */
    public static byte[] feedPaperCut() {
        return new byte[]{0x1D, 0x56, 0x42, 0x00};
    }
}
