package com.be.printer.connectserver;

/**
 * Told once per write whether a print job reached the printer; msg says why it did not.
 */
public interface OnPrintListener {
    /**
     * BtPrintQueue calls this on its background thread; msg is empty on success.
     */
    void onPrintCompleted(boolean result, String msg);
}
