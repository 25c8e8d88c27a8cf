/*
 * Builds the printer byte payloads for an order: a per-item kitchen slip (the "background"
 * methods) and a customer receipt (the "foreground" methods). Each public method creates a
 * PrinterWriter for 80 mm or 58 mm paper and passes it to a private builder. The builder writes
 * alignment, font and text commands into that writer in print order and returns pw.getData(). A
 * null return means nothing should be printed: no products, no product matching the category
 * filter, no print mode chosen, or an IOException from the writer. Every method is static
 * synchronized on the class, so only one payload is built at a time.
 */
package com.ke51.pos.module.hardware.printer;

import android.text.TextUtils;

import com.ke51.pos.model.bean.SuspenseOrderDetail;
import com.ke51.pos.module.event.ToastMsgEvent;
import com.be.printer.utils.PrinterWriter;
import com.be.printer.utils.PrinterWriter58mm;
import com.be.printer.utils.PrinterWriter80mm;
import com.be.printer.utils.FormatUtil;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.scale.util.DecimalUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SuspenseOrderPrintData {

    /**
     * Creates an 80 mm writer and delegates to the shared builder. It returns null if the writer
     * constructor throws IOException, and otherwise returns whatever the builder returns, which
     * may also be null.
     */
    public static synchronized byte[] getBackgroundData80(SuspenseOrderDetail.Order data, int copies, boolean onePerPage,
                                                          boolean isAll, int fontSize, String categoryIds) {
        PrinterWriter80mm pw;
        try {
            pw = new PrinterWriter80mm();
            return getBackgroundData(data, copies, onePerPage, isAll, fontSize, categoryIds, pw);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The 58 mm counterpart of getBackgroundData80. The builder picks the narrower wrap widths by
     * checking that the writer is not a PrinterWriter80mm.
     */
    public static synchronized byte[] getBackgroundData58(SuspenseOrderDetail.Order data, int copies, boolean onePerPage,
                                                          boolean isAll, int fontSize, String categoryIds) {
        PrinterWriter58mm pw;
        try {
            pw = new PrinterWriter58mm();
            return getBackgroundData(data, copies, onePerPage, isAll, fontSize, categoryIds, pw);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Supports two selection modes. isAll prints every product; otherwise categoryIds acts as a
     * comma-separated filter, and with neither the method returns null. With onePerPage true, one
     * header, all products, one footer and a single partial cut form one slip. With false, each
     * printed product gets its own header, footer and partial cut, so the kitchen receives one
     * slip per item.
     */
    private static byte[] getBackgroundData(SuspenseOrderDetail.Order order, int copies, boolean onePerPage,
                                            boolean isAll, int fontSize, String categoryIds, PrinterWriter pw) {
        // Locks the same class monitor that the static synchronized callers already hold. Java
        // monitors are reentrant, so this does not block the calling thread.
        synchronized (SuspenseOrderPrintData.class) {
            try {
                // A null third_type would otherwise be concatenated into the title as the text
                // "null". An empty prefix leaves just the order label.
                String orderType = TextUtils.isEmpty(order.third_type) ? "" : order.third_type;
                // The default label is used for non-mall orders and for mall orders without an
                // order_type. A mall order whose order_type is "自提" gets the title "自提单 #"
                // followed by day_serial_num.
                String name = "外送单 #";
                if (order.isMallOrder() && !TextUtils.isEmpty(order.order_type)) {
                    name = order.order_type + "单 #";
                }
                // In single-slip mode the title is written before the product list is checked. If
                // the list then proves empty, the writer and its title bytes are simply dropped.
                if (onePerPage) {
                    pw.setAlignCenter();
                    pw.setEmphasizedOn();
                    pw.setFontSize(1);
                    pw.printTitle(orderType + name + order.day_serial_num, 1);
                    pw.printLineFeed();
                    pw.setFontSize(0);
                    pw.setEmphasizedOff();
                    pw.setAlignLeft();
                    pw.setLineHeight(80);
                    pw.printLine();
                }

                DecimalFormat df = new DecimalFormat("##0.00");
                List<SuspenseOrderDetail.Order.ProductList> list = order.product_list;
                // An empty or missing product list yields null in both selection modes, so callers
                // get no bytes rather than a slip with only a header.
                if (list == null || list.size() == 0) {
                    return null;
                }
                int size = list.size();
                // FormatUtil lays out weighted columns into fixed-width lines. The 80 mm writer
                // gets 48 bytes per line; the 58 mm writer keeps FormatUtil's own default.
                FormatUtil atf = new FormatUtil();
                if (pw instanceof PrinterWriter80mm) {
                    atf.setLineByteSize(48);
                }
                //打印全部分类
                if (isAll) {
                    for (SuspenseOrderDetail.Order.ProductList bean : list) {
                        if (!onePerPage) {
                            pw.printLineFeed();
                            pw.setAlignCenter();
                            pw.setEmphasizedOn();
                            pw.setFontSize(1);
                            pw.printTitle(orderType + name + order.day_serial_num, 1);
                            pw.printLineFeed();
                            pw.setFontSize(0);
                            pw.setFontSize(8);
                            pw.setEmphasizedOff();
                            pw.setAlignLeft();
                            pw.setFontSize(0);
                            pw.printLine();
                        }
                        pw.setFontSize(fontSize);
                        String name2 = bean.product_name;
                        String num = bean.num;
                        List<String> comList = new ArrayList<>();
                        // Names longer than 18 characters are split into chunks by print width.
                        // Characters in U+4E00..U+9FA5 weigh 1 and all others weigh 0.5, and a
                        // chunk closes once its weight reaches 18 on 80 mm or 9 on 58 mm. Example,
                        // 58 mm with a 20-ideograph name: chunk one is chars 0-8 (index3=8), chunk
                        // two is chars 9-17 (index3=17), and at the last char the remaining weight
                        // is 2, so the tail substring(18) adds 2 chars.
                        if (!TextUtils.isEmpty(name2) && name2.length() > 18) {
                            float plus = 0.0f;
                            String com = "";
                            int index3 = 0;
                            for (int i = 0; i < name2.length(); i++) {
                                char c = name2.charAt(i);
                                com += c;
                                plus += (c >= 0x4E00 && c <= 0x9fa5) ? 1 : 0.5f;
                                if (plus >= (pw instanceof PrinterWriter80mm ? 18 : 9)) {
                                    comList.add(com);
                                    com = "";
                                    index3 = i;
                                    plus = 0;
                                } else if (i == name2.length() - 1) {
                                    // index3 still being 0 means no chunk has closed, so the whole
                                    // name becomes the single entry. If the last character itself
                                    // closes a chunk, this else-branch is skipped, which avoids
                                    // adding an empty or duplicate tail.
                                    String com_name = index3 == 0 ? name2 : name2.substring(index3 + 1, name2.length());
                                    if (!TextUtils.isEmpty(com_name)) {
                                        comList.add(com_name);
                                    }
                                }
                            }
                            if (comList.size() == 0) {
                                comList.add(name2);
                            }
                        }
                        // The first chunk shares a row with the quantity, using column weights
                        // 5:1. Later chunks are printed bare on their own lines without a
                        // quantity, and names of 18 characters or fewer take the else-branch
                        // whole.
                        if (comList.size() > 0) {
                            atf.addLineElement(comList.get(0), 5f);
                            atf.addLineElement(num, 1f);
                            pw.print(atf.endLine());
                            if (comList.size() > 1) {
                                for (int m = 1; m < comList.size(); m++) {
                                    pw.print(comList.get(m));
                                    pw.printLineFeed();
                                }
                            }
                        } else {
                            atf.addLineElement(name2, 5f);
                            atf.addLineElement(num, 1f);
                            pw.print(atf.endLine());
                        }

                        // Lists the sub-products of a combo. Only entries whose num, read through
                        // DecimalUtil.trim, is above zero are printed, indented with a dash. Their
                        // quantity is formatted with trim(num, 2) on 80 mm and subZeroAndDot on 58
                        // mm, followed by an empty third column.
                        ArrayList<SuspenseOrderDetail.Order.ProductList> sublist = bean.sub_prolist;
                        if (sublist!=null){
                            for (SuspenseOrderDetail.Order.ProductList bean1: sublist){
                                if (DecimalUtil.trim(bean1.num) > 0) {
                                    String combo_name = "  — " + bean1.product_name;
                                    boolean w80 = pw instanceof PrinterWriter80mm;
                                    atf.addLineElement(combo_name, 6.5f);
                                    atf.addLineElement(w80 ? DecimalUtil.trim(bean1.num, 2) + "" :  DecimalUtil.subZeroAndDot(bean1.num), 2f, 2);
                                    atf.addLineElement("", 2f, 2);
                                    pw.print(atf.endLine());
                                }
                            }
                        }

                        // The flavor is written at font size 0 after the product and its
                        // sub-items. It is skipped when empty.
                        if (!TextUtils.isEmpty(bean.flavor)) {
                            pw.setFontSize(0);
                            pw.print("口味：" + bean.flavor);
                            pw.printLineFeed();
                        }
                        pw.setFontSize(8);
                        // This footer makes each product its own slip. It prints the remark if
                        // present, the order number and the current device time as the kitchen
                        // time, plus the address if present. The partial cut then separates this
                        // slip from the next product's header.
                        if (!onePerPage) {
                            pw.printLine();
                            if (!TextUtils.isEmpty(order.remark)) {
                                pw.printLineFeed();
                                pw.print("备注： " + order.remark);
                            }
                            pw.printLineFeed();
                            pw.print("订单号：" + order.no);
                            pw.printLineFeed();
                            // The time is taken when the payload is built, not from the order, and
                            // is formatted with the device's default locale.
                            pw.print("下厨时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                            pw.printLineFeed();
                            if (!TextUtils.isEmpty(order.address)) {
                                pw.print("地址：" + order.address);
                                pw.printLineFeed();
                            }
                            pw.printLineFeed();
                            pw.feedPaperCutPartial();
                        }
                    }
                    // The single shared footer for one-slip mode, written once after all products.
                    // It has the same fields as the per-product footer.
                    if (onePerPage) {
                        pw.printLine();
                        pw.printLineFeed();
                        if (!TextUtils.isEmpty(order.remark)) {
                            pw.print("备注： " + order.remark);
                        }
                        pw.printLineFeed();
                        pw.print("订单号：" + order.no);
                        pw.printLineFeed();
                        pw.print("下厨时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                        pw.printLineFeed();
                        if (!TextUtils.isEmpty(order.address)) {
                            pw.print("地址：" + order.address);
                            pw.printLineFeed();
                        }
                        pw.printLineFeed();
                        pw.feedPaperCutPartial();
                    }
                    // In isAll mode the list is known to be non-empty, so bytes are always
                    // returned here.
                    return pw.getData();
                    //打印指定分类
                } else if (!TextUtils.isEmpty(categoryIds)) {
                    // Tokens are compared exactly against product_category_id with no trimming, so
                    // "1, 2" yields the token " 2". If the split produces no tokens, as with ","
                    // alone, the size check lets every product through.
                    List<String> cateList = Arrays.asList(categoryIds.split(","));
                    boolean isPrint = false;
                    for (SuspenseOrderDetail.Order.ProductList bean : list) {
                        if (cateList.size() > 0 && !cateList.contains(bean.product_category_id)) {
                            continue;
                        }
                        // This per-product header adds extra blank lines and sets line height 80
                        // before the separator. The isAll branch's header does neither.
                        if (!onePerPage) {
                            pw.printLineFeed();
                            pw.setAlignCenter();
                            pw.setEmphasizedOn();
                            pw.setFontSize(1);
                            pw.printTitle(orderType + name + order.day_serial_num, 1);
                            pw.printLineFeed();
                            pw.setFontSize(0);
                            pw.setEmphasizedOff();
                            pw.printLineFeed();
                            pw.setFontSize(8);
                            pw.setEmphasizedOff();
                            pw.setAlignLeft();
                            pw.setLineHeight(80);
                            pw.printLineFeed();
                            pw.printLine();
                            pw.printLineFeed();
                        }
                        pw.setFontSize(fontSize);
                        String name2 = bean.product_name;
                        String num = bean.num;
                        List<String> comList = new ArrayList<>();
                        // This wrapping is identical to the isAll branch. It uses a weight of 1
                        // for ideographs and 0.5 otherwise, with a limit of 18 on 80 mm and 9 on
                        // 58 mm.
                        if (!TextUtils.isEmpty(name2) && name2.length() > 18) {
                            float plus = 0.0f;
                            String com = "";
                            int index3 = 0;
                            for (int i = 0; i < name2.length(); i++) {
                                char c = name2.charAt(i);
                                com += c;
                                plus += (c >= 0x4E00 && c <= 0x9fa5) ? 1 : 0.5f;
                                if (plus >= (pw instanceof PrinterWriter80mm ? 18 : 9)) {
                                    comList.add(com);
                                    com = "";
                                    index3 = i;
                                    plus = 0;
                                } else if (i == name2.length() - 1) {
                                    String com_name = index3 == 0 ? name2 : name2.substring(index3 + 1, name2.length());
                                    if (!TextUtils.isEmpty(com_name)) {
                                        comList.add(com_name);
                                    }
                                }
                            }
                            if (comList.size() == 0) {
                                comList.add(name2);
                            }
                        }
                        if (comList.size() > 0) {
                            atf.addLineElement(comList.get(0), 5f);
                            atf.addLineElement(num, 1f);
                            pw.print(atf.endLine());
                            if (comList.size() > 1) {
                                for (int m = 1; m < comList.size(); m++) {
                                    pw.print(comList.get(m));
                                    pw.printLineFeed();
                                }
                            }
                        } else {
                            atf.addLineElement(name2, 5f);
                            atf.addLineElement(num, 1f);
                            pw.print(atf.endLine());
                        }

                        ArrayList<SuspenseOrderDetail.Order.ProductList> sublist = bean.sub_prolist;
                        if (sublist!=null){
                            for (SuspenseOrderDetail.Order.ProductList bean1: sublist){
                                if (DecimalUtil.trim(bean1.num) > 0) {
                                    String combo_name = "  — " + bean1.product_name;
                                    boolean w80 = pw instanceof PrinterWriter80mm;
                                    atf.addLineElement(combo_name, 6.5f);
                                    atf.addLineElement(w80 ? DecimalUtil.trim(bean1.num, 2) + "" :  DecimalUtil.subZeroAndDot(bean1.num), 2f, 2);
                                    atf.addLineElement("", 2f, 2);
                                    pw.print(atf.endLine());
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(bean.flavor)) {
                            pw.setFontSize(0);
                            pw.print("口味：" + bean.flavor);
                            pw.printLineFeed();
                        }
                        pw.setFontSize(8);
                        // The per-slip footer here ends with two blank lines before the partial
                        // cut, one more than in the isAll branch.
                        if (!onePerPage) {
                            pw.printLine();
                            pw.printLineFeed();
                            if (!TextUtils.isEmpty(order.remark)) {
                                pw.print("备注： " + order.remark);
                            }
                            pw.printLineFeed();
                            pw.print("订单号：" + order.no);
                            pw.printLineFeed();
                            pw.print("下厨时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                            pw.printLineFeed();
                            if (!TextUtils.isEmpty(order.address)) {
                                pw.print("地址：" + order.address);
                                pw.printLineFeed();
                            }
                            pw.printLineFeed();
                            pw.printLineFeed();
                            pw.feedPaperCutPartial();
                        }
                        // Set only after a product has passed the category filter. It decides
                        // whether the built bytes are returned at all.
                        isPrint = true;
                    }
                    // The shared footer is written even when no product matched. In that case
                    // isPrint is false and the whole buffer is discarded.
                    if (onePerPage) {
                        pw.printLine();
                        pw.printLineFeed();
                        if (!TextUtils.isEmpty(order.remark)) {
                            pw.print("备注： " + order.remark);
                        }
                        pw.printLineFeed();
                        pw.print("订单号：" + order.no);
                        pw.printLineFeed();
                        pw.print("下厨时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
                        pw.printLineFeed();
                        if (!TextUtils.isEmpty(order.address)) {
                            pw.print("地址：" + order.address);
                            pw.printLineFeed();
                        }
                        pw.feedPaperCutPartial();
                    }
                    // When no product matched the filter, null is returned, so the caller prints
                    // nothing even though header and footer commands were written.
                    return isPrint ? pw.getData() : null;
                }
                // Reached when isAll is false and categoryIds is empty; no slip is produced.
                return null;
            } catch (IOException e) {
                return null;
            }
        }
    }

    /**
     * Creates an 80 mm writer for the customer receipt and delegates with every argument passed
     * through. It returns null on a constructor IOException.
     */
    public static synchronized byte[] getForegroundData80(SuspenseOrderDetail.Order order, int copies, boolean isPrintTogher,
                                                          boolean isAll, int fontSize, String category_ids) {
        try {
            PrinterWriter80mm pw = new PrinterWriter80mm();
            return getForegroundData(order, copies, isPrintTogher, isAll, fontSize, category_ids, pw);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The 58 mm counterpart. With this writer the builder prints the title without centering and
     * wraps product names at 5 characters.
     */
    public static synchronized byte[] getForegroundData58(SuspenseOrderDetail.Order order, int copies, boolean isPrintTogher,
                                                          boolean isAll, int fontSize, String category_ids) {
        try {
            PrinterWriter58mm pw = new PrinterWriter58mm();
            return SuspenseOrderPrintData.getForegroundData(order, copies, isPrintTogher, isAll, fontSize, category_ids, pw);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lays out the receipt from top to bottom: shop title with the pickup number, delivery and
     * contact details, fees, a four-column item table, totals and a partial cut. An order with no
     * products posts a toast event for the UI and returns null instead of printing.
     */
    private static synchronized byte[] getForegroundData(SuspenseOrderDetail.Order order, int copies, boolean isPrintTogher,
                                                         boolean isAll, int fontSize, String category_ids, PrinterWriter pw) {
        try {
            // A null list and an empty list both post the same toast and return null. Only the
            // console text differs, with "11" marking the empty case.
            if (order.product_list==null) {
                EventBus.getDefault().post(new ToastMsgEvent("暂无商品需要打印"));
                System.out.println("暂无商品需要打印");
                return null;
            }
            List<SuspenseOrderDetail.Order.ProductList> list = new ArrayList<>();
            list = order.product_list;
            if (list.size() == 0) {
                EventBus.getDefault().post(new ToastMsgEvent("暂无商品需要打印"));
                System.out.println("暂无商品需要打印11");
                return null;
            }
            // The number shown in the title defaults to day_serial_num. Mall orders with a code
            // show that code instead, and a non-empty delivery_type on a mall order adds a
            // logistics heading such as "线上商城" + delivery_type + "单".
            String order_no = order.day_serial_num;
            String logisticsTitle = "";
            boolean isMall = order.isMallOrder();
            if (isMall) {
                if (!TextUtils.isEmpty(order.code)) {
                    order_no = order.code;
                }
                if (!TextUtils.isEmpty(order.delivery_type)) {
                    logisticsTitle = "线上商城" + order.delivery_type;
                }
            }

            // The 80 mm title is centered and written through printTitle. The 58 mm title is
            // printed as plain emphasized text at font size 1, keeping the current alignment.
            String shop_name = ShopConfUtils.get().getShopName();
            if (pw instanceof PrinterWriter80mm) {
                pw.setAlignCenter();
                pw.setEmphasizedOn();
                pw.setFontSize(1);
                pw.printTitle(shop_name + " #" + order_no, 1);
                pw.setFontSize(0);
                pw.setEmphasizedOff();
            } else {
                pw.setFontSize(1);
                pw.setEmphasizedOn();
                pw.print(shop_name + " #" + order_no);
                pw.setEmphasizedOff();
            }
            pw.printLineFeed();

            pw.setAlignLeft();
            pw.setFontSize(0);
            pw.printLineFeed();
            if (!TextUtils.isEmpty(logisticsTitle)) {
                pw.print(logisticsTitle + "单");
                pw.printLineFeed();
            }
            // The pickup code line appears only for mall orders. It shows order_no, which falls
            // back to day_serial_num when the order has no code.
            if (isMall) {
                if (!TextUtils.isEmpty(order_no)) {
                    pw.print("取货码：" + order_no);
                    pw.printLineFeed();
                }
            }
            if (!TextUtils.isEmpty(order.service_time)) {
                pw.print("预约时间：" + order.service_time);
                pw.printLineFeed();
            }
            // Name, address and phone are printed unconditionally, so a null field is concatenated
            // as the text "null".
            pw.print("收货人：" + order.name);
            pw.printLineFeed();
            pw.print("收货地址：" + order.address);
            pw.printLineFeed();
            pw.print("联系方式：" + order.tel);
            pw.printLineFeed();
            // The payment status is fixed text and does not depend on any order field.
            pw.print("支付状态： 已支付");
            if (!TextUtils.isEmpty(order.remark)) {
                pw.printLineFeed();
                pw.print("备注： " + order.remark);
            }
            pw.printLineFeed();
            pw.print("包装费：" + order.package_price + "元");
            pw.printLineFeed();
            pw.print("配送费：" + order.delivery_price + "元");
            pw.printLineFeed();
            pw.print("订单号：" + order.no);
            pw.printLineFeed();
            pw.print("下单时间：" + order.create_time);
            pw.printLineFeed();
            pw.printLine();
            pw.printLineFeed();

            // The header row and each item row use the same weights, 5 : 2.5 : 2.5 : 2.5, so the
            // columns line up. On 80 mm the line is 48 bytes.
            FormatUtil atf = new FormatUtil();
            if (pw instanceof PrinterWriter80mm) {
                atf.setLineByteSize(48);
            }
            atf.addLineElement("品名", 5f);
            atf.addLineElement("单价", 2.5f);
            atf.addLineElement("数量", 2.5f);
            atf.addLineElement("小计", 2.5f);
            pw.print(atf.endLine());
            List<SuspenseOrderDetail.Order.ProductList> products = order.product_list;
            DecimalFormat df = new DecimalFormat("##0.00");
            pw.setFontSize(fontSize);
            float total_price = 0f;
            for (SuspenseOrderDetail.Order.ProductList bean : products) {
                String name = bean.product_name;
                String price = bean.price;
                // Here names are cut by character count rather than width: 5 per chunk on 58 mm
                // and 8 otherwise. Example on 58 mm with a 12-char name: chunks close at i=5 and
                // i=10, and the tail [10,12) adds 2 chars, giving 5, 5 and 2. Names no longer than
                // the limit stay whole.
                int w58 = 5, w80 = 8;
                int count_size = pw instanceof PrinterWriter58mm ? w58 : w80;
                List<String> comList = new ArrayList<>();
                if (!TextUtils.isEmpty(name) && name.length() > count_size) {
                    int start = 0, len = name.length();
                    for (int i = 0; i < len; i++) {
                        if (i != 0 && i % count_size == 0) {
                            String com = name.substring(start, i);
                            comList.add(com);
                            start = i;
                        }
                    }
                    if (len > start) {
                        String com_name = name.substring(start, len);
                        comList.add(com_name);
                    }
                }
                // The subtotal is price times num in float. Float.valueOf throws
                // NumberFormatException or NullPointerException for a missing or non-numeric
                // value, and that propagates to the caller because only IOException is caught.
                Float pp = Float.valueOf(price) * Float.valueOf(bean.num);

                if (comList.size() > 0) {
                    atf.addLineElement(comList.get(0), 5f);
                } else {
                    atf.addLineElement(name, 5f);
                }

                // The unit price and subtotal are trimmed to 2 decimals. The quantity is trimmed
                // to 1 decimal and followed by unit_name, so num "2.0" with unit "份" should show
                // as "2份".
                atf.addLineElement(DecimalUtil.stripTrailingZeros(price, 2), 2.5f);
                String psquantity = DecimalUtil.stripTrailingZeros(bean.num, 1) + bean.unit_name;
                atf.addLineElement(psquantity, 2.5f);
                atf.addLineElement(DecimalUtil.stripTrailingZeros(pp, 2), 2.5f);
                pw.print(atf.endLine());

                if (comList.size() > 1) {
                    for (int m = 1; m < comList.size(); m++) {
                        pw.print(comList.get(m));
                        pw.printLineFeed();
                    }
                }

                // Combo sub-items with a positive num are listed under the product. The quantity
                // column repeats the parent product's num and unit_name rather than the sub-item's
                // own.
                ArrayList<SuspenseOrderDetail.Order.ProductList> sublist = bean.sub_prolist;
                if (sublist!=null){
                    for (SuspenseOrderDetail.Order.ProductList bean1: sublist){
                        if (DecimalUtil.trim(bean1.num) > 0) {
                            String combo_name = "  — " + bean1.product_name;
                            boolean w80_1 = pw instanceof PrinterWriter80mm;
                            atf.addLineElement(combo_name, 6.5f);
                            atf.addLineElement(DecimalUtil.stripTrailingZeros(bean.num, 1) + bean.unit_name, 2.5f);
                            atf.addLineElement("", 2f, 2);
                            pw.print(atf.endLine());
                        }
                    }
                }

                if (!TextUtils.isEmpty(bean.flavor)) {
                    pw.print("(口味：" + bean.flavor + ")");
                    pw.printLineFeed();
                }
                // This float sum is used for the total only when order.price is empty.
                total_price += pp;
            }
            pw.setFontSize(0);
            pw.printLine();
            pw.printLineFeed();
            pw.setFontSize(8);
            // The total prefers order.price, parsed through DecimalUtil.trim, over the summed
            // subtotals, then formats it with "##0.00" and three trailing spaces. Example:
            // subtotals 12.5 and 3 with an empty price give "15.50   ".
            String total_priced = df.format(!TextUtils.isEmpty(order.price)
                    ? DecimalUtil.trim(order.price) : total_price) + "   ";
            pw.printInOneLine("合计：", total_priced, 0);
            // The amount-received line is printed only when order.price is non-empty. It is
            // formatted twice through "##0.00", so "8" becomes "8.00" and then "8.00   ".
            String discount_price = order.price;
            if (!TextUtils.isEmpty(order.price)) {
                discount_price = new DecimalFormat("##0.00").format(Float.valueOf(order.price));
            }
            if (!TextUtils.isEmpty(discount_price)) {
                String paid_price = df.format(Float.parseFloat(discount_price)) + "   ";
                pw.printInOneLine("实收：", paid_price, 0);
            }
            pw.printLineFeed();
            pw.printLine();
            pw.setFontSize(0);
            pw.printLineFeed();
            // The discount line appears only when discount_price parses to a value above zero. A
            // non-numeric value throws NumberFormatException, which is not caught here.
            if (!TextUtils.isEmpty(order.discount_price) && Float.valueOf(order.discount_price) > 0) {
                pw.print("优惠：" + order.discount_price + "元");
                pw.printLineFeed();
            }
            pw.printLineFeed();
            pw.feedPaperCutPartial();
            return pw.getData();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
