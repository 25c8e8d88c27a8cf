/*
 * Turns sales data into the command lists (List<String[]>) that receipt printers consume. Each
 * generator creates a fresh PrintData, queues content top to bottom and returns getPrintData();
 * the three receipt generators share a layout: logo, shop title, order number and time, an item
 * table, totals, payment and member blocks, pickup barcode, footer and extras. Layout choices come
 * from the Printer (paper width, font size, connection type), the shop config in ShopConfUtils and
 * a TicketSet that falls back to the stored default. No builder keeps state between calls apart
 * from the shared static formatting helpers.
 */
package com.ke51.pos.module.hardware.printer.printdata;

import android.text.TextUtils;
import android.util.Log;

import com.be.printer.core.PrintData;
import com.be.printer.utils.FormatUtil;
import com.be.printer.utils.PrinterUtils;
import com.ke51.pos.AppUtil;
import com.ke51.pos.model.bean.Product;
import com.ke51.pos.model.bean.TicketConfig;
import com.ke51.pos.model.bean.TicketSet;
import com.ke51.pos.module.event.ToastMsgEvent;
import com.ke51.pos.module.hardware.printer.Printer;
import com.ke51.pos.module.order.model.Coupon;
import com.ke51.pos.module.order.model.CouponBundle;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderDetail;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DateUtil;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PrintDataMaker {

    /**
     * Shared rounding and formatting helper; every private trim/format wrapper at the bottom of
     * the class delegates to it.
     */
    private static DecimalUtil decimalUtil = DecimalUtil.INSTANCE;
    /**
     * Fixed two-decimal pattern, for example 5f prints as "5.00" and 12.345f as "12.35" under
     * DecimalFormat's default half-even rounding. Only the totals block of genOrderConfirmForeData
     * uses this field; the other builders call the format() helper instead.
     */
    static DecimalFormat format = new DecimalFormat("##0.00");


    /**
     * Source of the shop name, serial-number switch and print_config (logo, bottom image) read by
     * every receipt builder.
     */
    private static ShopConfUtils shopConfUtils = ShopConfUtils.INSTANCE;

    /**
     * Builds the counter-order receipt. isPrintBill marks a manual reprint: it lets printing
     * happen even when the printer is not set to print orders, enables the "nothing to print"
     * toast and stops the cash drawer from opening. printSet overrides the stored ticket settings
     * when not null.
     */
    public static List<String[]> genOrderConfirmForeData(Order order, Printer printer, TicketSet printSet, boolean isPrintBill){
        // Returning null rather than an empty list means callers must check for null before
        // sending anything to the printer.
        if (!printer.isPrintOrder && !isPrintBill) {
            return null;
        }

        // Item rows are read from copy() results of each OrderPro rather than from order.prolist
        // directly.
        ArrayList<OrderPro> pros_old=new ArrayList<>();
        for (OrderPro orderPro:order.prolist) {
            pros_old.add(orderPro.copy());
        }
        final PrintData printData = new PrintData();
        TicketSet ticketSet;

        if (printSet == null) {
            ticketSet = getTicketSet();
        } else {
            ticketSet = printSet;
        }

        TicketConfig print_config = shopConfUtils.getConf().getPrint_config();
        String ticket_top_logo = print_config.getTicket_top_logo();

        // The top logo is fetched by URL only when the config holds a non-empty value.
        if (!TextUtils.isEmpty(ticket_top_logo)) {
            printData.printBitmapByUrl(ticket_top_logo);
        }

        boolean is80 = printer.is80();

        String shopName = shopConfUtils.getShopName();
        String serial = "";
        if (shopConfUtils.printSerialNo()) {
            serial = order.getSerialNoStr();
            int limit = 5;
            if (is80) {
                limit = 10;
            }
            if (shopName.length() > limit) {
                serial = "#" + serial;
            } else {
                shopName += " #" + serial;
                serial = "";
            }
        }

        printData.printTitle(shopName);

        if (!TextUtils.isEmpty(serial)) {
            printData.printTitle(serial);
        }

        printData.setFontSize(PrintData.FONT_SIZE_MIN);

        if (!TextUtils.isEmpty(order.remark)) {
            printData.print("备注：" + order.remark);
        }

        printData.print("订单号：" + order.getNo());

        // create_time is expected as a numeric string; if it does not parse, the exception is
        // swallowed and the order-time line is simply left off the receipt.
        try {
            long time = Long.parseLong(order.create_time);
            printData.print("下单时间：" + DateUtil.INSTANCE.date2String(time, "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
        }

        printData.printLine();

        // appendStr is matched with contains() below, so it may name several extras; bar_code wins
        // over serial_num when both are present.
        String appendStr = ticketSet.getAppendStr();
        boolean is_hide_loose_goods_num = !ticketSet.getLoose_goods_show_num();

        FormatUtil nameUtil = new FormatUtil(is80 ? 48 : 32);

        nameUtil.addLineElement("商品", 4.5f)
                .addLineElement("数/重", 2.0f, 2)
                .addLineElement("单价", 2.0f, 2)
                .addLineElement("小计", 2.5f, 2);

        printData.print(nameUtil.endLine(), false);

        for (OrderPro orderPro : pros_old) {

            // The font is reset for every item because the notes printed under the previous item
            // left it at "小号".
            printData.setFontSize(printer.sizeStr);
            printData.setNotEmpty();

            float real_price = orderPro.getRealPrice();

            String name = orderPro.getName();
            float singlePrice = orderPro.getSingleRealPrice();
            // On 80mm paper values use trim2str and the quantity carries its unit name; on narrow
            // paper subZeros drops trailing zeros and the unit is left off to save width.
            String orderPrice = is80 ? trim2str(singlePrice) : subZeros(singlePrice);
            String num = trim2str(orderPro.num) + orderPro.unit_name;
            if (!is80) {
                num = subZeros(orderPro.num);
            }
            String price = is80 ? trim2str(real_price) : subZeros(real_price);

            // Name wrap budget in full-width units: 10 on 80mm paper, 6 otherwise.
            int limit = is80 ? 10 : 6;

            float n = 0.0f;

            ArrayList<String> names = new ArrayList<String>();

            String tmp = "";

            int p = 0;

            // split the name into lines; CJK characters count as full width, others as half width
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (c >= 0x4E00 && c <= 0X9FA5) {
                    n += 1;
                } else {
                    n += 0.5f;
                }
                tmp += c;
                if (n >= limit) {
                    names.add(tmp);
                    p = i;
                    tmp = "";
                    n = 0.0f;
                } else {
                    if (i == name.length() - 1) {
                        String last = p == 0 ? name : name.substring(p + 1, name.length());
                        if (!TextUtils.isEmpty(last)) {
                            names.add(last);
                        }
                    }
                }
            }

            // An empty product name yields no segments, so an empty string keeps names.get(0)
            // valid.
            if (names.size() == 0) {
                names.add("");
            }

            name = names.get(0);

            // With the large font only the first name segment is printed on its own line; names is
            // cleared so no continuation rows follow, and the table row is printed in medium size
            // with an empty name column.
            if (printer.sizeStr.equals("大号")) {
                printData.print(name);
                names.clear();
                printData.setFontSize("中号");
                name = "";
            }

            // When the ticket hides loose-goods quantities, weighed items show "1份" and refer to
            // the label for the unit price; the line subtotal is still printed.
            if (is_hide_loose_goods_num && orderPro.is_loose) {
                num = "1份";
                orderPrice = "见标贴";
            }

            nameUtil.addLineElement(name, 5.0f)
                    .addLineElement(num, 1.5f, 2)
                    .addLineElement(orderPrice, 2.0f, 2)
                    .addLineElement(price, 2.5f, 2);
            printData.print(nameUtil.endLine(), false);

            // Continuation segments of a long name get their own rows with only the name column
            // filled.
            if (names.size() > 1) {
                for (int i = 1; i < names.size(); i++) {
                    String str = names.get(i);
                    nameUtil.addLineElement(str, 5.0f).addLineElement("", 5.5f);
                    printData.print(nameUtil.endLine(), false);
                }
            }

            printData.setFontSize("小号");

            float origin_price = orderPro.getTotalPrice();

            String priceNotes = "";

            // Original price is noted only when the trimmed line total differs from the trimmed
            // undiscounted total.
            if (decimalUtil.trim(real_price) != decimalUtil.trim(origin_price)) {
                priceNotes += "原价:" + subZeros(origin_price) + "、";
            }

            if (orderPro.discounted()) {
                priceNotes += " " + subZeros(orderPro.getDiscountRate()) + "折" + "、";
            }

            if (orderPro.useVipPrice()) {
                priceNotes += "会员价、";
            }

            // A gift replaces any notes gathered above rather than adding to them, so gifts print
            // only "(赠送）".
            if (orderPro.isGift()) {
                priceNotes = "赠送、";
            }

            // Example: a line with original total 10 and the member price applied builds
            // "原价:10、会员价、", printed as "(原价:10、会员价）" after the trailing "、" is dropped.
            if (!TextUtils.isEmpty(priceNotes)) {
                // Every note ends with "、", so the last character is dropped before closing the
                // bracket. priceNotes is non-empty here, so the substring cannot go negative.
                printData.print(0, "(" + priceNotes.substring(0, priceNotes.length() - 1) + "）");
            }

            if (!TextUtils.isEmpty(orderPro.remark)) {
                printData.print(0, "(备注:" + orderPro.remark + "）");
            }

            if (!TextUtils.isEmpty(appendStr)) {
                String barcode = orderPro.bar_code;
                String num_no = orderPro.no;
                if (appendStr.contains("bar_code") && !TextUtils.isEmpty(barcode)) {
                    printData.print(0, "(条码:" + barcode + "）");
                } else if (appendStr.contains("serial_num") && !TextUtils.isEmpty(num_no)) {
                    printData.print(0, "(编号:" + num_no + "）");
                }
            }
            // Per-item sales staff is printed by name, unlike the order-level staff below, which
            // print by number.
            if (orderPro.sale_staff != null) {
                printData.print("(导购员：" + orderPro.sale_staff.getName() + ")");
            }
        }

        printData.printLine();

        //合计
        printData.setFontSize(PrintData.FONT_SIZE_MID);
        // Payment entries of type "支付" count as money paid; every other type counts as a discount.
        // The total is taken before change and saved change are added to the paid figure. Example:
        // 支付 50 and 优惠 5 with change 2 give total 55, paid 52, discount 5.
        float confirm_paid = 0;
        float confirm_favor = 0;
        for (PayMethod method : order.paymethod_list) {
            if (method.type.equals("支付")) {
                confirm_paid += method.price;
            } else {
                confirm_favor += method.price;
            }
        }
        float confirm_total = confirm_paid + confirm_favor;

        float change = order.change_price;
        float save = order.save_price;

        if (change > 0) {
            confirm_paid += change;
        }

        if (save > 0) {
            confirm_paid += save;
        }

        printData.setFontSize(1);

        printData.print2Str("合计：", format.format(trim(confirm_total)));
        // Paid, discount, change and saved change lines appear only when their amount is positive;
        // the total line always prints.
        if (confirm_paid > 0) {
            printData.print2Str("实收：", format.format(trim(confirm_paid)));
        }

        if (confirm_favor > 0) {
            printData.print2Str("优惠：", format.format(trim(confirm_favor)));
        }

        if (change > 0) {
            printData.print2Str("找零：", format.format(trim(change)));
        }

        if (save > 0) {
            printData.print2Str("存零：", format.format(trim(save)));
        }
        printData.printLine();

        printData.setFontSize(0);

        if (order.getSale_staff() != null) {
            printData.print("销售员：" + order.getSale_staff().getNo());
        }

        if (order.staff != null) {
            printData.print("收银员：" + order.staff.getNo());
        }

        // Discount-type entries are listed by name first, then the loop below lists payment-type
        // entries.
        for (PayMethod method : order.paymethod_list) {
            if (method.type.equals("优惠")) {
                printData.print(method.name + ":" + trim2str(method.price));
            }
        }

        boolean shouldOpenCashBox = false;

        for (PayMethod method : order.paymethod_list) {
            String name = method.name;
            if (method.type.equals("支付")) {
                printData.print(name + ":" + trim2str(method.price));
            }
            // Shopping-card entries may carry a preformatted balance string, printed as its own
            // line when present.
            if (name.equals("购物卡") || name.equals("购物卡赠送金")) {
                if (!TextUtils.isEmpty(method.balance)) {
                    printData.print(method.balance);
                }
            }

            // Any payment whose name contains "现金" marks the order for opening the cash drawer at
            // the end.
            if (name.contains("现金")) {
                shouldOpenCashBox = true;
            }
        }
        Member mMember = order.mMember;
        if (mMember != null) {
            printData.printLine();
            printData.print("会员：" + mMember.getName() + " 会员号：" + mMember.getCard_no());
            printData.print("会员余额：" + mMember.getWallet() + " 会员积分：" + trim2str(mMember.getBonus()));
            // An update bonus of "0" or empty is not worth a line, so it is skipped.
            if (!TextUtils.isEmpty(mMember.getUpdate_bonus()) && !mMember.getUpdate_bonus().equals("0")) {
                printData.print("本次消费获取积分:" + mMember.getUpdate_bonus());
            }
        }

        //订单自提码
        if (!TextUtils.isEmpty(order.shoppeCode)) {
            if (printer.type.equals("内置打印机") && !AppUtil.isLandiDevice()) {
                printData.printBarcode(order.shoppeCode);
            } else {
                printData.printBarcodeBitmap(order.shoppeCode);
            }
            printData.printLine();
        }

        String bottom_img_url = print_config.getTicket_bottom_img();
        if (!TextUtils.isEmpty(bottom_img_url)) {
            printData.printBitmapByUrl(bottom_img_url);
        }

        String bottom_text = ticketSet.getBottom_text();
        if (!TextUtils.isEmpty(bottom_text)) {
            // A blank line separates the footer text, which is printed as a small-size title.
            printData.print("");
            printData.printTitle(bottom_text, "小号");
        }

        //券包
        CouponBundle bundle = order.coupon_bundle;
        // Each coupon starts with a separator and the shop name; the price line is skipped for a
        // zero price.
        if (bundle != null && bundle.couponList != null) {
            int size = bundle.couponList.size();
            for (Coupon coupon : bundle.couponList) {
                printData.printLine();
                printData.print(shopName);
                printData.print(coupon.name);
                if (coupon.price != 0f) {
                    printData.print(1, decimalUtil.trim2Str(coupon.price) + "元");
                }
                String code = coupon.bar_code;
                if (!TextUtils.isEmpty(code)) {
                    if (printer.type.equals("内置打印机") && !AppUtil.isLandiDevice()) {
                        printData.printBarcode(code);
                    } else {
                        printData.printBarcodeBitmap(code);
                    }
                    printData.printLine();
                }
                String qr_code_url = coupon.qr_code_url;
                if (!TextUtils.isEmpty(qr_code_url)) {
                    printData.printBitmapByString(qr_code_url);
                }
                String coupon_bottom_text = coupon.bottom_text;
                if (!TextUtils.isEmpty(coupon_bottom_text)) {
                    printData.print(coupon_bottom_text);
                }

                String coupon_remark = coupon.remark;
                if (!TextUtils.isEmpty(coupon_remark)) {
                    printData.print(coupon_remark);
                }

                // A paper cut is queued after each coupon whose position in couponList is not the
                // last one, so the final coupon is not followed by a cut here.
                if (bundle.couponList.indexOf(coupon) != size - 1) {
                    printData.feedPaperCut();
                }
            }
        }

        //发票二维码
        String invoice_url = order.bill_qr_content;
        String bill_text_content = order.bill_text_content;
        // The invoice QR code is printed only when its content is present; the text content goes
        // with it as the second argument.
        if (!TextUtils.isEmpty(invoice_url)) {
            printData.printBitmapByString(invoice_url, bill_text_content);
        }

        // Checked after all content is queued; the product loop calls setNotEmpty for each item,
        // so an order without items reaches this toast on a reprint.
        if (isPrintBill && printData.empty) {
            EventBus.getDefault().post(new ToastMsgEvent("暂无商品需要打印"));
        }

        // Extra blank lines are queued after the content, before the cash-drawer command.
        for (int i = 0; i < ticketSet.getExtra_linefeed(); i++) {
            printData.print("");
        }

        //开钱箱
        if (shouldOpenCashBox && !isPrintBill) {
            printData.openCashBox();
        }

        return printData.getPrintData();
    }

    //商超订单打印
    public static List<String[]> genSupermarketOrderData(Order order, Printer printer, TicketSet printSet, boolean isPrintBill) {
        Log.i("调用商超", "genOrderConfirmForeData: ");
        if (!printer.isPrintOrder && !isPrintBill) {
            return null;
        }
        TicketSet ticketSet;
        if (printSet == null) {
            ticketSet = getTicketSet();
        } else {
            ticketSet = printSet;
        }
        ArrayList<OrderPro> pros_old = new ArrayList<>();
        for (OrderPro orderPro : order.prolist) {
            pros_old.add(orderPro.copy());
        }
        final PrintData printData = new PrintData();
        printData.clear();
        Member mMember = order.mMember;
        String shopId = shopConfUtils.getShopId();
        TicketConfig print_config = shopConfUtils.getConf().getPrint_config();
        String ticket_top_logo = print_config.getTicket_top_logo();
        if (!TextUtils.isEmpty(ticket_top_logo)) {
            printData.printBitmapByUrl(ticket_top_logo);
            // A blank line separates the logo from the shop title.
            printData.print("");
        }
        printData.setFontSize(printer.sizeStr);
        printData.setAlignLeft();

        String shopName = shopConfUtils.getShopName();
        shopConfUtils.printSerialNo();

        String shopTitle = shopName;

        // pad with spaces to center the shop name
        if (printer.spe.equals("80mm")) {
            int num = 36 - shopTitle.length();

            if (num > 0) {
                int charnum = num / 2;
                // A char array is all '\0', so replacing "\0" with a space yields exactly charnum
                // spaces.
                String str = new String(new char[charnum]).replace("\0", " ");
                shopTitle = str + shopTitle;
            }
        } else {
            int num = 24 - shopTitle.length();

            if (num > 0) {
                int charnum = num / 2;
                String str = new String(new char[charnum]).replace("\0", " ");
                shopTitle = str + shopTitle;
            }
        }

        printData.setAlignLeft();
        printData.print(shopTitle);
        printData.print("");
        printData.setAlignLeft();
        printData.setFontSize(PrintData.FONT_SIZE_MIN);

        if (!TextUtils.isEmpty(order.remark)) {
            printData.print("订单备注：" + order.remark);
        }

        printData.print("订单号：" + order.getNo());

        try {
            long time = Long.parseLong(order.create_time);
            printData.print("下单时间：" + DateUtil.INSTANCE.date2String(time, "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
        }

        printData.printLine();

        boolean is80 = printer.is80();

        String appendStr = ticketSet.getAppendStr();

        boolean is_hide_loose_goods_num = !ticketSet.getLoose_goods_show_num();
        String commName = "";
        // Unlike the counter receipt, appendStr must equal one keyword exactly here, and the
        // column header names the extra field it adds.
        if (appendStr.equals("bar_code")) {
            commName = "品名/条码";
        } else if (appendStr.equals("serial_num")) {
            commName = "品名/货号";
        } else {
            commName = "品名";
        }

        String headerName;
        if (printer.spe.equals("80mm")) {
            headerName = commName + "       数/重       单价       小计";

        } else {
            headerName = commName + "   数/重   单价   小计";

        }

        printData.print(headerName, true);

        for (OrderPro orderPro : pros_old) {

            printData.setNotEmpty();

            float real_price = orderPro.getRealPrice();

            String name = orderPro.getName();

            // A leading "*" flags items for which hasDiscounts() is true.
            if (orderPro.hasDiscounts()) {
                name = "*" + name;
            }
            String orderPrice = format(orderPro.getSingleRealPrice());
            // Quantities use three decimals here because weighed goods may carry fractional
            // amounts.
            String num = trim2str(orderPro.num, 3);
            String price = format(real_price);

            String bar_code = orderPro.bar_code;
            if (appendStr.equals("bar_code") && !TextUtils.isEmpty(bar_code)) {
                name += "/" + bar_code;
            } else if (appendStr.equals("serial_num") && !TextUtils.isEmpty(orderPro.no)) {
                name += "/" + orderPro.no;
            }


            // The item name prints on its own line; the numbers follow on an indented second line
            // in small font.
            printData.print(name);
            printData.setFontSize("小号");

            num += orderPro.unit_name;

            // Loose goods are recognised by the type string "散称" here, not by the is_loose flag
            // used in the counter receipt.
            if (is_hide_loose_goods_num && orderPro.getType().equals("散称")) {
                num = "1份";
                orderPrice = "见标贴";
            }


            String line;
            if (printer.spe.equals("80mm")) {
                // Fixed leading spaces push the quantity, unit price and subtotal under the header
                // columns; the 80mm layout uses wider gaps.
                line = "             " + num + "    " + orderPrice + "    " + price;
            } else {
                line = "       " + num + "   " + orderPrice + "   " + price;
            }

            printData.print(line, true);

            float origin_price = orderPro.getTotalPrice();

            String priceNotes = "";

            if (decimalUtil.trim(real_price) != decimalUtil.trim(origin_price)) {
                priceNotes += "原价:" + subZeros(origin_price) + "、";
            }

            if (orderPro.discounted()) {
                priceNotes += " " + subZeros(orderPro.getDiscountRate()) + "折" + "、";
            }

            if (orderPro.useVipPrice()) {
                priceNotes += "会员价、";
            }

            if (orderPro.isGift()) {
                priceNotes = "赠送、";
            }

            if (!TextUtils.isEmpty(priceNotes)) {
                printData.print(0, "(" + priceNotes.substring(0, priceNotes.length() - 1) + "）");
            }

            if (!TextUtils.isEmpty(orderPro.remark)) {
                printData.print(0, "(备注:" + orderPro.remark + "）");
            }
        }


        printData.printLine();

        //合计
        printData.setFontSize(PrintData.FONT_SIZE_MIN);

        float confirm_paid = 0;
        float confirm_favor = 0;

        for (PayMethod method : order.paymethod_list) {
            if (method.type.equals("支付")) {
                confirm_paid += method.price;
            } else {
                confirm_favor += method.price;
            }
        }
        float confirm_total = confirm_paid + confirm_favor;

        float change = order.change_price;
        float save = order.save_price;

        if (change > 0) {
            confirm_paid += change;
        }

        if (save > 0) {
            confirm_paid += save;
        }

        printData.setFontSize(1);

        // total_true is the rounded paid amount including change and saved change.
        float total_true = trim(confirm_paid);

        // The total line prints here only when change is negative.
        if (change < 0) {
            printData.print2Str("合计：", format(trim(confirm_total)));
        }

        // The paid line prints for any non-negative amount, including zero.
        if (total_true >= 0) {
            printData.print2Str("实付：", format(trim(total_true)));
        }

        if (change > 0) {
            printData.print2Str("找零：", format(trim(change)));
        }

        if (save > 0) {
            printData.print2Str("存零：", format(trim(save)));
        }

        printData.printLine();

        printData.setFontSize(0);

        // The item count is the number of order lines, not the sum of their quantities.
        printData.print("件数：" + pros_old.size());

        if (order.getSale_staff() != null) {
            printData.print("销售员：" + order.getSale_staff().getNo());
        }

        if (order.staff != null) {
            printData.print("收银员：" + order.staff.getNo());
        }

        if (confirm_favor > 0) {
            printData.print("优惠：" + format(trim(confirm_favor)));
        }

        for (PayMethod method : order.paymethod_list) {
            if (method.type.equals("优惠")) {
                // A negative "抹零" entry is left out of the discount list; every other discount
                // entry is printed.
                if (!(method.name.equals("抹零") && method.price < 0)) {
                    printData.print(method.name + ":" + trim2str(method.price));
                }
            }
        }

        for (PayMethod method : order.paymethod_list) {
            String name = method.name;
            if (method.type.equals("支付")) {
                printData.print(name + ":" + trim2str(method.price));
            }
            if (name.equals("购物卡") || name.equals("购物卡赠送金")) {
                if (!TextUtils.isEmpty(method.balance)) {
                    printData.print(method.balance);
                }
            }
        }

        Member member = order.mMember;
        if (member != null) {
            printData.printLine();

            // mask the member name and card number
            String name_v = member.getName();
            // Name masking: two characters hide the first ("张三" becomes "*三"), three or more keep
            // only the first and last around one "*" ("王小明" becomes "王*明"), and a single character
            // is left unchanged.
            int l = name_v.length();
            if (l == 2) {
                String substring1 = name_v.substring(1);
                name_v = "*" + substring1;
            } else if (l >= 3) {
                String substring1 = name_v.substring(0, 1);
                String substring = name_v.substring(l - 1);
                name_v = substring1 + "*" + substring;
            }

            String card_no = member.getCard_no();
            int s = card_no.length();
            // Card masking: 11 or more characters keep the first three and characters 7 to 10, so
            // "13812345678" becomes "138****5678"; 4 to 10 characters keep two at each end around
            // "****"; shorter numbers print as-is.
            if (s >= 11) {
                String substring = card_no.substring(0, 3);
                String substring1 = card_no.substring(7, 11);
                card_no = substring + "****" + substring1;
            } else if (s >= 4) {
                String substring = card_no.substring(0, 2);
                String substring1 = card_no.substring(s - 2, s);
                card_no = substring + "****" + substring1;
            }

            printData.print("会员：" + name_v + " 会员号：" + card_no);
            printData.print("会员余额：" + member.getWallet() + " 会员积分：" + trim2str(member.getBonus()));
            String bonuse = member.getUpdate_bonus();
            if (!TextUtils.isEmpty(bonuse) && !bonuse.equals("0")) {
                printData.print("本次消费获取积分:" + bonuse);
            }
            // Points spent in this purchase are printed in addition to points earned.
            String consume_bonus_this_time = member.getConsume_bonus_this_time();
            if (!TextUtils.isEmpty(consume_bonus_this_time)) {
                printData.print("本次消费积分:" + consume_bonus_this_time);
            }
        }

        //订单自提码
        if (!TextUtils.isEmpty(order.shoppeCode)) {
            if (printer.type.equals("内置打印机") && !AppUtil.isLandiDevice()) {
                printData.printBarcode(order.shoppeCode);
            } else {
                printData.printBarcodeBitmap(order.shoppeCode);
            }
            printData.printLine();
        }

        String bottom_img_url = print_config.getTicket_bottom_img();
        if (!TextUtils.isEmpty(bottom_img_url)) {
            printData.printBitmapByUrl(bottom_img_url);
        }

        String bottom_text = ticketSet.getBottom_text();
        if (!TextUtils.isEmpty(bottom_text)) {
            printData.print("");
            printData.printTitle(bottom_text, "小号");
        }

        //券包
        CouponBundle bundle = order.coupon_bundle;
        if (bundle != null && bundle.couponList != null) {
            int size = bundle.couponList.size();
            for (Coupon coupon : bundle.couponList) {
                printData.printLine();
                printData.print(shopName);
                printData.print(coupon.name);
                if (coupon.price != 0f) {
                    printData.print(1, decimalUtil.trim2Str(coupon.price) + "元");
                }
                String code = coupon.bar_code;
                if (!TextUtils.isEmpty(code)) {
                    if (printer.type.equals("内置打印机") && !AppUtil.isLandiDevice()) {
                        printData.printBarcode(code);
                    } else {
                        printData.printBarcodeBitmap(code);
                    }
                    printData.printLine();
                }
                String qr_code_url = coupon.qr_code_url;
                if (!TextUtils.isEmpty(qr_code_url)) {
                    printData.printBitmapByString(qr_code_url);
                }
                String coupon_bottom_text = coupon.bottom_text;
                if (!TextUtils.isEmpty(coupon_bottom_text)) {
                    printData.print(coupon_bottom_text);
                }

                String coupon_remark = coupon.remark;
                if (!TextUtils.isEmpty(coupon_remark)) {
                    printData.print(coupon_remark);
                }

                if (bundle.couponList.indexOf(coupon) != size - 1) {
                    printData.feedPaperCut();
                }
            }
        }

        //发票二维码
        String invoice_url = order.bill_qr_content;
        String bill_text_content = order.bill_text_content;
        if (!TextUtils.isEmpty(invoice_url)) {
            printData.printBitmapByString(invoice_url, bill_text_content);
        }

        if (isPrintBill && printData.empty) {
            EventBus.getDefault().post(new ToastMsgEvent("暂无商品需要打印"));
        }

        for (int i = 0; i < ticketSet.getExtra_linefeed(); i++) {
            printData.print("");
        }

        return printData.getPrintData();
    }

    /**
     * Builds the receipt for an online order detail from its Product list. Settings always come
     * from the stored TicketSet; refunds add a suffix to the title. Amounts are recomputed from
     * quantity and price unless the order supplies a receivable amount per line. Cash payments
     * open the drawer unless isPrintBill is set.
     */
    public static List<String[]> genOnlineOrder(OrderDetail orderDetail, Printer printer, boolean isPrintBill) {
        if (!printer.isPrintOrder && !isPrintBill) {
            return null;
        }
        TicketSet ticketSet = getTicketSet();
        ArrayList<Product> pros_old = orderDetail.getProlist();

        final PrintData printData = new PrintData();

        Member mMember = orderDetail.getMember();
        String shopId = shopConfUtils.getShopId();
        TicketConfig print_config = shopConfUtils.getConf().getPrint_config();
        String ticket_top_logo = print_config.getTicket_top_logo();
        if (!TextUtils.isEmpty(ticket_top_logo)) {
            printData.printBitmapByUrl(ticket_top_logo);
            printData.print("");
        }
        printData.setFontSize(printer.sizeStr);
        printData.setAlignLeft();

        String shopName = shopConfUtils.getShopName();
        shopConfUtils.printSerialNo();

        // The refund marker is appended before centring, so it counts toward the title length used
        // for padding.
        if (orderDetail.isRefundOrder) {
            shopName += "(退货单)";
        }

        String shopTitle = shopName;

        // pad with spaces to center the shop name
        if (printer.spe.equals("80mm")) {
            int num = 36 - shopTitle.length();

            if (num > 0) {
                int charnum = num / 2;
                String str = new String(new char[charnum]).replace("\0", " ");
                shopTitle = str + shopTitle;
            }
        } else {
            int num = 24 - shopTitle.length();

            if (num > 0) {
                int charnum = num / 2;
                String str = new String(new char[charnum]).replace("\0", " ");
                shopTitle = str + shopTitle;
            }
        }

        printData.setAlignLeft();
        printData.print(shopTitle);
        printData.print("");
        printData.setAlignLeft();
        printData.setFontSize(PrintData.FONT_SIZE_MIN);

        if (!TextUtils.isEmpty(orderDetail.remark)) {
            printData.print("订单备注：" + orderDetail.remark);
        }
        printData.print("订单号：" + orderDetail.getNo());
        // A related order number, when present, is printed below the order number.
        if (!TextUtils.isEmpty(orderDetail.relation_no)) {
            printData.print("关联单号：" + orderDetail.relation_no);
        }

        // create_time is printed as given, with no parsing.
        try {
            printData.print("下单时间：" + orderDetail.getCreate_time());
        } catch (Exception e) {
        }

        printData.printLine();

        boolean is80 = printer.is80();

        String appendStr = ticketSet.getAppendStr();
        boolean is_hide_loose_goods_num = !ticketSet.getLoose_goods_show_num();
        String commName = "";
        if (appendStr.equals("bar_code")) {
            commName = "品名/条码";
        } else if (appendStr.equals("serial_num")) {
            commName = "品名/货号";
        } else {
            commName = "品名";
        }


        FormatUtil nameUtil = new FormatUtil(is80 ? 48 : 32);

        nameUtil.addLineElement(commName, 2f)
                .addLineElement("数/重", 2.0f, 2)
                .addLineElement("单价", 2.0f, 2)
                .addLineElement("小计", 2.0f, 2);

        printData.print(nameUtil.endLine(), false);

        for (Product orderPro : pros_old) {

            String name = orderPro.getName();

            printData.setNotEmpty();

            // Quantity is kept to six decimals; num_unit then uses the float's default text, for
            // example 1.5 with unit "kg" gives "1.5/kg".
            float num = decimalUtil.trim((orderPro.getNum()), 6);

            String num_unit = num + "/" + orderPro.getUnit_name();
            String price = format(orderPro.getPrice());
            // The unit price is parsed back from its formatted string so the computed subtotal
            // matches the printed unit price.
            float orderPrice = trim(price);

            // Example: quantity 1.5 and price "4.00" give 6.0; a non-empty total_receivable_amount
            // replaces this value.
            float real_price = trim(trim(num, 6) * orderPrice, 6);
            if (!TextUtils.isEmpty(orderPro.total_receivable_amount)) {
                real_price = trim(orderPro.total_receivable_amount);
            }

            String bar_code = orderPro.getBar_code();
            if (appendStr.equals("bar_code") && !TextUtils.isEmpty(bar_code)) {
                name += "/" + bar_code;
            } else if (appendStr.equals("serial_num") && !TextUtils.isEmpty(orderPro.getNo())) {
                name += "/" + orderPro.getNo();
            }

            printData.print(name);

            if (orderPro.getType().equals("散称") && is_hide_loose_goods_num) {
                num_unit = "1份";
                price = "见标签";
            }

            printData.setFontSize("小号");


            // The name is already printed above, so this row holds only quantity (weight 4), unit
            // price and subtotal.
            nameUtil.addLineElement(num_unit, 4.0f, 2);
            nameUtil.addLineElement(price, 2.0f, 2).addLineElement(format(real_price), 2.0f, 2);

            printData.print(nameUtil.endLine(), false);

            if (!TextUtils.isEmpty(orderPro.getRemark())) {
                printData.print(0, "(备注:" + orderPro.getRemark() + "）");
            }
        }

        printData.printLine();

        //合计
        printData.setFontSize(PrintData.FONT_SIZE_MIN);

        float confirm_paid = 0;
        float confirm_favor = 0;

        List<OrderDetail.PayMethod> paymethod_list = orderDetail.paymethod_list;
        // paymethod_list may be null for online orders; each loop over it is guarded and simply
        // adds nothing.
        if (paymethod_list != null) {
            for (OrderDetail.PayMethod method : paymethod_list) {
                if (method.type.equals("支付")) {
                    confirm_paid += decimalUtil.trim(method.price);
                } else {
                    confirm_favor += decimalUtil.trim(method.price);
                }
            }
        }

        float confirm_total = confirm_paid + confirm_favor;

        // Online orders have no saved-change amount; only change is added to the paid figure.
        float change = decimalUtil.trim(orderDetail.change_price);

        if (change > 0) {
            confirm_paid += change;
        }

        printData.setFontSize(1);

        float total = trim(confirm_total);
        float true_total = trim(confirm_paid);

        printData.print2Str("合计：", format(total));

        if (true_total > 0) {
            printData.print2Str("实付：", format(true_total));
        }

        if (change > 0) {
            printData.print2Str("找零：", format(trim(change)));
        }

        printData.printLine();

        printData.setFontSize(0);

        printData.print("件数：" + pros_old.size());

        if (confirm_favor > 0) {
            printData.print("优惠：" + format(trim(confirm_favor)));
        }

        // When the paid amount equals the total, a second plain-size "实付" line follows the item
        // count in addition to the one in the totals block.
        if (total == true_total) {
            printData.print("实付：" + format(trim(true_total)));
        }

        if (paymethod_list != null) {
            for (OrderDetail.PayMethod method : paymethod_list) {
                if (method.type.equals("优惠")) {
                    printData.print(method.name + ":" + format(method.price));
                }
            }
        }

        boolean shouldOpenCashBox = false;

        if (paymethod_list != null) {
            for (OrderDetail.PayMethod method : paymethod_list) {
                String name = method.name;
                if (method.type.equals("支付")) {
                    printData.print(name + ":" + format(method.price));
                }
                if (name.equals("购物卡") || name.equals("购物卡赠送金")) {
                    if (!TextUtils.isEmpty(method.balance)) {
                        printData.print(method.balance);
                    }
                }

                if (name.contains("现金")) {
                    shouldOpenCashBox = true;
                }
            }
        }

        Member member = orderDetail.getMember();
        if (member != null) {
            printData.printLine();

            // mask the member name and card number
            String name_v = member.getName();
            int l = name_v.length();
            if (l == 2) {
                String substring1 = name_v.substring(1);
                name_v = "*" + substring1;
            } else if (l >= 3) {
                String substring1 = name_v.substring(0, 1);
                String substring = name_v.substring(l - 1);
                name_v = substring1 + "*" + substring;
            }

            String card_no = member.getCard_no();
            int s = card_no.length();
            if (s >= 11) {
                String substring = card_no.substring(0, 3);
                String substring1 = card_no.substring(7, 11);
                card_no = substring + "****" + substring1;
            } else if (s >= 4) {
                String substring = card_no.substring(0, 2);
                String substring1 = card_no.substring(s - 2, s);
                card_no = substring + "****" + substring1;
            }

            printData.print("会员：" + name_v + " 会员号：" + card_no);
            printData.print("会员余额：" + member.getWallet() + " 会员积分：" + trim2str(member.getBonus()));
            String bonuse = member.getUpdate_bonus();
            if (!TextUtils.isEmpty(bonuse) && !bonuse.equals("0")) {
                printData.print("本次消费获取积分:" + bonuse);
            }
            String consume_bonus_this_time = member.getConsume_bonus_this_time();
            if (!TextUtils.isEmpty(consume_bonus_this_time)) {
                printData.print("本次消费积分:" + consume_bonus_this_time);
            }
        }


        String bottom_img_url = print_config.getTicket_bottom_img();
        if (!TextUtils.isEmpty(bottom_img_url)) {
            printData.printBitmapByUrl(bottom_img_url);
        }

        String bottom_text = ticketSet.getBottom_text();
        if (!TextUtils.isEmpty(bottom_text)) {
            printData.print("");
            printData.printTitle(bottom_text, "小号");
        }

        if (isPrintBill && printData.empty) {
            EventBus.getDefault().post(new ToastMsgEvent("暂无商品需要打印"));
        }

        for (int i = 0; i < ticketSet.getExtra_linefeed(); i++) {
            printData.print("");
        }

        //开钱箱
        if (shouldOpenCashBox && !isPrintBill) {
            printData.openCashBox();
        }

        return printData.getPrintData();
    }

    //开钱箱
    public static List<String[]> openCashBox() {
        final PrintData printData = new PrintData();
        printData.openCashBox();
        // No printable content is queued, so the empty flag is cleared directly instead of through
        // setNotEmpty.
        printData.empty = false;

        return printData.getPrintData();

    }

    /**
     * Two-decimal value with trailing zeros stripped, as computed by
     * DecimalUtil.stripTrailingZeros.
     */
    private static String subZeros(float price) {
        return decimalUtil.stripTrailingZeros(price, 2);
    }

    private static String trim2str(float price) {
        return decimalUtil.trim2Str(price);
    }

    private static String trim2str(float price, int newScale) {
        return decimalUtil.trim2Str(price, newScale);
    }


    private static float trim(float price) {
        return decimalUtil.trim(price);
    }

    private static float trim(String price) {
        return decimalUtil.trim(price);
    }

    private static float trim(float price, int scale) {
        return decimalUtil.trim(price, scale);
    }

    private static String format(float price) {
        return decimalUtil.format(price);
    }

    /**
     * A null price string prints as "0" instead of reaching DecimalUtil.
     */
    private static String format(String price) {
        if (price == null) {
            return "0";
        }
        return decimalUtil.format(price);
    }

    /**
     * Prints a prebuilt text slip. The first "cutpaper" marker becomes the feed-and-cut command
     * bytes and any later markers are removed, so a slip gets at most one cut.
     */
    public static List<String[]> genSalesSlipData(String temp, Printer printer) {
        PrintData printData = new PrintData();
        temp = temp.replaceFirst("cutpaper", new String(PrinterUtils.feedPaperCut()));
        temp = temp.replace("cutpaper", "");
        printData.print(temp);
        printData.setNotEmpty();
        return printData.getPrintData();
    }

    /**
     * Default ticket settings, used whenever a builder receives no TicketSet of its own.
     */
    private static TicketSet getTicketSet() {
        return TicketSet.Companion.getSet();
    }

}
