/*
 * Binds each cart line of the cash fragment to a row. The row whose position equals the fragment's
 * mSelPosition is drawn raised and masked, and it also gets add and minus buttons. Row clicks, the
 * edit icon and the quantity text all set mSelPosition. Every change to the order goes through
 * cashFrag.m and is followed by vm.refresh and refreshVice. The total cell shows the real price
 * alone, or puts the struck-through list total under it when the two differ by a cent or more.
 */
package com.ke51.pos.view.frag

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ke51.pos.R
import com.ke51.pos.base.BaseAct
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.format
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.SpUtil
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.view.dialog.VerifyPswDialog
import kotlin.math.abs

class CashProAdapter(private val cashFrag: CashFrag, act: BaseAct<*, *, *>, datas: ArrayList<OrderPro>) :
    SimpleRecycleViewAdapter<OrderPro>(act, datas, R.layout.item_cash_pro) {
    val selColor = Color.WHITE

    init {
        setOnItemClickListener(object : OnItemClickListener<OrderPro> {
            override fun onItemClick(data: OrderPro?, position: Int) {
                // Item clicks only store the index as the fragment's selected row, and setup
                // compares each position against it.
                cashFrag.mSelPosition = position
                cashFrag.vm.refresh()
            }
        })
    }

    override fun setup(holder: SimpleRecycleViewAdapter.SimpleRecyclerHolder, position: Int, data: OrderPro) {
        val isSelect = position == cashFrag.mSelPosition
        // Selected and even rows are white, while odd rows get color 0, which is fully
        // transparent.
        val bgColor = if (isSelect) selColor else if (position % 2 == 0) Color.WHITE else 0
        if (isSelect) {
            holder.rootView.elevation = 10f
        } else {
            holder.rootView.elevation = 0f
        }
        holder.rootView.setBackgroundColor(bgColor)
        holder.setVisibleInvisible(R.id.tv_gift_mark, data.isGift)
        holder.findView<View>(R.id.ll_mask).visibility = if (isSelect) View.VISIBLE else View.GONE
        holder.setText(R.id.tv_name, data.name)
        val price = data.price.format()
        holder.setText(R.id.tv_price, price)
        holder.setText(R.id.tv_num, DecimalUtil.trim(data.num, 3))
        // Compares the real price with num times price within one cent. For example, 2 at 3.50
        // with a real price of 7.00 shows just 7.00, but a real price of 6.00 shows 6.00 above a
        // struck 7.00.
        val isTotalEqualPer = abs(data.getRealPrice() - data.num * data.price) < 0.01
        if (isTotalEqualPer) {
            // Gift lines always print 0.00 in this branch, whatever their real price is.
            val realPriceStr = if (data.isGift) "0.00" else data.getRealPrice().format()
            holder.setText(R.id.tv_total_price, realPriceStr)
        } else {
            val price0 = String.format("%.2f", (data.num * data.price))
            val realPriceStr = data.getRealPrice().format()
            // 划线的原价
            val span1 = SpannableString(price0)
            span1.setSpan(StrikethroughSpan(), 0, span1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 设置前景色
            val color = ContextCompat.getColor(context, R.color.text_gray)
            val colorSpan = ForegroundColorSpan(color)
            span1.setSpan(colorSpan, 0, span1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // 实际价格在上，原价在下
            val totalSb = SpannableStringBuilder()
                .append(" $realPriceStr").append("\n").append(span1)
            holder.setText(R.id.tv_total_price, totalSb)
        }
        val tvBarCode = holder.findView(R.id.tv_barcode) as TextView
        val tvStockNum = holder.findView(R.id.tv_stock_num) as TextView
        // Visibility is decided by bar_code while the text comes from barcode. With no bar_code,
        // both the barcode view and the stock view are hidden.
        if (data.bar_code.isNullOrEmpty()) {
            tvBarCode.visibility = View.GONE
            tvStockNum.visibility = View.GONE
        } else {
            tvBarCode.visibility = View.VISIBLE
            tvBarCode.text = data.barcode
            // Stock shows only when the pay config's shoppintcart_sync_stock_num flag is on, and
            // the unit falls back to 个 when unit_name is null.
            tvStockNum.visibility = if (cashFrag.m.getPayCfg().shoppintcart_sync_stock_num) View.VISIBLE else View.GONE
            val stockNum =
                if (cashFrag.m.getPayCfg().shoppintcart_sync_stock_num) String.format("库存:%1s%2s", DecimalUtil.subZeroAndDot(data.stock_num, 0), data.unit_name ?: "个")
                else ""
            tvStockNum.text = stockNum
        }
        // The add and minus listeners are attached only on the selected row, and each changes the
        // quantity by one.
        if (isSelect) {
            // 显示价格占位视图
            val shadowPriceView = holder.findView(R.id.tv_shadow) as TextView
            shadowPriceView.text = price
            // The shadow view carries the price text but stays INVISIBLE, so it only reserves
            // layout space.
            shadowPriceView.visibility = View.INVISIBLE
            // 设置加减
            val ivMinus = (holder.findView(R.id.iv_minus) as ImageView)
            val ivAdd = (holder.findView(R.id.iv_add) as ImageView)

            ivMinus.setOnClickListener {
                cashFrag.m.minusPro(data, 1f)
                cashFrag.vm.refresh()
                cashFrag.refreshVice()
            }
            ivAdd.setOnClickListener {
                cashFrag.m.addProNum(data, 1f)
                cashFrag.vm.refresh()
                cashFrag.refreshVice()
            }
        }
        // 设置删除
        val ivDel = (holder.findView(R.id.iv_delete) as ImageView)
        val ivEdit = (holder.findView(R.id.iv_edit) as ImageView)
        // 设置操作按钮
        ivDel.setOnClickListener {
            // When a password for editing products is set, deletion runs only after it matches;
            // otherwise a confirm alert guards the delete.
            if (cashFrag.getPswForEditPro().isNotNullOrEmpty()) {
                cashFrag.verifyPsw(object : VerifyPswDialog.SimpleCallBack(cashFrag.getPswForEditPro()) {
                    override fun onMatched() {
                        cashFrag.m.delPro(data)
                        cashFrag.vm.refresh()
                        cashFrag.refreshVice()
                    }
                })
            } else {
                cashFrag.alert("", "确定删除该商品?", {
                    cashFrag.m.delPro(data)
                    cashFrag.vm.refresh()
                    cashFrag.refreshVice()
                })
            }
        }
        // Without the price-update right, the icon is INVISIBLE rather than GONE, so the row keeps
        // its layout.
        ivEdit.visibility = if (SpUtil.getBool("SHOP_AUTH_PRICE_UPDATE", false)) View.VISIBLE else View.INVISIBLE
        ivEdit.setOnClickListener {
            // Selects this row and redraws every row before opening the editor, so the edited line
            // is the highlighted one.
            cashFrag.mSelPosition = position
            notifyDataSetChanged()
            cashFrag.onClickEditPro(data)
        }
        // 设置编辑数量
        (holder.findView(R.id.tv_num) as TextView).clickDebouncing {
            cashFrag.mSelPosition = position
            this@CashProAdapter.notifyDataSetChanged()
            cashFrag.onClickEditNum(data)
        }
    }
}
