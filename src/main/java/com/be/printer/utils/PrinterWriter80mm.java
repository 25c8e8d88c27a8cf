/*
 * Overrides PrinterWriter's width hooks for 80mm paper: 48 characters per line and 576 dots for
 * drawables; the base constructor may throw IOException.
 */
package com.be.printer.utils;

import java.io.IOException;

/**
 * 80mm 纸: 48 characters per line, 576 dots wide.
 */
public class PrinterWriter80mm extends PrinterWriter {

    public PrinterWriter80mm() throws IOException {
        super();
    }

    @Override
    protected int getLineWidth() {
        return 48;
    }

    @Override
    protected int getDrawableMaxWidth() {
        return 576;
    }
}
