/*
 * Turns rows of strings into printer bytes through a PrinterWriter, in 58 mm and 80 mm variants,
 * and also builds a small invoice slip around an order's invoice bitmap. In getBytes each row's
 * last element is a size marker, and the row's length chooses the layout: a rule, a title, two
 * columns, a centred or bar-code row, or four columns. The public methods are synchronized on the
 * class and return null on IOException. The width of 40 or 50 only changes how titles are placed.
 */
package com.ke51.pos.module.hardware.printer.printdata;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.be.printer.utils.PrinterWriter;
import com.be.printer.utils.PrinterWriter58mm;
import com.be.printer.utils.PrinterWriter80mm;
import com.ke51.pos.AppUtil;
import com.be.printer.utils.FormatUtil;
import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.utils.Encode;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * description: 自定义小票及发票单的打印数据
 */
public class CustomPrintData {

    private static DecimalFormat revenueDetailFormat = new DecimalFormat("##0.00");

    public synchronized static byte[] getData58(List<ArrayList<String>> mDataList, int feedLineCount) {
        try {
            return getBytes(mDataList, 40, new PrinterWriter58mm(), feedLineCount);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized static byte[] getData80(List<ArrayList<String>> mDataList, int feedLineCount) {
        try {
            return getBytes(mDataList, 50, new PrinterWriter80mm(), feedLineCount);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Each item's size selects its layout; the last element gives the font size
    private static byte[] getBytes(List<ArrayList<String>> mDataList, int width, PrinterWriter printerWriter, int feedLineCount) throws IOException {
        // A null list yields null rather than feed-only bytes.
        if (mDataList == null) {
            return null;
        }
        for (ArrayList<String> item : mDataList) {
            if (item.size() > 0) {
                // The marker "MAX" gives size 1, "MIN" gives 0 and any other text gives 8. For
                // example, ["Total","12.00","MIN"] has three elements, so it prints as two columns
                // at size 0.
                String size = item.get(item.size() - 1);
                int fontSize = 8;
                if (size.equals("MAX")) {
                    fontSize = 1;
                } else if (size.equals("MIN")) {
                    fontSize = 0;
                }
                switch (item.size()) {
                    // A one-element row is also its own marker: "TAG_STAR" prints an asterisk
                    // line, and any other value prints a plain line and a feed.
                    case 1: {
                        if (item.get(0).equals("TAG_STAR")) {
                            printerWriter.printAstLine();
                        } else {
                            printerWriter.printLine();
                            printerWriter.printLineFeed();
                        }
                        break;
                    }
                    case 2: {
                        printTitle(width, printerWriter, item.get(0), fontSize);
                        break;
                    }
                    case 3: {
                        print2Element(printerWriter, item.get(0), item.get(1), fontSize);
                        break;
                    }
                    case 4: {
                        // For BAR_CODE, item 1 is encoded as a black bar code bitmap, and a null
                        // result prints nothing. Any other first value also prints nothing.
                        if (item.get(0).equals("CENTER")) {
                            printerWriter.insertStrInMark(item.get(1), item.get(2), fontSize);
                        } else if (item.get(0).equals("BAR_CODE")) {
                            Bitmap bitmap = Encode.encodeBarCode(new Encode.Builder(AppUtil.getContext())
                                    .setColor(Color.BLACK)
                                    .setContents(item.get(1))
                                    .build());

                            if (bitmap != null) {
                                printerWriter.printBitmap(bitmap);
                            }
                        }

                        break;
                    }
                    case 5: {
                        // Five elements mean four columns plus the marker, which is not printed.
                        print4Element(printerWriter, item, fontSize);
                        break;
                    }
                    // Rows with more than five elements print nothing, and empty rows were already
                    // skipped above.
                    default:
                        break;
                }
            }

        }
        // After feedLineCount extra feeds comes one more feed, then a partial cut.
        for (int i = 0; i < feedLineCount; i++) {
            printerWriter.printLineFeed();
        }
        printerWriter.printLineFeed();
        printerWriter.feedPaperCutPartial();
        return printerWriter.getData();
    }

    public synchronized static byte[] getInvoiceData58(OrderDetail orderDetail) {
        try {
            return getInvoiceBytes(orderDetail, 40, new PrinterWriter58mm());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized static byte[] getInvoiceData80(OrderDetail orderDetail) {
        try {
            return getInvoiceBytes(orderDetail, 50, new PrinterWriter80mm());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike getBytes, this adds no trailing feed or cut, so the bytes end after the caption.
     */
    private static byte[] getInvoiceBytes(OrderDetail orderDetail, int width, PrinterWriter printerWriter) throws IOException {
        //标题
        printTitle(width,printerWriter,"发票单",1);

        /*
         *  金额 订单号
         */
        print2Element(printerWriter,"金额:"+orderDetail.getPrice(),"订单号:"+orderDetail.getDay_serial_num(),8);

        /*
         *  订单号   MIN
         */
        printerWriter.setFontSize(0);
        // The order number and creation time follow at minimum size.
        printerWriter.print("订单号："+orderDetail.getNo());
        printerWriter.printLineFeed();

        /*
         *  下单时间   MIN
         */
        printerWriter.print("下单时间："+orderDetail.getCreate_time());
        printerWriter.printLineFeed();

        /*
         *  二维码   CENTER
         */
        printerWriter.setAlignCenter();
        printerWriter.printBitmap(orderDetail.getInvoice_bitmap());

        printerWriter.print("扫一扫，开发票");
        printerWriter.printLineFeed();

        return printerWriter.getData();
    }

    /**
     * At width 50 the title is centred; at 40 it is left-aligned with four leading spaces.
     * Afterwards size goes back to 0, emphasis is turned off, an empty line follows and alignment
     * returns to left, so later rows are unaffected.
     */
    private static void printTitle(int width, PrinterWriter printerWriter, String title,int fontSize) throws IOException {
        printerWriter.setEmphasizedOn();
        if (width == 50) {
            printerWriter.setAlignCenter();
            printerWriter.setFontSize(fontSize);
            printerWriter.print(title);
        } else {
            printerWriter.setAlignLeft();
            printerWriter.setFontSize(fontSize);
            printerWriter.print("    " + title);
        }
        printerWriter.printLineFeed();
        printerWriter.setFontSize(0);
        printerWriter.setEmphasizedOff();
        printerWriter.printLineFeed();
        printerWriter.setAlignLeft();
    }


    private static void print2Element(PrinterWriter printerWriter, String str1, String str2, int fontSize) {
        try {
            printerWriter.setFontSize(fontSize);
            // The right-hand text gets three trailing spaces before both texts are placed on one
            // line.
            printerWriter.printInOneLine(str1, (str2 + "   "), 0);
            printerWriter.printLineFeed();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void print4Element(PrinterWriter printerWriter, ArrayList<String> item, int fontSize) {
        print4Element(printerWriter, item.get(0), item.get(1), item.get(2), item.get(3), fontSize);
    }

    private static void print4Element(PrinterWriter printerWriter, String stringA, String stringB,
                                      String stringC, String stringD, int fontSize) {
        try {
            printerWriter.setFontSize(fontSize);
            // 58 mm writers keep FormatUtil's default width, while 80 mm writers get 48 bytes;
            // weights of 5, 2.5, 2.5 and 2.5 split the line among the four columns.
            FormatUtil f = new FormatUtil();
            /* 80mm 打印机每行 48 字节 */
            if (printerWriter instanceof PrinterWriter80mm) {
                f.setLineByteSize(48);
            }
            f.addLineElement(stringA, 5f);
            f.addLineElement(stringB, 2.5f);
            f.addLineElement(stringC, 2.5f);
            f.addLineElement(stringD, 2.5f, 2);

            printerWriter.print(f.endLine());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
