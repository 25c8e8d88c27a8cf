/*
 * Formats a membership recharge receipt into printer bytes for 80 mm or 58 mm paper. The two
 * public entry points differ only in which PrinterWriter they create, and both delegate to
 * getRechargeData. That method writes a centred bold shop title, then order rows, member rows and
 * payment rows, then feeds and partially cuts. All three methods are synchronized on the class, so
 * only one receipt is built at a time, and an IOException yields null.
 */
package com.ke51.pos.module.hardware.printer.printdata;

import android.text.TextUtils;

import com.be.printer.utils.PrinterWriter;
import com.be.printer.utils.PrinterWriter58mm;
import com.be.printer.utils.PrinterWriter80mm;
import com.ke51.pos.model.bean.RechargeResult;
import com.ke51.pos.module.hardware.printer.Printer;

import java.io.IOException;
import java.util.List;

public class RechargePrintData {

    /**
     * Returns null when writing fails, so callers must check before sending.
     */
    public synchronized static byte[] getRechargeData80(RechargeResult result,Printer printer) {
        try {
            return getRechargeData(result, new PrinterWriter80mm(), printer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized static byte[] getRechargeData58(RechargeResult result, Printer printer) {
        try {
            return getRechargeData(result, new PrinterWriter58mm(), printer);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private synchronized static byte[] getRechargeData(RechargeResult result, PrinterWriter printerWriter, Printer printer) {
        try {
            // The printer's size is used as the line width for every printInOneLine call in this
            // receipt.
            int printWidth = printer.size;

            printerWriter.setAlignCenter();
            printerWriter.setEmphasizedOn();
            printerWriter.setFontSize(1);
            printerWriter.printTitle(result.shop_name, 1);
            printerWriter.printLineFeed();
            // Font and emphasis are reset after the title so the body rows print in normal weight
            // and size.
            printerWriter.setFontSize(0);
            printerWriter.setEmphasizedOff();
            printerWriter.setAlignLeft();
            printerWriter.setFontSize(0);
            printerWriter.printLineFeed();

            // Each value gets three trailing spaces appended before being laid out against its
            // caption.
            printerWriter.printInOneLine("充值单号：", result.order_detail.no + "   ", printWidth);
            printerWriter.printLineFeed();
            printerWriter.printInOneLine("充值金额：", result.order_detail.recharge_price + "   ", printWidth);
            printerWriter.printLineFeed();
            // The recharge time row is printed only when create_time is non-empty.
            if (!TextUtils.isEmpty(result.order_detail.create_time)) {
                printerWriter.printInOneLine("充值时间：", result.order_detail.create_time + "   ", printWidth);
                printerWriter.printLineFeed();
            }

            printerWriter.printLine();
            printerWriter.printLineFeed();

            printerWriter.printInOneLine("会员姓名：", result.order_detail.vip.name + "   ", printWidth);
            printerWriter.printLineFeed();
            printerWriter.printInOneLine("会员卡号：", result.order_detail.vip.card_no + "   ", printWidth);
            printerWriter.printLineFeed();
            printerWriter.printInOneLine("会员余额：", result.order_detail.vip.wallet + "   ", printWidth);
            printerWriter.printLineFeed();
            printerWriter.printInOneLine("会员积分：", result.order_detail.vip.bonus + "   ", printWidth);
            printerWriter.printLineFeed();
            printerWriter.printInOneLine("手机号码：", result.order_detail.vip.tel + "   ", printWidth);
            printerWriter.printLineFeed();

            printerWriter.printLine();
            printerWriter.printLineFeed();

            List<RechargeResult.OrderDetailBean.PaydetailBean> paydetails = result.order_detail.paydetail;
            // Prints one row per payment, with the method name as the caption and the amount as
            // the value.
            for (RechargeResult.OrderDetailBean.PaydetailBean bean : paydetails) {
                printerWriter.printInOneLine(bean.pay_method, bean.price + "   ", printWidth);
                printerWriter.printLineFeed();
            }

            // Adds the printer's configured number of blank lines plus one more before the partial
            // cut.
            for (int i = 0; i < printer.feedLineCount; i++) {
                printerWriter.printLineFeed();
            }
            printerWriter.printLineFeed();
            printerWriter.feedPaperCutPartial();
            // Returns the bytes collected in this call's own writer, which is created fresh by
            // each entry point.
            return printerWriter.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
