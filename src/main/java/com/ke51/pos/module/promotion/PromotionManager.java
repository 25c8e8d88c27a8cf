/*
 * Holds the shop's promotion activities as one shared instance, decides which apply at this
 * moment, and indexes which products, categories or suppliers they cover. set() takes a server
 * response and does three things: it rebuilds mMap (condition type to a comma-wrapped id string),
 * rebuilds mMapPromotion (id to bean), and stores the list. getAllPromotion() otherwise loads the
 * list lazily from the key-value store. getCurPromotions() filters that list by date range, time
 * slot, cycle and excluded dates; setup() and setupOrder() first test products with promotional()
 * against mMap, and getCoupon() picks return-coupon tiers for an order.
 */
package com.ke51.pos.module.promotion;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ke51.pos.model.bean.QueryProlistVerResult;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.net.http.res.PromotionListResp;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.OrderManager;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.utils.SpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 后台获取的所有活动全部放到这里处理
 * */
public class PromotionManager {
    /**
     * Created eagerly when the class loads; get() always hands back this same object.
     */
    private static final PromotionManager ourInstance = new PromotionManager();
    /**
     * Cached list; null until getAllPromotion() parses it from the store or set() assigns it.
     */
    private List<PromotionBean> mListPromotion;
    /**
     * Condition type ("all", "product", "category", "supplier" or others) to the ids it covers.
     * Each id ends in a comma, and the whole string is wrapped in commas, so a lookup of ",id,"
     * matches whole ids only.
     */
    private HashMap<String, String> mMap = new HashMap<>();
    /**
     * Activity id to bean, filled only by set() and only for beans with a non-empty condition
     * type; it is not persisted.
     */
    private HashMap<String, PromotionBean> mMapPromotion = new HashMap<>();

    private DecimalUtil decimalUtil = DecimalUtil.INSTANCE;

    public static PromotionManager get() {
        return ourInstance;
    }

    private PromotionManager() {
    }

    /**
     * 获取当前可以使用的活动
     * */
    public ArrayList<PromotionBean> getCurPromotions(boolean couponType) {
        // A new list is always returned, empty rather than null when nothing qualifies.
        ArrayList<PromotionBean> list = new ArrayList<>();
        List<PromotionBean> listPromotion = getAllPromotion();
        if(listPromotion != null && !listPromotion.isEmpty()){
            // Still milliseconds here: the Date is built from it first, then it is cut to seconds
            // to compare with start_time and end_time.
            long nowSec = System.currentTimeMillis();
            Date date = new Date(nowSec);
            nowSec /= 1000;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            // Calendar counts Sunday=1..Saturday=7; this remaps to Monday=1..Sunday=7, e.g. Sunday
            // 1 becomes 7 and Wednesday 4 becomes 3.
            week = week == 1 ? 7 : (week-1);
            int day = calendar.get(Calendar.DATE);
            for (PromotionBean bean : listPromotion) {//couponType如果为true则只筛选满额返券
                // With couponType true only "满额返券" templates pass; with false only the other
                // templates pass.
                if(couponType != bean.template_type.equals("满额返券")){
                    continue;
                }

                TimeLimit limit = bean.getTimelimit();
                if(limit == null){
                    continue;
                }
                // Both bounds are inclusive.
                if(nowSec < limit.start_time || nowSec > limit.end_time){
                    continue;
                }

                //本地时分判断
                ArrayList<String> timeList = limit.time_slot;
                // A null or empty slot list means no time-of-day restriction.
                if(timeList != null && timeList.size() > 0){
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int minute = calendar.get(Calendar.MINUTE);
                    boolean timeInRange = false;
                    for (String str : timeList) {
                        // A slot reads like "09:00-11:30" (seconds allowed but ignored); malformed
                        // slots are skipped. Both ends are inclusive at minute precision, so 11:30
                        // passes and 11:31 fails.
                        String[] bounds = str.split("-");
                        if(bounds.length != 2){
                            continue;
                        }
                        String[] start = bounds[0].split(":");
                        if(start.length != 3 && start.length != 2){
                            continue;
                        }
                        String[] end = bounds[1].split(":");
                        if(end.length != 3 && end.length != 2){
                            continue;
                        }

                        int startHour = decimalUtil.parseInt(start[0]);
                        int startMin = decimalUtil.parseInt(start[1]);
                        if(hour < startHour || (hour == startHour && minute < startMin)){
                            continue;
                        }

                        int endHour = decimalUtil.parseInt(end[0]);
                        int endMin = decimalUtil.parseInt(end[1]);
                        if(hour > endHour || (hour == endHour && minute > endMin)){
                            continue;
                        }

                        //找到一个属于活动的时间段
                        timeInRange = true;
                        break;
                    }

                    // A restricted promotion with no matching slot is dropped.
                    if(!timeInRange){
                        continue;
                    }
                }

                //周期类型判断
                String type = limit.cycle_type;
                String detail = limit.cycle_detail;
                // An empty type, "day" or an empty detail means every day. "week" compares the
                // weekday and any other type the day of month: detail "1,3,5" becomes ",1,3,5,",
                // and Wednesday (3) finds ",3,". The padding stops 1 from matching 11.
                if(!TextUtils.isEmpty(type) && !type.equals("day") && !TextUtils.isEmpty(detail)){
                    int mine = type.equals("week") ? week : day;
                    detail = "," + detail + ",";
                    mine = detail.contains("," + mine + ",") ? 1 : 0;
                    if(mine != 1){
                        continue;
                    }
                }

                //使用日期
                String expect = limit.expect_date;
                if(!TextUtils.isEmpty(expect)){
                    // expect_date lists excluded dates as yyyy-MM-dd; today's date appearing there
                    // drops the promotion.
                    String dateExpect = new SimpleDateFormat("yyyy-MM-dd").format(date);
                    expect = "," + expect + ",";
                    dateExpect = expect.contains("," + dateExpect + ",") ? 1 + "" : "0";
                    if(dateExpect.equals("1")){
                        continue;
                    }
                }

                list.add(bean);
            }
        }
        return list;
    }

    public List<PromotionBean> getAllPromotion() {
        // The store is read only while the cache is null; if parsing yields null, the next call
        // reads it again.
        if(mListPromotion == null){
            String json = DbManager.INSTANCE.getKvDao().get("PROMOTION_PLAN_LIST");
            mListPromotion = JsonUtil.INSTANCE.fromJson(json, new TypeToken<List<PromotionBean>>(){}.getType());
        }
        return mListPromotion;
    }

    /**
     * 计算活动
     * */
    public boolean setup(OrderPro pro) {
        // A null pro forces a recompute; otherwise it runs only when pro falls under some
        // promotion. Every active non-coupon bean's setup() runs, with no early exit, and the
        // result is true if any reported a change. An empty cart or no active promotions gives
        // false.
        if (pro == null || promotional(pro)) {
            List<PromotionBean> listPromotion = getCurPromotions(false);
            ArrayList<OrderPro> curPros = OrderManager.get().getPros();
            if (listPromotion != null && !listPromotion.isEmpty() && !curPros.isEmpty()) {
                boolean needToRefresh = false;
                for (PromotionBean bean : listPromotion) {
                    if(bean.setup()){
                        needToRefresh = true;
                    }
                }
                return needToRefresh;
            }
        }

        return false;
    }

    public boolean setupOrder(Order order) {
        ArrayList<OrderPro> curPros = order.prolist;
        // An empty order returns false before any scan.
        if(curPros.size() == 0){
            return false;
        }

        boolean flag = false;
        // Stops at the first line that falls under a promotion; if none does, nothing is
        // recomputed.
        for (OrderPro pro : curPros) {
            if(pro != null && promotional(pro)){
                flag = true;
            }
            if(flag){
                break;
            }
        }
        if(!flag){
            return false;
        }

        List<PromotionBean> listPromotion = getCurPromotions(false);
        if (listPromotion != null && !listPromotion.isEmpty() && !curPros.isEmpty()) {
            boolean needToRefresh = false;
            for (PromotionBean bean : listPromotion) {
                if(bean.setup()){
                    needToRefresh = true;
                }
            }
            return needToRefresh;
        }

        return false;
    }

    /**
    * 获取可用满减、返券
    * */
    public ArrayList<PromotionCoupon> getCoupon(Order order) {
        // Returns null when there are no active coupon promotions or the order is empty; otherwise
        // returns a list, which may be empty.
        ArrayList<OrderPro> origPros = order.prolist;
        ArrayList<PromotionCoupon> couponList;
        List<PromotionBean> listPromotion = getCurPromotions(true);
        if (listPromotion != null && !listPromotion.isEmpty() && !origPros.isEmpty()) {
            couponList = new ArrayList<>();
            Member vip = order.mMember;
            boolean hasVip = vip != null;
            for (PromotionBean bean : listPromotion) {
                String vipLimit = bean.getOnlyVip();
                // "Y" means members only, "F" non-members only, and "C" members whose grade
                // matches; other values do not restrict. The !hasVip test runs first, so
                // getGradeId() is never called on a null member.
                if((vipLimit.equals("Y") && !hasVip) ||
                        (vipLimit.equals("F") && hasVip) ||
                        (vipLimit.equals("C") && (!hasVip || !bean.matchedGradeId(vip.getGradeId())))){
                    continue;
                }

                // can is the summed real price of the lines this promotion counts as on sale.
                float can = 0;
                for (OrderPro proItem : origPros) {
                    if(bean.isOnSale(proItem)){
                        can += proItem.getRealPrice();
                    }
                }

                float full = 0;
                boolean found = false;
                // The first reachable tier in list order sets full, and only later tiers with that
                // same threshold are added. With tiers 100 then 200 and can 250, only the 100 tier
                // is returned. A threshold of 0 leaves full at 0, so the next reachable tier is
                // also taken as first.
                for (PromotionCoupon coupon : bean.getCoupon()) {
                    float couponFull = decimalUtil.trim(Float.valueOf(coupon.full));
                    if (couponFull > can) {
                        continue;
                    }

                    if (full == 0) {
                        couponList.add(coupon);
                        full = couponFull;
                    } else if (couponFull == full) {
                        couponList.add(coupon);
                    }
                    found = true;
                }
                // Only the first promotion that yields any coupon is used; later ones are not
                // considered.
                if(found){
                    break;
                }
            }
        }else{
            couponList = null;
        }
        return couponList;

    }

    /**
     * 是否存在于活动
     * */
    public boolean promotional(OrderPro pro) {
        // Built as proid + style_id with no separator, the same way set() builds product ids
        // (proid + sku number). For example, proid "12" with style "0" gives "120".
        String skuNo = pro.proid + pro.style_id;
        String catId = pro.cate_id;
        String brandId = pro.supplier_id;
        for (Map.Entry<String, String> entry : mMap.entrySet()) {
            String key = entry.getKey();
            if(TextUtils.isEmpty(key)){
                continue;
            }
            // An "all" entry matches every product, whatever else the map holds.
            if(key.equals("all")){
                return true;
            }

            if(key.equals("product")){
                key = skuNo;
            }else if(key.equals("category")){
                key = catId;
            }else if(key.equals("supplier")){
                key = brandId;
            }else{
                key = "";
            }
            if(TextUtils.isEmpty(key)){
                // An empty key skips this entry, so later entries can still match.
                continue;
            }
            String value = entry.getValue();
            Log.i("活动id", value + "\n" + key);
            // The stored string is comma-wrapped, so ",120," matches only the whole id 120.
            if (value.contains("," + key + ",")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理后台返回的最新活动
     * */
    public synchronized void set(PromotionListResp resp) {
        // A null or failed response leaves every cache untouched. templateList is updated even
        // when the activity list is null.
        if(resp == null || !resp.isSuccess()){
            return;
        }

        templateList = resp.getResult().template_list;

        List<PromotionBean> listData = resp.getResult().activity;
        if(listData == null) {
            return;
        }

        // The stored list and both maps are cleared before rebuilding, so promotions absent from
        // this response disappear.
        DbManager.INSTANCE.getKvDao().remove("ACTIVITY_LIST");
        mMap.clear();
        mMapPromotion.clear();

        for (PromotionBean bean : listData) {
            TimeLimit limit = bean.getTimelimit();
            bean.setTimelimit(limit);

            ArrayList<PromotionPro> conditionPro = bean.getConditionPro();
            ArrayList<PromotionPro> resultPro = bean.getResultPro();
            ArrayList<PromotionCondition> conditionList = bean.getConditionList();
            List<String> exceptList = bean.getExceptList();
            ArrayList<PromotionCombo> comboList = bean.getComboList();
            ArrayList<PromotionPro> productList = bean.getProductList();

            bean.setProCondition(conditionPro);
            bean.setProResult(resultPro);
            bean.setConditionList(conditionList);
            bean.setExceptList(exceptList);
            bean.setComboList(comboList);
            bean.setProductList(productList);

            bean.setCoupon(bean.getCoupon());

            bean.setFullFold(bean.getFullFold());


            String type = bean.getConditionType();
            // Beans without a condition type stay in the stored list but are not indexed, so
            // promotional() and getPromotionById() never see them.
            if(TextUtils.isEmpty(type)){
                continue;
            }

            if(!mMap.containsKey(type)){
                mMap.put(type, "");
            }

            //这里主要用来根据id关联更新
            mMapPromotion.put(bean.id, bean);

            String idSelections = mMap.get(type);
            String temp = bean.template_type;
            // "组合活动" indexes every product of its combos; "组合特价活动" indexes its product list.
            boolean proPromotion = !TextUtils.isEmpty(temp) && temp.equals("组合活动");
            boolean huanPromotion = temp.equals("组合特价活动");
            // Category and supplier conditions contribute their own ids plus any subset_cat_ids.
            if(type.equals("category") || type.equals("supplier")){
                for (PromotionCondition condition : conditionList) {
                    idSelections += condition.id + ",";
                    List<String> subset = condition.subset_cat_ids;
                    if(subset != null){
                        for (String id : subset) {
                            idSelections += id + ",";
                        }
                    }
                }
            }else if(type.equals("all")){
                // The name is appended only to fill the entry; promotional() returns true on the
                // "all" key without reading the value.
                idSelections += bean.activity_name;
            }else if(type.equals("product")){
                //组合活动
                if(proPromotion && comboList != null){
                    for (PromotionCombo combo : comboList) {
                        ArrayList<PromotionPro> proList = combo.product_list;
                        if(proList != null){
                            for (PromotionPro pro : proList) {
                                // Product ids are proid followed by the sku number ("0" when
                                // missing), matching the key promotional() builds.
                                idSelections += pro.proid + pro.getSkuNo() + ",";
                            }
                        }
                    }
                }

                if(huanPromotion && productList != null){
                    for (PromotionPro pro : productList) {
                        idSelections += pro.proid + pro.getSkuNo() + ",";
                    }
                }

                if(conditionPro != null){
                    for (PromotionPro pro : conditionPro) {
                        idSelections += pro.proid + pro.getSkuNo() + ",";
                    }
                }

                if(resultPro != null){
                    for (PromotionPro pro : resultPro) {
                        idSelections += pro.proid + pro.getSkuNo() + ",";
                    }
                }
            }

            // A first bean adding "12," and "15," stores ",12,15,,". A second bean of the same
            // type appends "20," and wraps again: ",,12,15,,20,,". Lookups of ",15," still match.
            mMap.put(type, "," + idSelections + ",");
        }
        // The same list becomes the in-memory cache, so getCurPromotions() sees the new data
        // without reading the store.
        DbManager.INSTANCE.getKvDao().put("ACTIVITY_LIST", mListPromotion = resp.getResult().activity);
    }

    /**
     * 给后台提交商品和活动版本
     * */
    public void commitVersionId(String proId, String activityId){
        // Each non-empty id is saved locally before the request and added to it. If both ids are
        // empty, no request is sent. The saved values do not depend on the reply, whose callbacks
        // do nothing.
        ParamsMap map = new ParamsMap();
        if(!TextUtils.isEmpty(proId)){
            map.add("pro_version_id", proId);
            SpUtil.INSTANCE.put("SP_TEMP_PRO_LIST_VER_ID", proId);
        }
        if(!TextUtils.isEmpty(activityId)){
            map.add("promotion_version_id", activityId);
            SpUtil.INSTANCE.put("SP_PROMOTION_VER_ID", activityId);
        }

        if(map.isEmpty()){
            return;
        }

        HttpApi.INSTANCE.getWwjApi().productUpdateVersion(map).enqueue(new Callback<QueryProlistVerResult>() {
            @Override
            public void onResponse(Call<QueryProlistVerResult> call, Response<QueryProlistVerResult> response) {
                
            }

            @Override
            public void onFailure(Call<QueryProlistVerResult> call, Throwable t) {
                
            }
        });
    }

    public PromotionBean getPromotionById(String activityId){
        // Returns null for an unknown id, or before set() has run in this process.
        return mMapPromotion.get(activityId);
    }

    /**
     * Templates from the last successful set() call; null before that.
     */
    public ArrayList<PromotionListResp.Template> templateList;
}
