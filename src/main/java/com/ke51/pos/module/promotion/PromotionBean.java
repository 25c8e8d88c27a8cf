/*
 * Stores one promotion as an ORMLite row and turns it into a live rule for the current order.
 * Nested lists such as products, conditions, combos, coupons and full-fold tiers are kept as JSON
 * text columns: each setter writes both the object and its JSON, and each getter parses the JSON
 * once and caches the result. Lookup maps keyed by product id plus SKU number, or by condition id,
 * are built lazily from those lists. setup() picks a handler from template_type, calls its
 * cancelPromotion, checks the member gate from only_vip and vip_grade_id, and then lets the
 * handler apply. isOnSale and isExcept decide which order lines qualify.
 */
package com.ke51.pos.module.promotion;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.promotion.handler.BonusTradePromotionHandler;
import com.ke51.pos.module.promotion.handler.ComboPromotionHandler;
import com.ke51.pos.module.promotion.handler.DiscountPromotionHandler;
import com.ke51.pos.module.promotion.handler.EvenSpecialPricePromotionHandler;
import com.ke51.pos.module.promotion.handler.ExcessSpecialsPromotionHandler;
import com.ke51.pos.module.promotion.handler.GiftPromotionHandler;
import com.ke51.pos.module.promotion.handler.MeetCountDiscountPromotionHandler;
import com.ke51.pos.module.promotion.handler.MeetCountReducePromotionHandler;
import com.ke51.pos.module.promotion.handler.MeetPriceReducePromotionHandler;
import com.ke51.pos.module.promotion.handler.PromotionHandler;
import com.ke51.pos.module.promotion.handler.SecondDiscountPromotionHandler;
import com.ke51.pos.module.promotion.handler.SpecialPricePromotionHandler;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.OrderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@DatabaseTable
public class PromotionBean {
    /**
     * Neither of these two is a DatabaseField, so they are not saved with the row.
     */
    public String special_price_method;
    public String second_pro_discount;


    //这是数据库自增的id
    @DatabaseField(generatedId = true)
    public int myId;
    //这是真实给后台识别id
    @DatabaseField
    public String id;
    @DatabaseField
    public String company_id;
    @DatabaseField
    public String shop_id;

    @DatabaseField
    public String activity_name;
    @DatabaseField
    public String create_time;
    @DatabaseField
    private String discount_after_discount;
    @DatabaseField
    public float exchange_buy_pro_num;
    @DatabaseField
    public String active_price_set;
    @DatabaseField
    public String pro_show_mode;
    @DatabaseField
    public String rule_type;
    @DatabaseField
    public String template_type;
    @DatabaseField
    public String template_id;

    @DatabaseField
    public float reduction_price;
    //指定个数
    @DatabaseField
    public float minimum_pro_num;
    //指定金额
    @DatabaseField
    public float minimum_spending_price;
    @DatabaseField
    public float per_yuan_need_bonus;
    /**
     * Kept as text; getComboLimit parses it to an int.
     */
    @DatabaseField
    public String combinate_limit_count;
    @DatabaseField
    public float discount_rate;
    @DatabaseField
    public float all_pro_special_price;
    @DatabaseField
    public float per_order_limit;//参与活动订单限购

    @DatabaseField
    public float wallet_back_price;
    /**
     * Flag checked by hasConditionPro: empty or "N" means the promotion has no condition products
     * even when pro_condition_json holds some.
     */
    @DatabaseField
    private String condition_pro = "";
    @DatabaseField
    private String result_pro = "";
    /**
     * Decides how isOnSale matches a line: "all", "product", "category" or "supplier".
     */
    @DatabaseField
    private String condition_type = "";
    /**
     * Not a column; persisted through except_list_json and parsed lazily by getExceptList.
     */
    private List<String> exceptList;
    /**
     * Selects which order-line field isExcept compares with exceptList; any value other than
     * product, category or supplier turns exclusion off.
     */
    @DatabaseField
    public String exceptType;
    @Deprecated
    private String ids = "";
    @DatabaseField
    private String time_limit_json = "";
    /**
     * Cached parse of time_limit_json.
     */
    private TimeLimit timelimit;
    @DatabaseField
    public String shared_vip_discount="";/*可选值("Y"：参与VIP折扣,  "N": 不参与)*/

    @DatabaseField
    public int priority = 0;

    /**
     * Each *_json column holds the persisted form of the transient list next to it; the list is
     * parsed from it on first get, and the JSON is rewritten on every set.
     */
    @DatabaseField
    private String pro_condition_json = "";
    private ArrayList<PromotionPro> pro_condition;

    @DatabaseField
    private String pro_result_json = "";
    private ArrayList<PromotionPro> pro_result;
    @DatabaseField
    private String product_list_json = "";
    private ArrayList<PromotionPro> product_list;

    @DatabaseField
    private String condition_list_json = "";
    private ArrayList<PromotionCondition> condition_list;

    @DatabaseField
    private String coupon_json = "";
    private ArrayList<PromotionCoupon> coupon;

    @DatabaseField
    private String full_fold_json = "";
    private ArrayList<FullFold> full_fold;

    @DatabaseField
    private String except_list_json = "";

    @DatabaseField
    private String combinate_list_json = "";
    private ArrayList<PromotionCombo> combinate_list;

    /**
     * Not a column, so it starts at "0"; isSENewRule is true only when it is "1".
     */
    private String combination ="0";
    /**
     * Member gate read by setup through getOnlyVip: "Y" is members only, "F" is non-members only,
     * "C" is members whose grade is listed in vip_grade_id; any other value lets every order
     * through.
     */
    @DatabaseField
    private String only_vip;
    /**
     * Comma-separated grade ids, matched as whole items by matchedGradeId.
     */
    @DatabaseField
    private String vip_grade_id;
    /**
     * Created by the first setup call whose template type has a handler and reused afterwards, so
     * a later change to template_type does not switch handlers.
     */
    private PromotionHandler mHandler;

    /**
     * Keyed by proid + sku number. Like the other maps this is built from getProductList(), and it
     * is never rebuilt afterwards.
     */
    HashMap<String, PromotionPro> mProMap;//活动商品map
    /**
     * Like mProMap, these maps are built once on first use and are not cleared by the setters, so
     * a list set afterwards is not reflected in them.
     */
    private HashMap<String, PromotionPro> mMapResultPro;//活动赠品map
    private HashMap<String, PromotionPro> mMapConditionPro;//活动主品map
    private HashMap<String, PromotionCondition> mMapCondition;//活动条件map

    private JsonUtil jsonUtil=JsonUtil.INSTANCE;

    /**
     * True only when the condition_pro flag is something other than empty or "N" and the parsed
     * condition list has at least one product.
     */
    public boolean hasConditionPro() {
        return !TextUtils.isEmpty(condition_pro) && !condition_pro.equals("N")
                && getConditionPro() != null && !getConditionPro().isEmpty();
    }

    public boolean hasResultPro() {
        return !TextUtils.isEmpty(result_pro) && !result_pro.equals("N")
                && getResultPro() != null && !getResultPro().isEmpty();
    }

    public boolean isSENewRule(){
        return combination!=null&&combination.equals("1");
    }

    /**
     * Parsed from time_limit_json on first call and cached; setTimelimit keeps both in step.
     */
    public TimeLimit getTimelimit() {
        if (timelimit==null){
            timelimit=JsonUtil.INSTANCE .fromJson(time_limit_json,TimeLimit.class);
        }
        return timelimit;
    }

    public void setTimelimit(TimeLimit timelimit) {
        this.timelimit = timelimit;
        time_limit_json=JsonUtil.INSTANCE .toJson(timelimit);
    }

    public ArrayList<PromotionPro> getConditionPro() {
        if (pro_condition==null) {
            pro_condition = JsonUtil.INSTANCE.fromJson(pro_condition_json, new TypeToken<ArrayList<PromotionPro>>() {
            }.getType());
        }
        return pro_condition;
    }

    public void setProCondition(ArrayList<PromotionPro> pro_condition) {
        this.pro_condition = pro_condition;
        pro_condition_json=JsonUtil.INSTANCE .toJson(pro_condition);
    }

    public ArrayList<PromotionPro> getResultPro() {
        if (pro_result==null){
            pro_result=JsonUtil.INSTANCE .fromJson(pro_result_json,new TypeToken<ArrayList<PromotionPro>>(){}.getType());
        }
        return pro_result;
    }

    public void setProResult(ArrayList<PromotionPro> pro_result) {
        this.pro_result = pro_result;
        this.pro_result_json = JsonUtil.INSTANCE.toJson(pro_result);
    }

    public void setProductList(ArrayList<PromotionPro> product_list) {
        this.product_list = product_list;
        product_list_json=JsonUtil.INSTANCE .toJson(product_list);
    }

    public ArrayList<PromotionPro> getProductList() {
        if (product_list == null) {
            product_list = JsonUtil.INSTANCE.fromJson(product_list_json, new TypeToken<ArrayList<PromotionPro>>() {
            }.getType());
        }
        return product_list;
    }

    /**
     * Keys are proid followed by getSkuNo(); two products with the same key leave only the later
     * one. getProductList is called first so product_list is parsed before the loop reads the
     * field directly.
     */
    public HashMap<String,PromotionPro>getProductMap(){
        if (mProMap==null){
            mProMap=new HashMap<>();
            if (getProductList()!=null){
                for (PromotionPro pro:product_list){
                    mProMap.put(pro.proid+pro.getSkuNo(),pro);
                }
            }
        }
        return mProMap;
    }


    public void setConditionList(ArrayList<PromotionCondition> condition_list) {
        this.condition_list = condition_list;
        condition_list_json=JsonUtil.INSTANCE .toJson(condition_list);
    }

    public ArrayList<PromotionCondition> getConditionList() {
        if (condition_list == null) {
            condition_list = JsonUtil.INSTANCE.fromJson(condition_list_json, new TypeToken<ArrayList<PromotionCondition>>() {
            }.getType());
        }
        return condition_list;
    }
    public void setExceptList(List<String> exceptList) {
        this.exceptList = exceptList;
        this.except_list_json = JsonUtil.INSTANCE.toJson(exceptList);
    }

    public List<String> getExceptList() {
        if (exceptList == null) exceptList = jsonUtil.json2List(except_list_json, String.class);
        return exceptList;
    }

    public void setComboList(ArrayList<PromotionCombo> combinate_list) {
        this.combinate_list = combinate_list;
        combinate_list_json=jsonUtil.toJson(combinate_list);
    }

    public ArrayList<PromotionCombo> getComboList() {
        if (combinate_list==null){
            combinate_list=jsonUtil.fromJson(combinate_list_json,new TypeToken<ArrayList<PromotionCombo>>(){}.getType());
        }
        return combinate_list;
    }

    /**
     * Sorts the tiers in place into descending order before storing, by amount when rule_type is
     * "full_amount" and by count otherwise, so the first tier has the largest threshold. Passing
     * null leaves the previous tiers and their JSON untouched.
     */
    public void setFullFold(ArrayList<FullFold> full_fold) {
        boolean hasAmount=!TextUtils.isEmpty(rule_type)&&rule_type.equals("full_amount");
        if (full_fold!=null){

            // For each slot i, every later tier with a larger value is swapped into it. Counts
            // [1,3,2]: i=0 swaps with 3 giving [3,1,2]; i=1 swaps with 2 giving [3,2,1].
            for (int i = 0; i < full_fold.size() - 1; i++) {
                for (int j = i; j < full_fold.size(); j++) {
                    FullFold j_fold=full_fold.get(j);
                    FullFold i_fold=full_fold.get(i);

                    float num1=i_fold.getCount();
                    float num2=j_fold.getCount();
                    if (hasAmount){
                        num1=i_fold.getAmount();
                        num2=j_fold.getAmount();
                    }
                    if (num1<num2){
                        Collections.swap(full_fold, i, j);
                    }
                }
            }
            this.full_fold = full_fold;
            full_fold_json = jsonUtil.toJson(full_fold);
        }
    }

    /**
     * Returns the tiers in their stored JSON order; only setFullFold sorts them.
     */
    public ArrayList<FullFold> getFullFold() {
        if (full_fold==null){
            full_fold=jsonUtil.fromJson(full_fold_json,new TypeToken<ArrayList<FullFold>>(){}.getType());
        }

        return full_fold;
    }

    public void setCoupon(ArrayList<PromotionCoupon> coupon) {
        this.coupon = coupon;
        coupon_json = jsonUtil.toJson(coupon);
    }

    public ArrayList<PromotionCoupon> getCoupon() {
        if (coupon == null) {
            coupon = jsonUtil.fromJson(coupon_json, new TypeToken<ArrayList<PromotionCoupon>>() {
            }.getType());
        }
        return coupon;
    }
    public boolean getDiscountAfterDiscount() {
        return !TextUtils.isEmpty(discount_after_discount) && discount_after_discount.equals("Y");
    }


    /**
     * Returns true when either cancelPromotion or the handler's setup reported true.
     * cancelPromotion runs on every call before any member check. Returns false without cancelling
     * when template_type maps to no handler.
     */
    public boolean setup() {
        if(mHandler==null){
            Log.i("活动的type",  "setup: "+template_type+"\n"+JsonUtil.INSTANCE.toJson(this));

            // template_type must not be null, because a switch on a null String throws
            // NullPointerException. The listed types without a handler, and any unknown type,
            // leave mHandler null, so setup returns false.
            switch (template_type){
                case "打折特价":
                case "打折促销":
                    mHandler=new DiscountPromotionHandler(this);
                    break;
                case "特价活动":
                    mHandler=new SpecialPricePromotionHandler(this);
                    break;
                case "第二件打折":
                    mHandler=new SecondDiscountPromotionHandler(this);
                    break;
                case "满折促销":
                    mHandler=new MeetCountDiscountPromotionHandler(this);
                    break;
                case "满件活动":
                    mHandler = new MeetCountReducePromotionHandler(this);
                    break;
                case "满减活动":
                    mHandler = new MeetPriceReducePromotionHandler(this);
                    break;
                case "超量特价":
                    mHandler = new ExcessSpecialsPromotionHandler(this);
                    break;
                case "第二件特价":
                    mHandler=new EvenSpecialPricePromotionHandler(this);
                    break;
                case "积分换购":
                    mHandler=new BonusTradePromotionHandler(this);
                    break;
                case "搭赠促销":
                    mHandler=new GiftPromotionHandler(this);
                    break;
                case "组合活动":
                    mHandler=new ComboPromotionHandler(this);
                    break;
                case "阶梯优惠":
                case "满额返券":
                case "换购促销":
                case "自定义":
                default:
                    break;
            }
        }


        if(mHandler==null) return false;
        // Cancel runs before the member checks, so a promotion whose gate no longer matches still
        // has its earlier effect removed and still reports that result.
        boolean ok=mHandler.cancelPromotion();
        // Membership means only that the current order has a member attached.
        Member member= OrderManager.get().getOrder().mMember;
        boolean isVip=member!=null;
        String onlyVip=getOnlyVip();
        if (onlyVip.equals("Y")&&!isVip) return ok;
        if (onlyVip.equals("F")&&isVip) return ok;

        // A grade-restricted promotion is also skipped when no grade list is configured or the
        // member's grade is not in it.
        if (onlyVip.equals("C")){
            if (TextUtils.isEmpty(vip_grade_id)) return ok;
            if (!isVip) return ok;
            if (!matchedGradeId(member.getGradeId())) return ok;
        }

        // 已取消过促销时，即使本次未生效也视为有变化
        ok=mHandler.setup()||ok;
        return ok;
    }

    @Deprecated
    public String getIds() {
        // Null gives ""; otherwise commas are added at both ends for whole-item contains checks.
        return ids == null ? "" : "," + ids + ",";
    }

    @Deprecated()
    public boolean isOnlyVip() {
        return !TextUtils.isEmpty(only_vip) && only_vip.equals("Y");
    }

    public String getOnlyVip() {
        // Point-exchange promotions are never member-gated. An empty value is written back into
        // the field as "N".
        if (template_type.equals("积分换购")) return "N";
        if (TextUtils.isEmpty(only_vip)) return only_vip="N";
        return only_vip;
    }

    public String getGradeId() {
        // Same comma wrapping as getIds, with empty for no grades.
        return TextUtils.isEmpty(vip_grade_id) ? "" : ("," + vip_grade_id + ",");
    }

    /**
     * Wraps both sides in commas so only whole ids match: with vip_grade_id "12,3", gradeId "3"
     * finds ",3," in ",12,3," while "2" does not. Empty input on either side returns false.
     */
    public boolean matchedGradeId(String gradeId) {
        if (TextUtils.isEmpty(gradeId) || TextUtils.isEmpty(vip_grade_id)) return false;
        String _vid_grade_ids = "," + vip_grade_id + ",";
        if (_vid_grade_ids.contains("," + gradeId + ",")) return true;
        return false;
    }


    public boolean SharedVipDiscount(){
        return !TextUtils.isEmpty(shared_vip_discount) && shared_vip_discount.equals("Y");
    }


    public String getConditionType() {
        return condition_type;
    }

    /**
     * 满足条件的商品
     */
    public HashMap<String, PromotionPro> getConditionProMap() {
        if (mMapConditionPro == null) {
            mMapConditionPro = new HashMap<>();
            ArrayList<PromotionPro> list = getConditionPro();
            if (list != null) {
                for (PromotionPro pro : list) {
                    mMapConditionPro.put(pro.proid + pro.getSkuNo(), pro);
                }
            }
        }
        return mMapConditionPro;
    }


    public HashMap<String, PromotionPro> getResultProMap() {
        if (mMapResultPro == null) {
            mMapResultPro = new HashMap<>();
            ArrayList<PromotionPro> list = getResultPro();
            if (list != null) {
                for (PromotionPro pro : list) {
                    mMapResultPro.put(pro.proid + pro.getSkuNo(), pro);
                }
            }
        }
        return mMapResultPro;
    }

    /**
     * 按条件id索引的活动条件
     */
    public HashMap<String, PromotionCondition> getConditionMap() {
        // Duplicate condition ids keep the last entry.
        if (mMapCondition == null) {
            mMapCondition = new HashMap<>();
            ArrayList<PromotionCondition> list = getConditionList();
            if (list != null) {
                for (PromotionCondition condition : list) {
                    mMapCondition.put(condition.id, condition);
                }
            }
        }
        return mMapCondition;
    }



    public int getComboLimit(){
        return DecimalUtil.INSTANCE.parseInt(combinate_limit_count);
    }

    /**
     * Excluded lines never qualify, whatever the condition type. Product conditions look up proid
     * plus style_id in the condition-product map; category and supplier conditions look up cate_id
     * or supplier_id among the condition ids.
     */
    public boolean isOnSale(OrderPro pro) {
        boolean is_except = isExcept(pro);

        if (is_except) return false;
        String conditionType = getConditionType();//适用的商品

        if (conditionType.equals("all")) return true;
        if (conditionType.equals("product")) {
            String key = pro.proid + pro.style_id;
            HashMap<String, PromotionPro> map = getConditionProMap();
            return map.containsKey(key);
        }

        String key = "";

        if (conditionType.equals("category"))
            key = pro.cate_id;
        else if (conditionType.equals("supplier"))
            key = pro.supplier_id;

        HashMap<String, PromotionCondition> map = getConditionMap();
        return map != null && map.containsKey(key);
    }

    /**
     * 判断是否为例外商品
     */
    public boolean isExcept(OrderPro pro) {
        // Product exclusions compare proid alone, with no SKU part, so every SKU of an excluded
        // product is excluded. A null or empty list, or an empty or unknown exceptType, returns
        // false.
        List<String> exceptList = getExceptList();
        String except_condition_type = exceptType;
        if (exceptList == null || exceptList.isEmpty() || TextUtils.isEmpty(except_condition_type)) return false;
        String key="";
        if (except_condition_type.equals("product"))
            key = pro.proid ;
        else if (except_condition_type.equals("category"))
            key = pro.cate_id;
        else if (except_condition_type.equals("supplier"))
            key = pro.supplier_id;
        else return false;
        return exceptList.contains(key);
    }
}
