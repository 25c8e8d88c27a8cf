/*
 * Overrides PrinterWriter's width hooks for 58mm paper: 32 characters per line and 384 dots for
 * drawables; the base constructor may throw IOException.
 */
package com.be.printer.utils;

import java.io.IOException;

/**
 * 58mm 纸: 32 characters per line, 384 dots wide.
 */
public class PrinterWriter58mm extends PrinterWriter {

    public PrinterWriter58mm() throws IOException {
        super();
    }

    @Override
    protected int getLineWidth() {
        return 32;
    }

    @Override
    protected int getDrawableMaxWidth() {
        return 384;
    }
}
