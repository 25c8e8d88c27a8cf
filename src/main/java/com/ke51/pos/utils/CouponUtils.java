/*
 * Checks whether a voucher can be applied to an order and picks the first usable voucher from a
 * list. isEnable runs its rules in a fixed order (status, weekday, sharing, stacking, threshold)
 * and signals each refusal by throwing an Exception carrying the reason, via err. GetBestOne sorts
 * the list and returns the first voucher that passes. A passing voucher may have its price lowered
 * to the amount it can actually cover.
 */
package com.ke51.pos.utils;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.order.model.Voucher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class CouponUtils {

    private static CouponUtils ourInstance = null;
    private static DecimalUtil decimalUtil = DecimalUtil.INSTANCE;

    /**
     * Lazily created instance; every public method is static and does not need it.
     */
    static CouponUtils get() {
        if (null == ourInstance) {
            ourInstance = new CouponUtils();
        }
        return ourInstance;
    }

    private CouponUtils() {

    }

    /**
     * 排序后取第一张可用的优惠券，都不可用时抛出最后一个不可用原因
     */
    public static Voucher GetBestOne(ArrayList<Voucher> arrVoucher, Order order) throws Exception {
        String msg = null;

        // Sorts the caller's list in place by Voucher's own ordering, so the earliest usable
        // voucher in that order wins.
        Collections.sort(arrVoucher);

        Voucher v = null;

        for (Voucher voucher : arrVoucher) {
            try {
                if (isEnable(voucher, order)) {
                    v = voucher;
                    break;
                }
            } catch (Exception e) {
                // Only the message of the last refused voucher is kept, and it is used in the
                // final error.
                msg = e.getMessage();
            }

        }

        if (null == v) {
            throw new Exception(TextUtils.isEmpty(msg) ? "优惠券不可用" : "优惠券不可用：" + msg);
        }

        return v;

    }

    /**
     * 检测优惠券是否可用，不可用时抛出原因
     */
    public static boolean isEnable(Voucher voucher, Order order) throws Exception {

        float my_price = 0;
        float total_price = 0;

        String status = voucher.getStatus();
        // An empty status or 未使用 passes; any other status is quoted in the error.
        if (!TextUtils.isEmpty(status) && !status.equals("未使用")) {
            err("该券" + status);
        }

        //可用星期，1-7分别代表周一至周日，为空不限制
        String expire_time = voucher.getWeek_days();
        if (!TextUtils.isEmpty(expire_time)) {
            Date date = new Date(System.currentTimeMillis());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar counts Sunday as 1, so this shifts to Monday 1 through Sunday 7. For
            // example, Wednesday 4 becomes 3, which must then appear as a digit in a list such as
            // "135".
            day_of_week = day_of_week == 1 ? 7 : day_of_week - 1;
            if (!expire_time.contains(day_of_week + "")) {
                err("该券在当前时间不可用");
            }
        }

        //是否允许与其他优惠共享，值为"否"时不可与其他优惠同时使用
        if (!TextUtils.isEmpty(voucher.getAllow_other_discount()) && voucher.getAllow_other_discount().equals("否")) {
            // With 否, any existing payment of type 优惠 refuses the voucher.
            for (PayMethod pm : order.paymethod_list) {
                if (pm.type.equals("优惠")) {
                    err("该券不与其它优惠共享");
                }
            }
        }

        //一单叠加上限，0表示不限制
        if (voucher.getStack_num() != 0) {
            // Counts existing 优惠 payments whose card number starts with SV or sv. With a limit of
            // 2 and two such payments present, the voucher is refused.
            int i = 0;
            for (PayMethod pm : order.paymethod_list) {
                if (pm.type.equals("优惠")) {
                    if (pm.card_no.startsWith("SV") || pm.card_no.startsWith("sv")) {
                        i++;
                    }
                }
            }
            if (voucher.getStack_num() <= i) {
                err("该类型券最多可用" + voucher.getStack_num() + "张");
            }

        }

        float amount = decimalUtil.parse(voucher.getPrice());
        float limit = decimalUtil.parse(voucher.getLimit());

        //不适用分类 订单中除去排除分类部分进行计算
        String except_cate_id = voucher.getExcept_cate_id();
        if (!TextUtils.isEmpty(except_cate_id)) {
            for (OrderPro pro : order.prolist) {
                // Categories are matched as whole comma-separated entries of the list.
                if (("," + except_cate_id + ",").contains("," + pro.cate_id + ",")) {
                    continue;
                }
                // my_price stays 0 when no categories are excluded.
                my_price += pro.getRealPrice();
            }
        }

        //套餐券以订单中对应套餐商品的原价作为面额
        if (!TextUtils.isEmpty(voucher.getType()) && voucher.getType().equals("套餐券")) {
            boolean has_pro = false;
            for (OrderPro pro : order.prolist) {
                if (pro.proid.equals(voucher.getPackage_proid()) && pro.isCombo()) {
                    has_pro = true;
                    // The first matching combo product sets the face value to its single original
                    // price, replacing the voucher's own price.
                    amount = pro.getSingleOriginalPrice();
                    break;
                }
            }
            if (!has_pro) {
                err("未找到套餐商品:" + voucher.getName());
            }
        }

        // Nothing left after the exclusions refuses the voucher. If no categories are excluded, or
        // the total is above the unpaid amount, the cap becomes the unpaid amount.
        my_price = decimalUtil.trim(my_price);
        if (!TextUtils.isEmpty(except_cate_id) && my_price == 0) {
            err("订单中没有该券可用的商品");
        }
        float unpaid_price = order.getUnpaidPrice();
        if (my_price == 0 || my_price > unpaid_price) {
            my_price = unpaid_price;
        }

        boolean able2AllPro;//不叠加时跳过已优惠的商品
        String range_list;
        String range_type;
        String overlay = voucher.getOverlay();
        // An empty overlay counts as 不叠加. Discounted, gift and promotion-reduced products are then
        // left out of the threshold total.
        able2AllPro = TextUtils.isEmpty(overlay) || overlay.equals("不叠加");
        String range_except_categorys = voucher.getRange_except_categorys();
        String except_procates = voucher.getRange_except_pros();
        if (!TextUtils.isEmpty(range_except_categorys)) {
            range_except_categorys = "," + range_except_categorys + ",";
        }
        if (!TextUtils.isEmpty(except_procates)) {
            except_procates = "," + except_procates + ",";
        }

        range_type = voucher.getRange_type();
        range_list = voucher.getRange_list();
        String ranges_cat = "";
        String ranges_pro = "";
        if (!TextUtils.isEmpty(range_type) && !TextUtils.isEmpty(range_list)) {
            range_list = "," + range_list + ",";
            // A range list restricts eligible products to the listed categories if the type
            // mentions 分类, or else to the listed products if it mentions 商品.
            if (range_type.contains("分类")) {
                ranges_cat = range_list;
            } else if (range_type.contains("商品")) {
                ranges_pro = range_list;
            }
        }

        for (OrderPro pro : order.prolist) {
            if (able2AllPro && (pro.discounted() || pro.isGift() || pro.hasReduceOfPromotion())) {
                continue;
            }

            String sign_cate = "," + pro.cate_id + ",";
            String sign_pro = "," + pro.proid + ",";
            // A product is skipped if its category or id is in an exclusion list, or if a range
            // list exists that does not contain it.
            if ((!TextUtils.isEmpty(range_except_categorys) && range_except_categorys.contains(sign_cate)) || (!TextUtils.isEmpty(except_procates) && except_procates.contains(sign_pro)) || (!TextUtils.isEmpty(ranges_cat) && !ranges_cat.contains(sign_cate)) || (!TextUtils.isEmpty(ranges_pro) && !ranges_pro.contains(sign_pro))) {
                continue;
            }

            total_price += pro.getRealPrice();
        }

        // The threshold uses only the eligible total. For example, a limit of 100 with eligible
        // products summing to 80 refuses the voucher.
        if (total_price < limit) {
            err("不满足优惠门槛");
        }
        // Only a voucher that passes every check reaches here, so GetBestOne rewrites only the
        // voucher it returns. A price of 50 against a cap of 30 becomes "30".
        if (amount > my_price) {
            voucher.setPrice(decimalUtil.trim2Str(my_price));
        } else if ("套餐券".equals(voucher.getType())) {
            voucher.setPrice(decimalUtil.trim2Str(amount));
        }
        return true;


    }


    public static void err(String msg)
            throws Exception {
        throw new Exception(msg);
    }

}
