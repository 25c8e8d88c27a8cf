/*
 * Keeps one shared shopping cart (an Order) for the till and routes every cart change through it.
 * Each change merges or moves rows, then reruns promotions, member prices and the discount
 * recount. init restores the cart from a database row keyed by the current staff number. Each edit
 * ends in onProEdited, which queues a task to write the item list back under that same key. New
 * rows go in at index 0. Equal rows are combined by adding up their quantities unless split mode
 * is on. Add, remove and set-quantity changes are then announced through OrderProEventHub.
 */
package com.ke51.pos.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ke51.pos.module.db.DbManager;
import com.ke51.pos.module.db.table.ShoppingCartDao;
import com.ke51.pos.module.db.table.ShoppingCartProTableModel;
import com.ke51.pos.module.hardware.osd.OsdManager;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.promotion.PromotionManager;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.VoidTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class OrderManager {

    /**
     * Created eagerly when the class loads; clear() empties this one Order rather than replacing
     * it.
     */
    private static final OrderManager ourInstance = new OrderManager();
    private String mPswForEditPro = "";
    private ShopConfUtils shopConfUtils = ShopConfUtils.INSTANCE;
    private Order mOrder;

    private OrderManager() {
        mOrder = new Order();
    }

    public static OrderManager get() {
        return ourInstance;
    }

    /**
     * Resets the order and rereads the edit password, then restores the saved cart for this staff
     * number. Restored rows go through the public list addPro, so they are merged and discounted
     * as if newly added, add events fire and the cart is saved again.
     */
    public void init() {
        mPswForEditPro = shopConfUtils.getConfList().editShoppingCartPsw();
        mOrder.clear();
        ShoppingCartProTableModel model = dao().queryMapByStaffNo(staffNo());
        if (null != model) {
            String json = model.content_json;
            ArrayList<OrderPro> prolist = JsonUtil.INSTANCE.fromJson(json, new TypeToken<ArrayList<OrderPro>>() {
            }.getType());
            // A null or empty saved list leaves the cart empty.
            if (null != prolist && prolist.size() > 0) {
                addPro(prolist);
            }
        }
    }

    /**
     * Returns the live list, so changes made directly to it skip the recounts and the database
     * save.
     */
    public ArrayList<OrderPro> getPros() {
        return mOrder.prolist;
    }


    /**
     * Adding one item has two steps. First the member price index and member discount are applied.
     * Then the item becomes a new row at the top, or is folded into an equal row that is moved to
     * the top.
     */
    private void addPro(OrderPro pro, boolean is_split_pro, int qty) {
        if (mOrder.isLogined()) {
            if (shopConfUtils.vip_price()) {
                pro.setVipPriceIndex(mOrder.mMember.getVip_price_index());
            }

            float memberDiscount = mOrder.mMember.getDiscountRate();

            // Only rates strictly between 0 and 10 apply, so 0 or 10 leaves the price alone. Items
            // that are already discounted or marked as not discountable are skipped, so the member
            // discount does not stack on another discount.
            if (memberDiscount > 0 && memberDiscount < 10 &&
                    shopConfUtils.vip_discount() &&
                    !pro.discounted() && !pro.isUnDiscount()) {
                pro.setDiscountRate(memberDiscount, "会员折扣");
            }
        }

        // Read before promotion setup, so the recount choice reflects discounts the item brought
        // with it.
        boolean has_discount_reason = pro.hasDiscounts();

        ArrayList<OrderPro> pros = getPros();


        // In split mode, and for loose items, every add is its own row, even if an equal row
        // exists.
        if (is_split_pro || pro.is_loose) {
            pros.add(0, pro);
            boolean promotional = PromotionManager.get().setup(pro);
            if (has_discount_reason || promotional) {
                mOrder.recountDiscountPrice();
            }
            onProEdited();
            return;

        } else {

            for (OrderPro tmpPro : pros) {
                if (tmpPro.equals(pro)) {
                    tmpPro.addNum(pro.num);
                    int indexOf = pros.indexOf(tmpPro);
                    if (indexOf != 0) {
                        // A swap, not a move: adding a row equal to C to [A, B, C] gives [C, B,
                        // A].
                        Collections.swap(pros, 0, indexOf);
                    }

                    mergeAndResortPros();


                    boolean promotional = PromotionManager.get().setup(pro);
                    if (has_discount_reason || promotional) {
                        mOrder.recountDiscountPrice();
                    }
                    onProEdited();
                    // Returning at once is required. mergeAndResortPros may remove or move
                    // elements of the list this for-each is walking, and going on would throw
                    // ConcurrentModificationException.
                    return;
                }
            }

            // No equal row was found, so the item becomes a new top row.
            pros.add(0, pro);
            boolean promotional = PromotionManager.get().setup(pro);
            if (has_discount_reason || promotional) {
                mOrder.recountDiscountPrice();
            }
            mergeAndResortPros();
            onProEdited();
        }
    }


    /**
     * Adds a batch of items. Unlike the single add, new rows are appended at the end, and only the
     * member price index is set, not the member discount. In split mode rows are appended as they
     * are, with no merge and no promotion setup.
     */
    private void addPro(List<OrderPro> tmpProlist, boolean is_split_pro) {
        // Checked before folded items are dropped from the incoming list, so a discounted item
        // that merges into an existing row still triggers the recount.
        boolean has_discount_reason_list = false;
        for (OrderPro pro1 : tmpProlist) {
            if (pro1.hasDiscounts()) {
                has_discount_reason_list = true;
                break;
            }
        }

        ArrayList<OrderPro> pros = getPros();

        if (is_split_pro) {
            pros.addAll(tmpProlist);

            if (has_discount_reason_list) {
                mOrder.recountDiscountPrice();
            }
            onProEdited();
            return;

        } else {

            Iterator<OrderPro> iterator = tmpProlist.iterator();
            while (iterator.hasNext()) {
                OrderPro tmpProlist_pro = iterator.next();
                for (OrderPro localPro : pros) {
                    if (localPro.equals(tmpProlist_pro)) {
                        localPro.addNum(tmpProlist_pro.num);
                        // This removes the item from the caller's own list. The public addPro then
                        // notifies watchers with that reduced list, so they see only the rows that
                        // were actually appended.
                        iterator.remove();
                        break;
                    }
                }
            }


            if (!tmpProlist.isEmpty()) {

                if (mOrder.isLogined()) {
                    for (OrderPro pro : tmpProlist) {
                        pro.setVipPriceIndex(mOrder.mMember.getVip_price_index());
                    }
                }

                pros.addAll(tmpProlist);
            }


            if (has_discount_reason_list) {
                mOrder.recountDiscountPrice();
            }

            mergeAndResortPros();

            onProEdited();
        }
    }


    /**
     * The default: merge equal rows (unless split mode) and group rows that share an activity.
     */
    public synchronized void mergeAndResortPros() {
        mergeAndResortPros(true, true);
    }


    /**
     * The first pass adds the quantities of later equal, non-loose rows into the earliest one and
     * collects those later rows for removal. It also notes whether any row has an activity id.
     * When merge is off, it stops at the first activity id, since only that flag is needed.
     */
    public synchronized void mergeAndResortPros(boolean merge, boolean moveForActivity) {
        if (true == shopConfUtils.isSplitPro()) {
            merge = false;
        }

        if (false == merge && false == moveForActivity) {
            return;
        }

        ArrayList<OrderPro> tmpProlist = new ArrayList<>();
        ArrayList<OrderPro> prolist = getPros();
        boolean needResortByActId = false;

        for (int i = 0; i < prolist.size() - 1; i++) {
            OrderPro pro = prolist.get(i);

            if (!TextUtils.isEmpty(pro.activity_id)) {
                needResortByActId = true;
                if (false == merge) {
                    break;
                }
            }

            if (merge) {
                for (int j = i + 1; j < prolist.size(); j++) {
                    OrderPro pro1 = prolist.get(j);
                    if (pro.equals(pro1) && !pro.is_loose) {
                        pro.addNum(pro1.num);
                        tmpProlist.add(pro1);
                    }
                }
            }
        }

        if (tmpProlist.size() > 0) {
            prolist.removeAll(tmpProlist);
        }

        //同一活动的商品移到一起
        if (moveForActivity && needResortByActId) {
            // Each later row with the same activity id is moved to i+1, so matches end up after
            // the first one in reverse order. [X1, Y, X2, X3] becomes [X1, X2, Y, X3] and then
            // [X1, X3, X2, Y].
            for (int i = 0; i < prolist.size(); i++) {
                OrderPro parentPro = prolist.get(i);
                String activity_id = parentPro.activity_id;

                if (TextUtils.isEmpty(activity_id)) {
                    continue;
                }

                int mark = i + 1;

                for (int j = i + 1; j < prolist.size(); j++) {
                    OrderPro childPro = prolist.get(j);
                    String activityId1 = childPro.activity_id;

                    if (TextUtils.isEmpty(activityId1)) {
                        continue;
                    }

                    if (activityId1.equals(activity_id)) {
                        prolist.remove(childPro);
                        prolist.add(mark, childPro);
                    }

                }
            }
        }

    }


    /**
     * 添加一种商品，有折扣时重新统计优惠价格
     */
    public void addPro(OrderPro pro) {
        // Split mode comes from shop config; watchers are told only after the cart and its prices
        // are updated.
        addPro(pro, shopConfUtils.isSplitPro(), 0);
        OrderProEventHub.get().notify4Add(pro);
    }

    public void addPro(OrderPro pro, boolean split_pro) {
        addPro(pro, split_pro, 0);
        OrderProEventHub.get().notify4Add(pro);
    }


    public void addPro(List<OrderPro> tmpProlist) {
        addPro(tmpProlist, shopConfUtils.isSplitPro());
        OrderProEventHub.get().notify4Add(tmpProlist);
    }


    /**
     * 删除一种商品，必要时重新统计优惠价格
     */
    public void delPro(OrderPro pro) {
        ArrayList<OrderPro> pros = getPros();
        for (OrderPro localPro : pros) {

            // A row is removed only if it is equal to pro and has the same quantity. If no row
            // matches, nothing changes but the remove event still fires.
            if (!localPro.equals(pro) || pro.num != localPro.num) {
                continue;
            }

            pros.remove(localPro);

            // Removing the last row clears the order, fires the clear event and deletes the saved
            // row. The steps below still run on the removed item, and onProEdited then queues a
            // save of the empty list.
            if (pros.size() == 0) {
                clear();
            }


            boolean promotional = false;

            if (PromotionManager.get().promotional(localPro)) {
                //说明此商品正在参与活动
                promotional = PromotionManager.get().setup(localPro);
            }

            if (mOrder.isLogined() && pro.hasVipPrice()) {
                mOrder.applyVipPrice();
            }

            if (promotional || localPro.hasDiscounts()) {
                mOrder.recountDiscountPrice();
            }

            Reporter.get().delOrderPro(localPro);
            onProEdited();
            // Stopping here is required because the list was just changed during this for-each.
            break;
        }


        OrderProEventHub.get().notify4Remove(pro);
    }


    public void clear() {
        mOrder.clear();
        OrderEventHub.get().notifyForClear();
        dao().clearByStaffNo(staffNo());
    }


    public boolean isEmpty() {
        return getPros().isEmpty();
    }


    public float getDiscountsPrice() {
        return mOrder.getDiscountsPrice();
    }


    public float getUnpaidPrice() {
        return mOrder.getUnpaidPrice();
    }


    public Order getOrder() {
        return mOrder;
    }




    public boolean contains(OrderPro pro) {
        return mOrder.prolist.contains(pro);
    }


    /**
     * num + diff
     */
    public void addNum(OrderPro pro, float diff) {
        // Example: num 2 with diff 1.5 sets 3.5. There is no lower bound here, so a result at or
        // below zero is stored rather than deleting the row, unlike minusNum.
        setNum(pro, pro.num + diff);
    }

    /**
     * 置数。
     * 此处包含更多的"附加"操作
     */
    public void setNum(OrderPro pro, float num) {
        // Items not in the cart are ignored, with no report, price update or event.
        if (!contains(pro)) {
            return;
        }

        // Reported before the assignment so the old quantity is still available.
        Reporter.get().modifyOrderProNum(pro, pro.num, num);
        pro.num = num;

        // The discount recount runs last, after promotion setup and the member price have updated
        // the item.
        boolean promotional = PromotionManager.get().setup(pro);

        if (mOrder.isLogined() && pro.hasVipPrice()) {
            mOrder.applyVipPrice();
        }

        if (promotional || pro.hasDiscounts()) {
            mOrder.recountDiscountPrice();
        }

        OsdManager.get().editOrderPro(mOrder, pro);

        OrderProEventHub.get().notify4Edit(pro);

        onProEdited();
    }


    /**
     * +1
     */
    public void addNum(OrderPro pro) {
        addNum(pro, 1);
    }


    /**
     * -1
     */
    public void minusNum(OrderPro pro) {
        minusNum(pro, 1);
    }


    /**
     * If the result is zero or less the row is deleted through delPro: num 1 minus 1 gives 0 and
     * removes it. The display update and the save below still run for the removed item, and no
     * edit event is sent on this path.
     */
    public void minusNum(OrderPro pro, float diff) {
        if (!contains(pro)) {
            return;
        }

        float number = pro.num - diff;
        if (number <= 0) {
            delPro(pro);

        } else {
            Reporter.get().modifyOrderProNum(pro, pro.num, number);
            pro.num = number;

            boolean promotional = false;
            // Unlike setNum, promotion setup reruns only if the item already takes part in an
            // activity.
            if (PromotionManager.get().promotional(pro)) {
                //说明此商品正在参与活动
                promotional = PromotionManager.get().setup(pro);
            }

            if (mOrder.isLogined() && pro.hasVipPrice()) {
                mOrder.applyVipPrice();
            }

            if (promotional || pro.hasDiscounts()) {
                mOrder.recountDiscountPrice();
            }
        }

        OsdManager.get().editOrderPro(mOrder, pro);

        onProEdited();
    }


    /**
     * 商品编辑后调用，必要时或强制时重新计算折扣
     */
    public void onEdit(OrderPro pro, boolean forceRecountDiscountPrice) {
        if (!contains(pro)) {
            return;
        }

        Reporter.get().editOrderPro(pro);

        boolean promotional = PromotionManager.get().setup(pro);

        if (mOrder.isLogined() && pro.hasVipPrice()) {
            mOrder.applyVipPrice();
        }

        // The force flag lets a caller recount even when no promotion or item discount is
        // involved; this path sends no watcher event.
        if (promotional || pro.hasDiscounts() || forceRecountDiscountPrice) {
            mOrder.recountDiscountPrice();
        }

        OsdManager.get().editOrderPro(mOrder, pro);

        onProEdited();
    }





    /**
     * Every cart-changing path ends here, so each edit is saved.
     */
    private void onProEdited() {
        save2db();
    }


    public void save2db() {

        // go() reads getPros() when the task runs, not when it is queued, so it saves the cart as
        // it is at that moment. The login and offline callbacks do nothing.
        TaskManager.get().addSyncTask(new VoidTask() {
            @Override
            public void onLoginSucceed() {

            }

            @Override
            public void onOffline() {

            }

            @Override
            public void go() {
                dao().updateByStaffNo(staffNo(), getPros());
            }
        });
    }


    private ShoppingCartDao dao() {
        return DbManager.INSTANCE.getShoppingCartDao();
    }

    /**
     * The staff number keys the saved cart, so init after a staff change restores that staff
     * member's cart.
     */
    private String staffNo() {
        return shopConfUtils.getStaffInfo().getNo();
    }



    public boolean hasOnlinePay() {
        for (PayMethod payMethod : mOrder.paymethod_list) {
            // && binds tighter than ||, so each pay_no check applies only to its own method. A
            // bonus deduction counts with no pay number, and a bonus trade counts only once it is
            // marked paid.
            if (payMethod.isBonusDeduct() ||
                    payMethod.name.equals("微信支付") && !TextUtils.isEmpty(payMethod.pay_no) ||
                    payMethod.name.equals("支付宝支付") && !TextUtils.isEmpty(payMethod.pay_no) ||
                    payMethod.isShoppingCard() && !TextUtils.isEmpty(payMethod.pay_no) ||
                    payMethod.isWallet() && !TextUtils.isEmpty(payMethod.pay_no) ||
                    payMethod.isBonusTrade() && payMethod.paid
                    ) {
                return true;
            }
        }
        return false;
    }
}
