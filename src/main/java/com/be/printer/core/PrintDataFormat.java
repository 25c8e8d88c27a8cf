/*
 * Renders the command lists built by PrintData into printer byte data for 58 mm or 80 mm paper,
 * through a shared singleton. getData58 and getData80 create a fresh writer of the matching width,
 * hand it to the listener if one is set, then getBytes walks the entries in order, dispatching
 * each tag to writer calls and ending with a partial feed and cut. Image commands ask the optional
 * QREncoder for Bitmaps and keep them in a small cache shared across calls; both entry points are
 * synchronized because the cache, encoder and listener are shared.
 */
package com.be.printer.core;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.be.printer.utils.FormatUtil;
import com.be.printer.utils.PrinterWriter;
import com.be.printer.utils.PrinterWriter58mm;
import com.be.printer.utils.PrinterWriter80mm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PrintDataFormat {
    /**
     * Single shared instance; all callers share the cache, encoder and listener.
     */
    private static final PrintDataFormat instance = new PrintDataFormat();
    //缓存图片，避免重复生成
    private LinkedHashMap bitmaps = new LinkedHashMap(15) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 10;
        }
    };
    private QREncoder mEncoder;
    private Listener mListener;

    public static PrintDataFormat get() {
        return instance;
    }

    private PrintDataFormat() {
    }

    public synchronized byte[] getData58(List<String[]> data) {
        byte[] bytes = null;
        // Passes 40 as the character length; an IOException is printed and yields null, the same
        // result as a null list.
        try {
            bytes = getBytes(data, 40, new PrinterWriter58mm());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public synchronized byte[] getData80(List<String[]> data) {
        byte[] bytes = null;
        try {
            // Same as getData58 with 50 characters and the 80 mm writer.
            bytes = getBytes(data, 50, new PrinterWriter80mm());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    private byte[] getBytes(List<String[]> data, int charLength, PrinterWriter pw) throws IOException {
        // A null list, which PrintData returns while its empty flag is set, produces no bytes.
        if (data == null) {
            return null;
        }
        // The listener sees the writer before any command is written, so anything it writes comes
        // first in the output.
        if (mListener != null) {
            mListener.onBeforePrint(pw);
        }
        for (String[] item : data) {
            // Empty arrays and unknown tags are skipped silently.
            if (item.length > 0) {
                String label = item[0];
                switch (label) {
                    case PrintData.TAG_TITLE:
                        // Maps the size name to a writer size: large 1, small 0, anything else 8.
                        // A title entry without a size field defaults to 1.
                        if (item.length > 2) {
                            String fontTypeStr = item[2];
                            int fontSize = 0;
                            if (fontTypeStr.equals("大号")) {
                                fontSize = 1;
                            } else if (fontTypeStr.equals("小号")) {
                                fontSize = 0;
                            } else {
                                fontSize = 8;
                            }
                            printTitle(charLength, pw, item[1], fontSize);
                        } else {
                            printTitle(charLength, pw, item[1], 1);
                        }


                        break;
                    case PrintData.TAG_NORMAL:
                        pw.print(item[1]);
                        // Entries from PrintData always carry the feed flag at index 2; only
                        // exactly "true" adds a line feed.
                        if (item[2].equals("true")) {
                            pw.printLineFeed();
                        }
                        break;
                    case PrintData.TAG_CHINESE_MODE:
                        if (item[1].equals("0")) {
                            pw.chineseMode();
                        } else {
                            pw.exitChineseMode();
                        }
                        break;
                    case PrintData.TAG_SETSIZE:
                        int fontSize = 0;
                        if (item[1].equals("大号")) {
                            fontSize = 1;
                        } else if (item[1].equals("小号")) {
                            fontSize = 0;
                        } else {
                            fontSize = 8;
                        }
                        pw.setFontSize(fontSize);
                        break;
                    case PrintData.TAG_2STR:
                        // Uses the writer's current size, set by an earlier size entry or by the
                        // last title, which leaves it at 0.
                        print2Element(pw, item[1], item[2], pw.getFontSize());
                        break;
                    case PrintData.TAG_OPEN_CASH_BOX:
                        pw.openMoneyBox(item[1].equals("true"));
                        // When opening the drawer is the only command, the bytes are returned at
                        // once, skipping the final feed and cut so no paper is advanced.
                        if (data.size() == 1) {
                            return pw.getData();
                        }
                        break;
                    case PrintData.TAG_4STR:
                        print4Element(pw, item[1], item[2], item[3], item[4]);
                        break;
                    case PrintData.TAG_BITMAP_BY_STRING://以图片方式打印字符串
                        // Centers first; if no bitmap is cached or produced (no encoder, or the
                        // encoder returns null) the case ends here, leaving center alignment and
                        // printing no caption.
                        pw.setAlignCenter();
                        final String str = item[1];
                        Bitmap bitmap = (Bitmap) bitmaps.get(str);
                        if (bitmap == null && mEncoder != null) {
                            bitmap = mEncoder.url2Bitmap(str);
                            if (bitmap != null) {
                                bitmaps.put(str, bitmap);
                            }
                        }
                        if (bitmap == null) {
                            break;
                        }
                        pw.printBitmap(bitmap);
                        if (!TextUtils.isEmpty(item[2])) {
                            pw.print(item[2]);
                            pw.printLineFeed();
                        }
                        break;
                    case PrintData.TAG_5STR:
                        print5Str(pw, item[1], item[2], item[3], item[4], item[5]);
                        break;
                    case PrintData.TAG_3STR:
                        print3Element(pw, item[1], item[2], item[3]);
                        break;
                    case PrintData.TAG_ALIGN:
                        String align = item[1];
                        if (!TextUtils.isEmpty(align)) {
                            if (align.equals("0")) {
                                pw.setAlignLeft();
                            } else if (align.equals("1")) {
                                pw.setAlignCenter();
                            } else if (align.equals("2")) {
                                pw.setAlignRight();
                            }
                        }
                        break;
                    case PrintData.TAG_PAPERCUT:
                        // The cut tag maps to feedPaperCut and the feed-cut tag to
                        // feedPaperCutPartial.
                        pw.feedPaperCut();
                        break;
                    case PrintData.TAG_FEED_PAPERCUT:
                        pw.feedPaperCutPartial();
                        break;
                    case PrintData.TAG_LINE: {
                        // Draws the line at size 0 and then restores the previous size, so the
                        // rule does not change later text.
                        final int tmpSize = pw.getFontSize();
                        pw.setFontSize(0);
                        pw.printLine();
                        pw.setFontSize(tmpSize);
                        pw.printLineFeed();
                        break;
                    }
                    case PrintData.TAG_BARCODE_BITMAP: //以图片形式打印条形码
                        String barcode = item[1];
                        Bitmap barcodeBitmap = (Bitmap) bitmaps.get(barcode);
                        if (barcodeBitmap == null && mEncoder != null) {
                            barcodeBitmap = mEncoder.genBarcode(barcode);
                            if (barcodeBitmap != null) {
                                bitmaps.put(barcode, barcodeBitmap);
                            }
                        }
                        // Left alignment is set even when nothing is printed; after a printed
                        // barcode the writer stays at size 0, which is not restored.
                        pw.setAlignLeft();
                        if (barcodeBitmap != null) {
                            pw.printBitmap(barcodeBitmap);
                            pw.setFontSize(0);
                            pw.print(barcode);
                            pw.printLineFeed();
                        }
                        break;
                    case PrintData.TAG_QRCODE_BITMAP: //以图片形式打印二维码
                        String qrcode = item[1];
                        // The key is a list of the tag and the text, compared element by element,
                        // so a QR code never shares a cache entry with a string, barcode or URL
                        // image keyed by the same plain text.
                        final Object qrKey = Arrays.asList(PrintData.TAG_QRCODE_BITMAP, qrcode);
                        Bitmap qrcodeBitmap = (Bitmap) bitmaps.get(qrKey);
                        if (qrcodeBitmap == null && mEncoder != null) {
                            qrcodeBitmap = mEncoder.genQrcode(qrcode);
                            if (qrcodeBitmap != null) {
                                bitmaps.put(qrKey, qrcodeBitmap);
                            }
                        }
                        pw.setAlignCenter();
                        if (qrcodeBitmap != null) {
                            pw.printBitmap(qrcodeBitmap);
                            pw.printLineFeed();
                        }
                        break;
                    case PrintData.TAG_BARCODE:
                        String content = item[1];
                        // An entry with a height has three or more fields; its height text at
                        // index 2 is parsed as an integer and passed along with 70 and true.
                        // Non-numeric text throws NumberFormatException, which getData58 and
                        // getData80 do not catch.
                        if (item.length >= 3) {
                            pw.printBarcode(content, 70, Integer.parseInt(item[2]), true);
                        } else {
                            pw.printBarcode(content);
                        }
                        // Barcode printing leaves left alignment for what follows.
                        pw.setAlignLeft();
                        break;
                    case PrintData.TAG_BITMAP_BY_URL:
                        pw.setAlignCenter();
                        final String url = item[1];
                        Bitmap logoBitmap = (Bitmap) bitmaps.get(url);
                        if (logoBitmap == null && mEncoder != null) {
                            // The encoder fetches the image; without an encoder only URLs already
                            // cached print. Alignment goes back to left in every case.
                            logoBitmap = mEncoder.downloadBitmap(url);
                            if (logoBitmap != null) {
                                bitmaps.put(url, logoBitmap);
                            }
                        }
                        if (logoBitmap != null) {
                            pw.printBitmap(logoBitmap);
                        }
                        pw.setAlignLeft();
                        break;
                    case PrintData.TAG_PALY_BUZZ:
                        String times = item[1];
                        // An empty count uses the writer's default buzzer call; otherwise the
                        // count text is passed as is.
                        if (TextUtils.isEmpty(times)) {
                            pw.playBuzzer();
                        } else {
                            pw.playBuzzer(times);
                        }
                        break;
                    case PrintData.TAG_STAR:
                        pw.printAstLine();
                        break;
                }
            }

        }
        // Every list, except a lone cash-drawer command, ends with a partial feed and cut.
        pw.feedPaperCutPartial();
        return pw.getData();
    }

    private void printTitle(int charLength, PrinterWriter pw, String str, int fontSize) throws IOException {
        // Bold on, print at the given size, bold off, two line feeds, then size 0 and left
        // alignment, so text after a title starts small and left-aligned whatever came before.
        pw.setEmphasizedOn();
        pw.setFontSize(fontSize);
        pw.printTitle(str, fontSize);
        pw.setEmphasizedOff();
        pw.printLineFeed();
        pw.printLineFeed();
        pw.setFontSize(0);
        pw.setAlignLeft();
    }

    private void print2Element(PrinterWriter pw, String key, String val, int fontSize) {
        try {
            pw.setFontSize(fontSize);
            // The value gets three trailing spaces except at size 1.
            pw.printInOneLine(key, val + (fontSize == 1 ? "" : "   "), fontSize);
            pw.printLineFeed();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void print4Element(PrinterWriter pw, ArrayList<String> data, int _14size) {
        try {
            pw.setFontSize(_14size);
            FormatUtil format = new FormatUtil();
            if (pw instanceof PrinterWriter80mm) {
                format.setLineByteSize(48);
            }
            format.addLineElement(data.get(0), 5f);
            format.addLineElement(data.get(1), 2f);
            format.addLineElement(data.get(2), 2f);
            format.addLineElement(data.get(3), 2f);
            pw.print(format.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void print5Element(PrinterWriter pw, ArrayList<String> data, int _14size) {
        try {
            pw.setFontSize(_14size);
            FormatUtil format = new FormatUtil();
            if (pw instanceof PrinterWriter80mm) {
                format.setLineByteSize(48);
            }
            format.addLineElement(data.get(0), 4f);
            format.addLineElement(data.get(1), 2f);
            format.addLineElement(data.get(2), 2f);
            format.addLineElement(data.get(3), 2f);
            format.addLineElement(data.get(4), 2f);
            pw.print(format.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void print3Element(PrinterWriter pw, String name, String count, String dis) {
        try {
            FormatUtil format = new FormatUtil();
            // On 80 mm paper the line is set to 48 bytes; the 58 mm writer keeps FormatUtil's
            // default. The name column gets 3.5 against 1 for each other column, and the current
            // font size is left as is.
            if (pw instanceof PrinterWriter80mm) {
                format.setLineByteSize(48);
            }
            format.addLineElement(name, 3.5f);
            format.addLineElement(count, 1f);
            format.addLineElement(dis, 1f);
            pw.print(format.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void print4Element(PrinterWriter pw, String name, String count, String dis, String btn) {
        try {
            FormatUtil format = new FormatUtil();
            if (pw instanceof PrinterWriter80mm) {
                format.setLineByteSize(48);
            }
            // Same 48-byte rule on 80 mm; the name column gets 2.5 against 1 for each of the three
            // other columns.
            format.addLineElement(name, 2.5f);
            format.addLineElement(count, 1f);
            format.addLineElement(dis, 1f);
            format.addLineElement(btn, 1f);
            pw.print(format.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void print5Str(PrinterWriter pw, String name, String count, String dis, String btn, String prc) {
        try {
            FormatUtil format = new FormatUtil();
            if (pw instanceof PrinterWriter80mm) {
                format.setLineByteSize(48);
            }
            // Like the four-column layout with a fifth column of value 1 added at the end.
            format.addLineElement(name, 2.5f);
            format.addLineElement(count, 1f);
            format.addLineElement(dis, 1f);
            format.addLineElement(btn, 1f);
            format.addLineElement(prc, 1f);
            pw.print(format.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without an encoder, image entries print only bitmaps already cached.
     */
    public void setEncoder(QREncoder encoder) {
        mEncoder = encoder;
    }

    /**
     * Replaces any earlier listener; null disables the callback.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
