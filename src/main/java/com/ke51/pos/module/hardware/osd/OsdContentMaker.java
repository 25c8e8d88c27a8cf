/*
 * Builds the text strings sent to the display: one-line notices for staff, cash drawer and hang-up
 * events, a single product row, a full cart listing and an order summary. Each builder makes a
 * fresh FormatUtil sized by lineByteSize and appends its lines to a StringBuffer through endLine,
 * which drops newlines unless appendLineFeed(true) was set. The singleton's width and line-feed
 * flag are shared state, so OsdManager sets the width (40 or 64) when it picks a device, before
 * any content is built.
 */
package com.ke51.pos.module.hardware.osd;

import android.text.TextUtils;

import com.be.printer.utils.FormatUtil;
import com.ke51.pos.model.bean.Staff;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DateUtil;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OsdContentMaker {

    private static final OsdContentMaker ourInstance = new OsdContentMaker();

    public static OsdContentMaker get() {
        return ourInstance;
    }

    private OsdContentMaker() {
    }

    /**
     * When false, endLine and the row builders remove every newline from the laid-out line, so
     * lines are joined back to back.
     */
    private boolean mAppendLineFeed;

    public void appendLineFeed(boolean isAppend) {
        mAppendLineFeed = isAppend;
    }

    /**
     * Byte width of a display line; the values 40 and 64 also switch behaviour in line() and
     * onFinish().
     */
    private int lineByteSize = 40;

    public void setLineByteSize(int lineByteSize) {
        this.lineByteSize = lineByteSize;
    }

    public String login(Staff staff){
        FormatUtil fu = new FormatUtil(lineByteSize);
        StringBuffer buffer = new StringBuffer();
        // Joins the staff number with the current date from DateUtil into a single display line.
        endLine(buffer, "员工登录：" + staff.getNo() + " " + DateUtil.INSTANCE.getCurSimpleDate(), fu);
        return buffer.toString();
    }

    public String logout(boolean auto,Staff staff) {
        FormatUtil fu = new FormatUtil(lineByteSize);
        StringBuffer buffer = new StringBuffer();
        endLine(buffer, (auto ? "员工交接班" : "员工退出登录") + ":" + staff.getNo() + " " + DateUtil.INSTANCE.getCurSimpleDate(), fu);
        return buffer.toString();
    }

    public String openCash(boolean auto) {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();
        Staff staff = staff();
        // The staff number is added only when ShopConfUtils returns staff info.
        endLine(buffer, (auto ? "开钱箱" : "手动开钱箱") + (staff != null ? " 收银员:" + staff.getNo() : ""), fu);

        return buffer.toString();
    }

    public String clearOrder() {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();
        endLine(buffer, "清空订单", fu);

        return buffer.toString();
    }


    /**
     * Shared pattern with at least one integer digit and exactly two decimals, for example 12
     * becomes 12.00 and 0.5 becomes 0.50.
     */
    static DecimalFormat format = new DecimalFormat("##0.00");


    /**
     * When details is false, the loop only sums prices and builds no product rows. The result is
     * the summary and the footer, plus, with details, two lines per product and the separator;
     * only the last 16 collected lines are kept.
     */
    public String onFinish(Order order,boolean details) {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();

        FormatUtil f = new FormatUtil(lineByteSize);

        List<String> printLines = new ArrayList<>();

        // Running order total from each product's getRealPrice(), summed whether or not rows are
        // built.
        float p = 0f;

        for (OrderPro pro : order.prolist) {
            float price = pro.getRealPrice();
            p += price;

            if (!details) {
                continue;
            }

            String name = pro.getName();
            String realPrice = format(pro.getSingleRealPrice());
            String num = format(pro.num);

            String totalPrice = format(price);

            String bar_code = pro.bar_code;

            if (!TextUtils.isEmpty(bar_code))
                name += "/" + bar_code;

            String line = endLine(buffer, name, fu);
            printLines.add(line);

            // Price, quantity and subtotal columns of 12 bytes each plus 4 bytes of padding fill
            // exactly the 40-byte width used for DiJieOsd.
            f.addLineElement(realPrice, 12, 2).addLineElement(num, 12, 2).addLineElement(totalPrice, 12, 2).addLineElement("", 4, 2);
            line = f.endLine();

            if (!mAppendLineFeed) {
                line = line.replace("\n", "");
            }

            buffer.append(line);

            printLines.add(line);
        }

        // Separator of lineByteSize dashes; at width 64 it appends nothing, but an empty string is
        // still collected as a line.
        String line = line(buffer);
        printLines.add(line);

        float t = 0;//优惠

        PayMethod shoppingCardMethod = null;

        float o = 0, s = 0;//实收

        // Entries whose type is 支付 count as paid; every other entry is added to the discount t.
        // Only the last shopping-card entry in the list is kept.
        for (PayMethod method : order.paymethod_list) {
            if (method.type.equals("支付")) {
                o += method.price;
            } else {
                t += method.price;
            }

            if (method.isShoppingCard()) {
                shoppingCardMethod = method;
            }
        }


        //找零是o的一部分
        if (order.change_price > 0) {
            o += order.change_price;
        }

        //存零是o的一部分
        if (order.save_price > 0) {
            o += order.save_price;
        }

        // Worked example: payments of 50 and 20 marked 支付, change 5 and save 0 give o = 75, so 实收
        // shows 75.00.
        s = o;//实收=支付+找零+存零

        p = trim(p);
        s = trim(s);
        String content = "结算信息: " + "合计:" + format(trim(p)) + " 实收:" + format(trim(s));

        if (t > 0) {
            content += " 优惠:" + format(trim(t));
            // Removes every space written so far, including the one after the heading, when a
            // discount is shown; the later 找零 and 存零 parts keep their leading space.
            content = content.replace(" ", "");
        }

        if (order.change_price > 0) {
            content += " 找零:" + format(trim(order.change_price));
        }

        //存零
        if (order.save_price > 0) {
            content += " 存零:" + format(trim(order.save_price));
        }

        line = endLine(buffer, content, fu);
        printLines.add(line);

        Member member = order.mMember;

        String m = "";

        if (member != null) {
            m += " 会员:" + member.getCard_no();
        }

        final String others = "";

        if (shoppingCardMethod != null) {
            if (lineByteSize != 64) {//64本来就可以容纳
                String shoppingCardNo = shoppingCardMethod.card_no;
                if (!TextUtils.isEmpty(shoppingCardNo)) {
                    m += " 购物卡:" + shoppingCardNo;
                }
            }
        }

        if (!TextUtils.isEmpty(others)) {
            m += " " + others;
        }

        // The footer is laid out at 80 bytes whatever lineByteSize is.
        f = new FormatUtil(80);
        String no = "单号:" + order.getNo();
        String time = "时间:" + DateUtil.INSTANCE.date2String(order.finish_time, "yyyy-MM-dd HH:mm:ss");
        content = no + " " + time;
        Staff staff = order.staff;
        if (staff != null)
            content += " 收银员:" + staff.getNo();

        if (!TextUtils.isEmpty(m)) {
            content += m;
        }

        line = endLine(buffer, content, f);
        printLines.add(line);

        content = buffer.toString();

        int lines = printLines.size();

        // 超过16行时只保留最后16行
        if (lines > 16) {
            String cache = "";
            // With 10 products and details on, the 20 product lines plus separator, summary and
            // footer make 23 lines, so entries 7 to 22 are joined and the text taken from buffer
            // is dropped.
            for (int i = lines - 16; i < lines; i++) {
                cache += printLines.get(i);
            }
            content = cache;
        }

        return content;
    }


    /**
     * Returns the same text it appends, so onFinish can also count it as a line.
     */
    private String line(StringBuffer buffer) {
        if (lineByteSize == 64) {
            return "";
        }
        String line = "";
        for (int i = 0; i < lineByteSize; i++) line += "-";
        buffer.append(line);
        return line;
    }

    private void lineFeed(String a, StringBuffer buffer) {
    }

    private void lineFeed(StringBuffer buffer) {
    }

    private void lineFeed(StringBuffer buffer, String a) {
    }


    /**
     * Redraws the whole cart. It returns an empty string for a null or empty product list;
     * otherwise it writes a name line and a price row per product, last product in the list first,
     * then the total and the current staff number.
     */
    public String refreshOrder(Order order) {
        if (order.prolist == null || order.prolist.isEmpty()) {
            return "";
        }

        FormatUtil fu = new FormatUtil(lineByteSize);
        StringBuffer buffer = new StringBuffer();

        lineFeed(buffer);
        float p = 0f;

        // The reverse works on a copy, so the order's own list keeps its sequence.
        List<OrderPro> copy = new ArrayList<>(order.prolist);
        Collections.reverse(copy);

        for (OrderPro pro : copy) {
            float price = pro.getRealPrice();
            p += price;

            String name = pro.getName();
            String realPrice = format(pro.getSingleRealPrice());
            String num = format(pro.num);

            String totalPrice = format(price);

            String bar_code = pro.bar_code;

            if (!TextUtils.isEmpty(bar_code))
                name += "/" + bar_code;

            lineFeed(name, buffer);
            endLine(buffer, name, fu);

            // Uses the same 12/12/12/4 column layout as onFinish, filling 40 bytes.
            fu.addLineElement(realPrice, 12, 2).addLineElement(num, 12, 2).addLineElement(totalPrice, 12, 2).addLineElement("", 4, 2);
            String line = fu.endLine();

            if (!mAppendLineFeed) {
                line = line.replace("\n", "");
            }

            buffer.append(line);
        }

        String content = "合计:" + format(trim(p));

        // Takes the staff currently stored in shop config, not the order's staff as onFinish does.
        Staff staff = ShopConfUtils.INSTANCE.getStaffInfo();
        if (staff != null)
            content += "  收银员:" + staff.getNo();

        endLine(buffer, content, fu);

        content = buffer.toString();

        return content;
    }

    /**
     * Lays out content as one element, strips newlines unless mAppendLineFeed is set, appends the
     * result to buffer and returns it so callers can also collect the line.
     */
    private String endLine(StringBuffer buffer, String content,FormatUtil fu) {
        fu.addLineElement(content, 1);
        String line = fu.endLine();
        if (!mAppendLineFeed) {
            line = line.replace("\n", "");
        }
        buffer.append(line);
        return line;
    }

    private void tab(StringBuffer buffer, String content) {
        buffer.append("\t" + content);
    }

    private void tab(StringBuffer buffer) {
        buffer.append("\t");
    }

    private static String subZores(float price) {
        return DecimalUtil.INSTANCE.stripTrailingZeros(price, 2);
    }

    private static String trim2str(float price) {
        return DecimalUtil.INSTANCE.trim2Str(price);
    }

    private static String trim2str(float price, int number) {
        return DecimalUtil.INSTANCE.trim2Str(price, number);
    }

    /**
     * Delegates rounding to DecimalUtil; onFinish applies it to totals before formatting.
     */
    private static float trim(float price) {
        return DecimalUtil.INSTANCE.trim(price);
    }

    private static String format(float price) {
        return format.format(price);
    }

    private Staff staff() {
        return ShopConfUtils.INSTANCE.getStaffInfo();
    }

    public String clearHangupOrder(int size) {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();
        endLine(buffer, "清空挂起单 数量：" + size, fu);

        return buffer.toString();
    }

    public String hangupOrder() {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();
        endLine(buffer, "挂起订单", fu);

        return buffer.toString();
    }

    public String delHangupOrder() {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();
        endLine(buffer, "删除挂起单", fu);

        return buffer.toString();
    }

    public String delOrderPro(OrderPro pro) {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();
        endLine(buffer, "删除商品:" + pro.name, fu);

        return buffer.toString();
    }

    public String editOrderPro(OrderPro pro) {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();
        // Shows the name, quantity and subtotal on one line, each number with two decimals.
        String item = "修改商品:" + pro.name + ",数量:" + format(pro.num) + ",小计:" + format(pro.getRealPrice());
        endLine(buffer, item, fu);

        return buffer.toString();
    }

    public String addOrderPro(OrderPro pro) {
        FormatUtil fu = new FormatUtil(lineByteSize);

        StringBuffer buffer = new StringBuffer();

        float p = pro.getRealPrice();

        String name = pro.getName();
        String realPrice = format(pro.getSingleRealPrice());
        String num = format(pro.num);

        String totalPrice = format(p);

        String bar_code = pro.bar_code;

        if (!TextUtils.isEmpty(bar_code))
            name += "/" + bar_code;

        // Name gets 32 bytes and price, quantity and subtotal 10 each, with 2 bytes of padding, 64
        // in all, matching the width set for TPLinkOsd.
        fu.addLineElement(name, 32, 0).addLineElement(realPrice, 10, 2).addLineElement(num, 10, 2).addLineElement(totalPrice, 10, 2).addLineElement("", 2, 2);
        String line = fu.endLine();

        if (!mAppendLineFeed) {
            line = line.replace("\n", "");
        }

        buffer.append(line);

        String content = buffer.toString();

        return content;
    }
}
