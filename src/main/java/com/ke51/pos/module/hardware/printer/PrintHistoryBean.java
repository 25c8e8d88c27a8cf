/*
 * Holds the data for one print history entry: the copied order, optional QR and assist bitmaps,
 * the target printer, the copy count and the raw bytes. It also has a helper that turns a
 * millisecond timestamp string into a readable date.
 */
package com.ke51.pos.module.hardware.printer;

import android.graphics.Bitmap;

import com.ke51.pos.module.order.model.OrderDetail;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PrintHistoryBean {
    public String id;
    public String title = "";
    public String noteType;
    public Bitmap qr_bitmap;
    public Bitmap assist_bitmap;
    public OrderDetail orderCopy;
    public int type;
    public boolean state;
    public boolean isReprint = true;//是否为重打标识 true为重打 false为新单号
    public String savestatus = "";
    public String staff_id = "";
    public boolean active;
    public Printer printer;
    public int orderNum = 1;
    public int printId;

    public byte [] data;

    public static String stampToDate(String s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // s must be a decimal millisecond count, and null or non-numeric text throws
        // NumberFormatException. The result uses the device's default time zone; for example,
        // "1000" is one second after the epoch.
        long lt = new Long(s);

        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    public String printCreate;

}
