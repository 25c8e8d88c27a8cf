/*
 * Member detail result made of a VIP record and an update_bonus string, both Serializable. A VIP
 * is either created empty through its no-arg constructor and filled field by field, or copied from
 * a Member. It also offers parsed views of its rights fields.
 */
package com.ke51.pos.model.bean;

import android.text.TextUtils;

import com.ke51.pos.module.order.model.Member;
import com.ke51.scale.util.DecimalUtil;

import java.io.Serializable;

public class VipDetailResult extends BaseResult implements Serializable {

    public String update_bonus;
    public VIP    vip;

    public static class VIP implements Serializable {

        public String wallet;  //余额
        public String tel;
        public String name;
        public String debt_limit;
        public String bonus;  //积分
        public String card_no;  //会员号
        public String grade_id;  //级别
        public String vip_price_index;
        public String discount_rate;
        public String password;
        public String bt_no;
        //会员权益
        public String right_is_valid;
        public String right_rule_period;
        public String right_rule_nums;
        public String ali_binded;  //会员支付宝是否认证的，0未认证，1为已认证
        public String wx_binded;  //会员微信是否认证的，0未认证，1为已认证
        public int    count_card;  //会员计次卡的数量
        public String discount_quota;
        public String buyer_id;

        public String birthday;
        public String sex;
        public String debt;

        /**
         * Declared explicitly because declaring VIP(Member) removes the implicit no-arg
         * constructor.
         */
        public VIP() {
        }

        /**
         * Parses right_rule_nums with the scale module's DecimalUtil, not the pos DecimalUtil used
         * in the other files.
         */
        public int getRightRuleNum() {
            return DecimalUtil.parseInt(right_rule_nums);
        }

        /**
         * True only when right_is_valid is exactly "1"; null, empty or any other value gives
         * false.
         */
        public boolean rightIsValid() {
            return !TextUtils.isEmpty(right_is_valid) && right_is_valid.equals("1");
        }

        /**
         * Numeric member values become strings by concatenation. The rights, binding, debt, grade,
         * password, birthday and sex fields are left null.
         */
        public VIP(Member member) {
            wallet = member.getWallet();
            tel = member.getTel();
            name = member.getName();
            bonus = member.getBonus() + "";
            card_no = member.getCard_no();
            vip_price_index = member.getVip_price_index() + "";
            discount_rate = member.getDiscountRate() + "";
            bt_no = member.getBt_no();
            count_card = member.getCount_card();
            discount_quota = member.getDiscount_quota();
            buyer_id = member.getBuyer_id();
        }
    }
}
