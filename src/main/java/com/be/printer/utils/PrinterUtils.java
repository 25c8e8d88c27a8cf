package com.be.printer.utils;

/**
 * ESC/POS command bytes used outside a PrinterWriter.
 */
public class PrinterUtils {

    /**
     * 走纸并切纸: ESC d 3, then GS V 1 (partial cut)
     */
    public static byte[] feedPaperCut() {
        // ESC d 3 feeds three lines; PrinterWriter.feedPaperCut feeds four and cuts fully. A new
        // array is returned each call.
        return new byte[]{0x1B, 0x64, 0x03, 0x1D, 0x56, 0x01};
    }
}
