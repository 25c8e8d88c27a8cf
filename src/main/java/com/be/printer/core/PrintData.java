/*
 * Collects a receipt as an ordered list of String arrays, each holding a tag constant followed by
 * its arguments as text, which PrintDataFormat later turns into printer bytes. Every print, layout
 * and device method only appends one entry; nothing is rendered here. The list stays hidden behind
 * the empty flag: getPrintData returns null until setNotEmpty is called, and clear empties the
 * list and resets the flag, so callers must call setNotEmpty after adding entries. curFontSize
 * mirrors the last size set so print(int, ...) can restore it.
 */
package com.be.printer.core;

import java.util.ArrayList;
import java.util.List;

//小票打印工具
public class PrintData {
    public static final String TAG_TITLE = "TAG_TITLE";
    public static final String TAG_NORMAL = "TAG_NORMAL";
    public static final String TAG_2STR = "TAG_2STR";
    public static final String TAG_3STR = "TAG_3STR";
    public static final String TAG_STAR = "TAG_STAR";
    public static final String TAG_LINE = "TAG_LINE";
    public static final String TAG_PAPERCUT = "TAG_PAPERCUT";
    public static final String TAG_FEED_PAPERCUT = "TAG_FEED_PAPERCUT";
    public static final String TAG_SETSIZE = "TAG_SETSIZE";
    public static final String TAG_ALIGN = "TAG_ALIGN_LEFT";
    public static final String TAG_CHINESE_MODE = "TAG_CHINESE_MODE";
    public static final String TAG_OPEN_CASH_BOX = "TAG_OPEN_CASH_BOX";
    public static final String TAG_PALY_BUZZ = "TAG_PALY_BUZZ";
    public static final String TAG_BARCODE = "TAG_BARCODE";
    public static final String TAG_BARCODE_BITMAP = "TAG_BARCODE_BITMAP";
    public static final String TAG_QRCODE_BITMAP = "TAG_QRCODE_BITMAP";
    public static final String TAG_BITMAP_BY_STRING = "TAG_BITMAP_BY_STRING";
    public static final String TAG_4STR = "TAG_4STR";
    public static final String TAG_BITMAP_BY_URL = "TAG_BITMAP_BY_URL";
    public static final String TAG_5STR = "TAG_5STR";
    /**
     * Shared one-element arrays appended for every star or dashed line; the same instance can
     * appear many times in the list, so entries must not be modified in place.
     */
    private String[] STAR = {TAG_STAR};
    private String[] LINE = {TAG_LINE};
    /**
     * Size names written into entries; PrintDataFormat matches the literal strings rather than
     * these fields, so reassigning these non-final fields would send every size into the
     * formatter's middle-size branch.
     */
    public static String FONT_SIZE_MAX = "大号";
    public static String FONT_SIZE_MID = "中号";
    public static String FONT_SIZE_MIN = "小号";
    private List<String[]> printData = new ArrayList<String[]>();
    /**
     * Starts true and is set false only by setNotEmpty; adding entries leaves it unchanged.
     */
    public boolean empty = true;
    public String curFontSize = FONT_SIZE_MAX;

    public void printAstLine() {
        printData.add(STAR);
    }

    public void printTitle(String content) {
        // Title with the large size name.
        String[] data = {TAG_TITLE, content, PrintData.FONT_SIZE_MAX};
        printData.add(data);
    }

    public void printTitle(String title, String fontSize) {
        String[] data = {TAG_TITLE, title, fontSize};
        printData.add(data);
    }

    /**
     * @param size 0:小号字体 1:大号字体 其他:中号字体
     */
    public void printTitle(String title, int size) {
        // Example: size 1 gives the large name, 0 the small name, and 5 or -1 the middle name; the
        // formatter then maps these to writer sizes 1, 0 and 8.
        String fontType = "";
        if (size == 1) {
            fontType = "大号";
        } else if (size == 0) {
            fontType = "小号";
        } else {
            fontType = "中号";
        }
        String[] data = {TAG_TITLE, title, fontType};
        printData.add(data);
    }

    public void print(String content) {
        print(content, true);
    }

    public void print(String content, boolean isFeed) {
        // The feed flag is stored as "true" or "false"; the formatter feeds a line only when it
        // reads exactly "true".
        String[] data = {TAG_NORMAL, content, "" + isFeed};
        printData.add(data);
    }

    public void print2Str(String content, String content2) {
        String[] data = {TAG_2STR, content, content2};
        printData.add(data);
    }

    public void print4Str(String content, String content2, String content3, String content4) {
        String[] data = {TAG_4STR, content, content2, content3, content4};
        printData.add(data);
    }

    public void print3Str(String content, String content2, String content3) {
        String[] data = {TAG_3STR, content, content2, content3};
        printData.add(data);
    }

    public void print5Str(String content, String content2, String content3, String content4, String content5) {
        String[] data = {TAG_5STR, content, content2, content3, content4, content5};
        printData.add(data);
    }

    public void printBitmapByString(String url) {
        // An empty subtitle makes the formatter print no caption under the image.
        String[] data = {TAG_BITMAP_BY_STRING, url, ""};
        printData.add(data);
    }

    public void printBitmapByString(String url, String subTitle) {
        String[] data = {TAG_BITMAP_BY_STRING, url, subTitle};
        printData.add(data);
    }

    public void printBitmapByUrl(String url) {
        String[] data = {TAG_BITMAP_BY_URL, url, ""};
        printData.add(data);
    }

    //条形码
    public void printBarcode(String barCode) {
        String[] data = {TAG_BARCODE, barCode};
        printData.add(data);
    }

    //条形码
    public void printBarcode(final String barcode, final int height, final boolean showText) {
        // The height is stored as decimal text and parsed back with Integer.parseInt when
        // formatted; entries with three or more fields take the height path.
        final String[] data = {TAG_BARCODE, barcode, "" + height, "" + showText};
        this.printData.add(data);
    }

    //条形码图片
    public void printBarcodeBitmap(String barCode) {
        String[] data = {TAG_BARCODE_BITMAP, barCode};
        printData.add(data);
    }

    //二维码图片
    public void printQrcodeBitmap(String qrcode) {
        String[] data = {TAG_QRCODE_BITMAP, qrcode};
        printData.add(data);
    }

    public void setFontSize(final String fontSize) {
        // Records the size both for later restores and as an entry, so the formatter switches size
        // at this point in the sequence.
        curFontSize = fontSize;
        final String[] data = {TAG_SETSIZE, fontSize};
        this.printData.add(data);
    }

    public void setFontSize(final int size) {
        String fontSizeStr = "";
        if (size == 1) {
            fontSizeStr = "大号";
        } else if (size == 0) {
            fontSizeStr = "小号";
        } else {
            fontSizeStr = "中号";
        }
        curFontSize = fontSizeStr;
        final String[] data = {TAG_SETSIZE, fontSizeStr};
        this.printData.add(data);
    }

    public void printLine() {
        printData.add(LINE);
    }

    //播放次数
    public void playBuzz(int times) {
        // The count is stored as text; the formatter passes it on unchanged unless it is empty.
        String[] data = {TAG_PALY_BUZZ, "" + times};
        printData.add(data);
    }

    public void paperCut() {
        String[] data = {TAG_PAPERCUT};
        printData.add(data);
    }

    public void feedPaperCut() {
        String[] data = {TAG_FEED_PAPERCUT};
        printData.add(data);
    }

    public void printStar() {
        printData.add(STAR);
    }

    public void setAlignLeft() {
        // Alignment code 0, 1 or 2 for left, center or right; one tag covers all three.
        String[] data = {TAG_ALIGN, "0"};
        printData.add(data);
    }

    public void setAlignCenter() {
        String[] data = {TAG_ALIGN, "1"};
        printData.add(data);
    }

    public void setAlignRight() {
        String[] data = {TAG_ALIGN, "2"};
        printData.add(data);
    }

    //进入中文模式
    public void chineseMode() {
        // Code 0 enters Chinese mode; any other code, here 1, exits it.
        String[] data = {TAG_CHINESE_MODE, "0"};
        printData.add(data);
    }

    public void exitChineseMode() {
        String[] data = {TAG_CHINESE_MODE, "1"};
        printData.add(data);
    }


    public void openCashBox(boolean canBeStop) {
        String[] data = {TAG_OPEN_CASH_BOX, canBeStop + ""};
        printData.add(data);
    }

    public void openCashBox() {
        // Same entry as openCashBox(true).
        String[] data = {TAG_OPEN_CASH_BOX, true + ""};
        printData.add(data);
    }

    public void clear() {
        printData.clear();
        empty = true;
    }

    public List<String[]> getPrintData() {
        // Returns null, not an empty list, while the flag is set; the formatter then returns null
        // bytes.
        if (empty) {
            return null;
        }
        return printData;
    }

    public void setNotEmpty() {
        if (empty) {
            empty = false;
        }
    }

    public void print(int size, String content) {
        print(size, content, true);
    }

    public void print(int size, String content, boolean nline) {
        // Example: with curFontSize large, print(0, "x") appends a small-size entry, the text
        // entry, then a large-size entry, so surrounding text keeps its size. Three entries are
        // added, not one.
        final String fontSizeTmp = this.curFontSize;
        setFontSize(size);
        print(content, nline);
        setFontSize(fontSizeTmp);
    }
}
