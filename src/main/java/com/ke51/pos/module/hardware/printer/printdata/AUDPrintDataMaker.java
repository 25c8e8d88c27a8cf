/*
 * Builds the text lines, as List<String[]> from PrintData, for a slip that a supervisor signs. The
 * first genAUDData lists the products of one operation. The second lists each hung-up order being
 * deleted, with its own products and total. Both print the operation log header, column headings,
 * a name line and a figures line per product, a total, a signature line and printer.feedLineCount
 * blank lines. Columns are laid out with FormatUtil at 48 bytes per line on 80 mm printers and 32
 * otherwise.
 */
package com.ke51.pos.module.hardware.printer.printdata;

import android.text.TextUtils;

import com.be.printer.core.PrintData;
import com.be.printer.utils.FormatUtil;
import com.ke51.pos.module.db.table.OpLogModel;
import com.ke51.pos.module.hardware.printer.Printer;
import com.ke51.pos.module.order.model.HangupOrder;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.utils.DateUtil;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AUDPrintDataMaker {

    private static DecimalUtil decimalUtil = DecimalUtil.INSTANCE;
    /**
     * Fixed two decimals for totals; for example, 12.5 prints as "12.50" and 0.5 as "0.50".
     */
    static DecimalFormat format = new DecimalFormat("##0.00");

    /**
     * Used on printers that are not 80 mm, where trim2str is used instead on 80 mm; it strips
     * trailing zeros with 2 as the scale argument.
     */
    private static String subZores(float s) {
        return decimalUtil.stripTrailingZeros(s, 2);
    }

    private static String trim2str(float s) {
        return decimalUtil.trim2Str(s);
    }

    private static float trim(float s) {
        return decimalUtil.trim(s);
    }

    private static String format(float f) {
        return format.format(f);
    }

    /**
     * 生成清行交割单的打印数据
     */
    public static List<String[]> genAUDData(List<OrderPro> proList, OpLogModel opLogModel, Printer printer) {
        PrintData pd = new PrintData();
        pd.setFontSize(PrintData.FONT_SIZE_MIN);
        pd.setAlignCenter();
        pd.print("清行交割单");
        pd.print("");
        pd.setAlignLeft();

        pd.print("操作类型：" + opLogModel.operate_type);

        try {
            pd.print("操作时间：" + opLogModel.operate_time);
        } catch (Exception e) {
        }

        pd.print("收银员：" + opLogModel.staff_no);
        pd.print("收银机SN：" + opLogModel.device_sn);

        pd.printLine();

        //小票显示商品信息
        String ticketAppend = ShopConfUtils.INSTANCE.ticketAppend();
        // The heading names what gets appended to each product name, a bar code or a serial
        // number, following the shop's ticketAppend setting.
        String productHead = "品名";
        if (ticketAppend.equals("bar_code")){
            productHead += "/条码";
        }else if (ticketAppend.equals("serial_num")){
            productHead += "/货号";
        }
        boolean is80 = printer.is80();
        // The heading and every figures line use the same column weights, so quantity, unit price
        // and subtotal line up under their headings.
        FormatUtil f = new FormatUtil(is80 ? 48 : 32);
        f.addLineElement(productHead, 4.5f)
                .addLineElement("数/重", 2, 2)
                .addLineElement("单价", 2, 2)
                .addLineElement("小计", 2, 2);

        pd.print(f.endLine(), false);

        float totalPrice = 0;
        // Each product prints its name at the printer's chosen size, then a minimum-size line with
        // an empty first column followed by quantity with unit, unit price and subtotal.
        for (OrderPro pro : proList) {

            pd.setFontSize(printer.sizeStr);
            pd.setNotEmpty();
            float realPrice = pro.getRealPrice();
            totalPrice += realPrice;
            // A leading * marks a product that carries its own discount.
            if (pro.hasDiscounts()) { // 单品优惠
                productHead = "*" + pro.getName();
            } else {
                productHead = pro.getName();
            }

            float args = pro.getSingleRealPrice();
            String arg = is80 ? trim2str(args) : subZores(args);

            float args3 = pro.num;
            String arg3 = is80 ? trim2str(args3) : subZores(args3);

            float args1 = realPrice;
            String arg1 = is80 ? trim2str(args1) : subZores(args1);
            // The code is appended only when the setting asks for it and the product has a
            // non-empty value.
            if (ticketAppend.equals("bar_code") && ! TextUtils.isEmpty(pro.bar_code)) {
                productHead += "/" + pro.bar_code;
            } else if (ticketAppend.equals("serial_num") && ! TextUtils.isEmpty(pro.no)) {
                productHead += "/" + pro.no;
            }
            pd.print(productHead);

            pd.setFontSize(PrintData.FONT_SIZE_MIN);
            f.addLineElement("", 4.5f)
                    .addLineElement(arg3 + pro.unit_name, 2, 2)
                    .addLineElement(arg, 2, 2)
                    .addLineElement(arg1, 2, 2);
            pd.print(f.endLine(), false);

        }

        pd.printLine();
        // totalPrice is the sum of getRealPrice over all products, the same values printed as
        // subtotals.
        pd.print2Str("合计：", format(trim(trim(totalPrice))));
        pd.printLine();
        pd.setFontSize(PrintData.FONT_SIZE_MIN);
        pd.print("");
        pd.print("");

        pd.print("主管签字：__________________");

        int feedLineCount = printer.feedLineCount;
        for (int i = 0; i < feedLineCount; i++) {
            pd.print("");
        }
        pd.setNotEmpty();
        return pd.getPrintData();
    }

    /**
     * Only the map's values are printed, in the map's iteration order; the keys are not used.
     */
    public static List<String[]> genAUDData(Map<String, HangupOrder> orders, OpLogModel opLogModel, Printer printer) {
        PrintData pd = new PrintData();
        pd.setFontSize(PrintData.FONT_SIZE_MIN);
        pd.setAlignCenter();
        pd.print("清行交割单");
        pd.print("");
        pd.setAlignLeft();

        pd.print("操作类型：" + opLogModel.operate_type);
        pd.print("操作时间：" + opLogModel.operate_time);
        pd.print("收银员：" + opLogModel.staff_no);
        pd.print("收银机SN：" + opLogModel.device_sn);

        pd.print("删除挂单数：" + orders.size());
        pd.print("");
        pd.print("");
        //小票显示商品信息
        String ticketAppend = ShopConfUtils.INSTANCE.ticketAppend();
        String productHead = "品名";
        if (ticketAppend.equals("bar_code")){
            productHead += "/条码";
        }else if (ticketAppend.equals("serial_num")){
            productHead += "/货号";
        }
        boolean is80 = printer.is80();
        int i = 0;
        for (Map.Entry<String, HangupOrder> entry : orders.entrySet()) {
            HangupOrder order = entry.getValue();
            FormatUtil f = new FormatUtil(is80 ? 48 : 32);
            // The 1-based position is the fallback order number; for example, the third order
            // without a number prints 3.
            String no = ++i + "";
            if (!TextUtils.isEmpty(order.getNo())) {
                no = order.getNo();
            }
            pd.print("订单序号：" + no);
            try {
                DateUtil dateUtil = DateUtil.INSTANCE;
                // hang_up_id is parsed as epoch milliseconds. If parsing fails, both the time and
                // the separator line are skipped and printing goes on.
                long h = Long.parseLong(order.getHang_up_id());
                pd.print("挂起时间：" + dateUtil.date2String(new Date(h), "yyyy-MM-dd HH:mm:ss"));
                pd.printLine();
            } catch (Exception e) {
                e.printStackTrace();
            }

            f.addLineElement(productHead, 4.5f)
                    .addLineElement("数/重", 2, 2)
                    .addLineElement("单价", 2, 2)
                    .addLineElement("小计", 2, 2);

            pd.print(f.endLine(), false);

            // Each order gets its own FormatUtil and a total that restarts at zero, so every
            // order's total covers only its own products.
            float totalPrice = 0;
            for (OrderPro pro : order.getProlist()) {

                pd.setFontSize(printer.sizeStr);
                pd.setNotEmpty();
                float realPrice = pro.getRealPrice();
                totalPrice += realPrice;
                String productName;
                if (pro.hasDiscounts()) { // 单品优惠
                    productName = "*" + pro.getName();
                } else {
                    productName = pro.getName();
                }

                float args = pro.getSingleRealPrice();
                String arg = is80 ? trim2str(args) : subZores(args);

                float args3 = pro.num;
                String arg3 = is80 ? trim2str(args3) : subZores(args3);

                float args1 = realPrice;
                String arg1 = is80 ? trim2str(args1) : subZores(args1);
                if (ticketAppend.equals("bar_code") && ! TextUtils.isEmpty(pro.bar_code)) {
                    productName += "/" + pro.bar_code;
                } else if (ticketAppend.equals("serial_num") && ! TextUtils.isEmpty(pro.no)) {
                    productName += "/" + pro.no;
                }
                pd.print(productName);

                pd.setFontSize(PrintData.FONT_SIZE_MIN);
                f.addLineElement("", 4.5f)
                        .addLineElement(arg3 + pro.unit_name, 2, 2)
                        .addLineElement(arg, 2, 2)
                        .addLineElement(arg1, 2, 2);
                pd.print(f.endLine(), false);
            }

            pd.printLine();
            pd.print2Str("合计：", format(trim(trim(totalPrice))));

            pd.print("");
            pd.print("");
            pd.setFontSize(PrintData.FONT_SIZE_MIN);
        }

        pd.print("主管签字：__________________");

        int feedLineCount = printer.feedLineCount;
        // i is reused here for the feed lines after the order loop.
        for (i = 0; i < feedLineCount; i++) {
            pd.print("");
        }
        pd.setNotEmpty();
        return pd.getPrintData();
    }

}
