/*
 * Builds a whole print job as one in-memory ESC/POS byte stream: the constructor puts the reset
 * command first, every setter or print call appends its bytes in call order, and getData serves
 * the result. Settings such as alignment, size and emphasis stay in force in the stream until
 * changed, so call order decides how later lines look. Layout helpers take their column count from
 * the subclass, halved for the double-width size, and measure text with FormatUtil.byteLength.
 * Only the font size is also mirrored in a field, which printLine and printAstLine read.
 */
package com.be.printer.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Writes ESC/POS commands and GBK text into a byte buffer; getData returns everything written so
 * far. Font size 0 is normal, 1 doubles width and height, 8 (the medium size) doubles the height
 * only. Subclasses give the paper's characters per line and printable dots.
 */
public abstract class PrinterWriter {
    protected static final Charset GBK = Charset.forName("GBK");
    private final ByteArrayOutputStream bos = new ByteArrayOutputStream();
    private int fontSize = 0;

    /**
     * Writing the reset first means every buffer starts with it, so a job never inherits
     * alignment, size or emphasis left over from a previous one.
     */
    public PrinterWriter() throws IOException {
        // ESC @ 初始化打印机
        write(0x1B, 0x40);
    }

    /**
     * 每行字符数(普通字号)
     */
    protected abstract int getLineWidth();

    /**
     * 可打印宽度(点)
     */
    protected abstract int getDrawableMaxWidth();

    /**
     * Returns a copy and leaves the buffer as it is, so calling it mid-job and writing more
     * afterwards still yields one growing job.
     */
    public byte[] getData() {
        return bos.toByteArray();
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * ByteArrayOutputStream keeps only the low eight bits of each int, so 0x1B and 27 are the same
     * byte and a value like 256 goes out as 0.
     */
    protected void write(int... bytes) throws IOException {
        for (int b : bytes) {
            bos.write(b);
        }
    }

    protected void write(byte[] bytes) throws IOException {
        bos.write(bytes);
    }

    /**
     * Characters per line at the given size: the double-width size fits half as many.
     */
    private int widthOf(int size) {
        // With a 32-column paper this gives 16 for size 1 and 32 for every other size, since size
        // 8 doubles only the height.
        return size == 1 ? getLineWidth() / 2 : getLineWidth();
    }

    public void print(String text) throws IOException {
        if (text != null) {
            write(text.getBytes(GBK));
        }
    }

    public void printLineFeed() throws IOException {
        write(0x0A);
    }

    public void setFontSize(int size) throws IOException {
        fontSize = size;
        int n;
        // GS ! takes the width factor in the high nibble and the height in the low one; a size
        // other than 1 or 8 is still stored in fontSize but sent as 0x00, normal.
        if (size == 1) {
            n = 0x11;
        } else if (size == 8) {
            n = 0x01;
        } else {
            n = 0x00;
        }
        // GS ! n 字符大小
        write(0x1D, 0x21, n);
    }

    /**
     * Alignment persists in the stream, so printTitle and printBarcode, which switch to centre,
     * leave it on for the lines that follow.
     */
    public void setAlignLeft() throws IOException {
        write(0x1B, 0x61, 0);
    }

    public void setAlignCenter() throws IOException {
        write(0x1B, 0x61, 1);
    }

    public void setAlignRight() throws IOException {
        write(0x1B, 0x61, 2);
    }

    public void setEmphasizedOn() throws IOException {
        write(0x1B, 0x45, 1);
    }

    public void setEmphasizedOff() throws IOException {
        write(0x1B, 0x45, 0);
    }

    /**
     * ESC 3 n 行高(点)
     */
    public void setLineHeight(int height) throws IOException {
        write(0x1B, 0x33, Math.max(0, Math.min(255, height)));
    }

    /**
     * 汉字模式 FS &
     */
    public void chineseMode() throws IOException {
        write(0x1C, 0x26);
    }

    public void exitChineseMode() throws IOException {
        write(0x1C, 0x2E);
    }

    /**
     * A dashed rule across the line, without a line feed.
     */
    public void printLine() throws IOException {
        // Reads the fontSize field, not a parameter, so after printTitle(..., 1) the rule has half
        // as many dashes.
        print(repeat("-", widthOf(fontSize)));
    }

    /**
     * An asterisk rule across the line, followed by a line feed.
     */
    public void printAstLine() throws IOException {
        print(repeat("*", widthOf(fontSize)));
        printLineFeed();
    }

    /**
     * Centered title at the given size; the caller ends the line.
     */
    public void printTitle(String title, int size) throws IOException {
        setAlignCenter();
        setFontSize(size);
        print(title);
    }

    /**
     * Prints key at the left and value at the right of one line at the given size.
     */
    public void printInOneLine(String key, String value, int size) throws IOException {
        // Example: 32 columns and a key and value of 5 bytes each give 22 spaces; if the two
        // together reach the width, the gap clamps to one space and the text runs past one line.
        int gap = widthOf(size) - FormatUtil.byteLength(key) - FormatUtil.byteLength(value);
        print(key + repeat(" ", Math.max(1, gap)) + value);
    }

    /**
     * Prints text in the middle of a line filled with the mark, e.g. "-----text-----".
     */
    public void insertStrInMark(String mark, String text, int size) throws IOException {
        // An empty mark is replaced so that markLen below is never zero in the divisions.
        if (mark == null || mark.isEmpty()) {
            mark = " ";
        }
        int rest = widthOf(size) - FormatUtil.byteLength(text);
        int markLen = FormatUtil.byteLength(mark);
        // Example: width 32, a 5-byte text and mark "-" give rest 27, left 13 and right 14, the
        // odd column going right; a text wider than the line makes rest negative and both sides 0.
        int left = Math.max(0, rest / 2 / markLen);
        int right = Math.max(0, (rest - left * markLen) / markLen);
        print(repeat(mark, left) + text + repeat(mark, right));
        printLineFeed();
    }

    /**
     * GS v 0: the bitmap scaled to the printable width when wider, thresholded to black and white.
     */
    public void printBitmap(Bitmap bitmap) throws IOException {
        if (bitmap == null) {
            return;
        }
        int max = getDrawableMaxWidth();
        if (bitmap.getWidth() > max) {
            int h = Math.max(1, bitmap.getHeight() * max / bitmap.getWidth());
            bitmap = Bitmap.createScaledBitmap(bitmap, max, h, true);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Eight dots per byte, rounded up: 384 dots give 48 bytes, 100 dots give 13 with the last
        // four bits left white.
        int rowBytes = (w + 7) / 8;
        write(0x1D, 0x76, 0x30, 0x00, rowBytes & 0xFF, (rowBytes >> 8) & 0xFF, h & 0xFF, (h >> 8) & 0xFF);
        byte[] raster = new byte[rowBytes * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = bitmap.getPixel(x, y);
                int gray = (Color.red(c) * 30 + Color.green(c) * 59 + Color.blue(c) * 11) / 100;
                if (Color.alpha(c) > 127 && gray < 128) {
                    // The leftmost dot is the high bit: x = 0 sets 0x80 of the row's first byte, x
                    // = 9 sets 0x40 of the second.
                    raster[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        write(raster);
        printLineFeed();
    }

    public void printBarcode(String content) throws IOException {
        printBarcode(content, 80, 2, true);
    }

    /**
     * CODE128 barcode (GS k 73) with the given height in dots and module width (1-6); showText
     * prints the digits under it.
     */
    public void printBarcode(String content, int height, int width, boolean showText) throws IOException {
        if (content == null || content.isEmpty()) {
            return;
        }
        setAlignCenter();
        write(0x1D, 0x68, Math.max(1, Math.min(255, height)));
        write(0x1D, 0x77, Math.max(1, Math.min(6, width)));
        write(0x1D, 0x48, showText ? 2 : 0);
        // The {B prefix selects CODE128 code set B, and the length byte counts it, so "12345" is
        // sent with length 7.
        byte[] data = ("{B" + content).getBytes(GBK);
        write(0x1D, 0x6B, 73, data.length);
        write(data);
        printLineFeed();
    }

    /**
     * 钱箱 ESC p 0 t1 t2; canBeStop selects the short pulse.
     */
    public void openMoneyBox(boolean canBeStop) throws IOException {
        write(0x1B, 0x70, 0x00, canBeStop ? 0x19 : 0x3C, 0xFA);
    }

    /**
     * 蜂鸣 ESC B n t, three times by default.
     */
    public void playBuzzer() throws IOException {
        playBuzzer("3");
    }

    /**
     * A null, blank or non-numeric text falls back to 3 through the catch; the count is then
     * clamped to 1-9, so "12" sends 9.
     */
    public void playBuzzer(String times) throws IOException {
        int n = 3;
        try {
            n = Integer.parseInt(times.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        write(0x1B, 0x42, Math.max(1, Math.min(9, n)), 0x03);
    }

    /**
     * 走纸切纸 GS V 0 (full cut) after feeding.
     */
    public void feedPaperCut() throws IOException {
        write(0x1B, 0x64, 0x04);
        write(0x1D, 0x56, 0x00);
    }

    /**
     * 走纸半切 GS V 1 after feeding.
     */
    public void feedPaperCutPartial() throws IOException {
        write(0x1B, 0x64, 0x04);
        write(0x1D, 0x56, 0x01);
    }

    private static String repeat(String s, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(s);
        }
        return sb.toString();
    }
}
