/*
 * Shows the products that the AI scale matched as a three-column grid next to the live scale
 * reading, and lets the cashier or an automatic confirm pass one product back through
 * pickCallback. AIScaleMatchEvent refills the shared mListPro list through replaceData. The scale
 * callbacks onWeightParsed, onWeightKeep and onFloating keep the weight and the stability flags
 * that pick and delayAdd check before a weighed product is accepted. When a single match stays
 * stable, delayAdd plays a ripple on that card and confirms it about half a second later. Order
 * lines added elsewhere arrive through onAdded and are reported to AIScalesUtils together with the
 * current weight.
 */
package com.ke51.pos.view.frag.cashchild

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ke51.base.itfc.Action2
import com.ke51.pos.R
import com.ke51.pos.base.BaseFrag
import com.ke51.pos.base.ext.clickDebouncing
import com.ke51.pos.base.ext.gone
import com.ke51.pos.base.ext.isNotNullOrEmpty
import com.ke51.pos.base.ext.setItemSpec
import com.ke51.pos.base.ext.visible
import com.ke51.pos.databinding.FragAiResultBinding
import com.ke51.pos.model.AiResultModel
import com.ke51.pos.module.ai.AIScalesUtils
import com.ke51.pos.module.event.AIScaleMatchEvent
import com.ke51.pos.module.event.SwitchFragEvent
import com.ke51.pos.module.event.ToastMsgEvent
import com.ke51.pos.module.hardware.scales.ScalesManager
import com.ke51.pos.module.hardware.scales.interfaces.WeightParsedListener
import com.ke51.pos.module.order.model.OrderPro
import com.ke51.pos.module.product.model.SuperProduct
import com.ke51.pos.module.tts.SpeechUtils
import com.ke51.pos.task.TaskManager
import com.ke51.pos.task.runnable.VoidTask
import com.ke51.pos.utils.CommonUtil
import com.ke51.pos.utils.DecimalUtil
import com.ke51.pos.utils.DensityUtils
import com.ke51.pos.utils.OrderProEventHub
import com.ke51.pos.utils.ProductUtils
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter
import com.ke51.pos.vm.AiResultVM

import java.sql.SQLException

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * pickCallback receives the chosen product with 1 when a product is picked, and null with 0 when
 * the panel is closed.
 */
class AiResultFrag @JvmOverloads constructor(
    private val pickCallback: Action2<SuperProduct?, Int>? = null
) : BaseFrag<FragAiResultBinding, AiResultVM, AiResultModel>(R.layout.frag_ai_result), OrderProEventHub.Watcher, WeightParsedListener {
    var mFromAi = true
    /**
     * Backing list handed to the grid adapter by reference, so replaceData must change it in place
     * rather than assign a new list; initData must create it before initRv runs.
     */
    private lateinit var mListPro: MutableList<SuperProduct>
    /**
     * Set by onWeightKeep and cleared by onFloating; pick and delayAdd refuse weighed products
     * while it is false.
     */
    private var mIsStable = false
    /**
     * Time of the last stable reading, or 0 after the weight floats; delayAdd's deferred check
     * needs it to be at most 1500 ms old.
     */
    private var mStableTime = 0L
    private var mCurWeight = 0F
    /**
     * Guards against starting a second auto-confirm while one is still waiting to run.
     */
    private var mDelayAdding = false

    override fun initData() {
        mListPro = ArrayList()
    }

    /**
     * Wires the scale tare and zero buttons, close, and the two panel-switch events, then builds
     * the grid and opens the scale after 400 ms.
     */
    override fun afterCreate() {
        b.apply {
            btnTare.clickDebouncing {
                ScalesManager.get().tare()
            }

            btnZero.clickDebouncing {
                ScalesManager.get().zero()
            }

            llClose.clickDebouncing {
                close()
            }

            llSet.clickDebouncing {
                EventBus.getDefault().post(SwitchFragEvent("AiSet"))
            }

            llNoCode.clickDebouncing {
                EventBus.getDefault().post(SwitchFragEvent("NoCode"))
            }
        }

        initRv()

        TaskManager.delay({
            ScalesManager.get().open()
        }, 400)

        // Registration lets onAdded see order lines added from anywhere; onDestroy removes it
        // again.
        OrderProEventHub.get()
            .register(this)
    }

    /**
     * Row height depends on the RecyclerView's measured height, so the adapter is only built once
     * the parent has been laid out; otherwise it waits for the first layout pass.
     */
    private fun initRv() {
        val rootView = b.rv.parent as View
        if (ViewCompat.isLaidOut(rootView) && !rootView.isLayoutRequested) {
            b.rv.adapter = object : SimpleRecycleViewAdapter<SuperProduct>(
                getAct(),
                mListPro,
                R.layout.item_ai_result_pro
            ) {
                override fun setup(holder: SimpleRecyclerHolder, position: Int, data: SuperProduct) {
                    // The tag marks a recycled row view as already sized, so its height is set
                    // once per view. For example, an 1000 px tall grid with 4 dp equal to 8 px
                    // gives rows of 1000 / 5 - 8 = 192 px, about five rows visible.
                    val tag = holder.rootView.tag
                    if (tag == null) {
                        holder.rootView.layoutParams.height = b.rv.height / 5 - DensityUtils.dp2px(4F)
                        holder.rootView.tag = true
                    }

                    val tvName1 = holder.findView<TextView>(R.id.tv_name_1)
                    val tvName2 = holder.findView<TextView>(R.id.tv_name_2)
                    val tvPrice = holder.findView<TextView>(R.id.tv_price)
                    val tvTip = holder.findView<TextView>(R.id.tv_tip)
                    val ivPic = holder.findView<ImageView>(R.id.iv_pic)
                    // The ripple only appears for the auto-confirm animation, so a rebound row
                    // must start with it hidden.
                    holder.findView<View>(R.id.ripple_view).gone()

                    tvName1.text = data.name
                    tvName2.text = data.name
                    // Price label is the formatted price followed by a slash and the unit name.
                    tvPrice.text = DecimalUtil.format(data.price) + "/" + data.unit_name
                    data.apply {
                        // The hint is shown only for products sold by weight.
                        tvTip.visibility = if (ProductUtils.isUnitOfWeight(unit_name)) View.VISIBLE else View.GONE
                        // With no picture URL the image and the second name label are both hidden,
                        // leaving only the first name visible.
                        if (pic_url.isNotNullOrEmpty()) {
                            ivPic.visibility = View.VISIBLE
                            loadPic(CommonUtil.getPicUrl(pic_url), ivPic, tvName2)
                        } else {
                            ivPic.visibility = View.GONE
                            tvName2.visibility = View.GONE
                        }
                    }
                }

                private fun loadPic(
                    url: String,
                    ivPic: ImageView,
                    tvName2: TextView
                ) {
                    Glide.with(this@AiResultFrag.context!!)
                        .load(url)
                        .error(R.mipmap.img_def)
                        .listener(object : RequestListener<Drawable> {
                            // Returning true marks the failure as handled, so the error drawable
                            // is not shown; the image is hidden and the second name label shown in
                            // its place.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                ivPic.visibility = View.GONE
                                tvName2.visibility = View.VISIBLE
                                return true
                            }

                            // Returning false lets Glide put the loaded drawable into the image
                            // view as usual.
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(ivPic)
                }

                init {
                    // A tap first tells AIScalesUtils to skip the current recognition round, then
                    // looks the product up again by proid before picking it; an unknown id only
                    // shows a toast.
                    setOnItemClickListener { data, _ ->
                        if (data != null) {
                            AIScalesUtils.get().skipCurAround()

                            val pro = m.findProByProid(data.proid)
                            if (pro != null) {
                                pick(pro)
                            } else {
                                toast("商品不存在：${data.proid}")
                            }
                        }
                    }
                }
            }
            // Spacing and a three-column grid layout are applied after the adapter in both
            // branches.
            b.rv.setItemSpec(2F, 2F, 2F, 2F)
            b.rv.layoutManager = GridLayoutManager(getAct(), 3)
        } else {
            rootView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself so the adapter is built only once, on the first
                    // layout change.
                    v.removeOnLayoutChangeListener(this)

                    // Same adapter as the laid-out branch, built now that the grid height is
                    // known.
                    b.rv.adapter = object : SimpleRecycleViewAdapter<SuperProduct>(
                        getAct(),
                        mListPro,
                        R.layout.item_ai_result_pro
                    ) {
                        override fun setup(holder: SimpleRecyclerHolder, position: Int, data: SuperProduct) {
                            val tag = holder.rootView.tag
                            if (tag == null) {
                                holder.rootView.layoutParams.height = b.rv.height / 5 - DensityUtils.dp2px(4F)
                                holder.rootView.tag = true
                            }

                            val tvName1 = holder.findView<TextView>(R.id.tv_name_1)
                            val tvName2 = holder.findView<TextView>(R.id.tv_name_2)
                            val tvPrice = holder.findView<TextView>(R.id.tv_price)
                            val tvTip = holder.findView<TextView>(R.id.tv_tip)
                            val ivPic = holder.findView<ImageView>(R.id.iv_pic)
                            holder.findView<View>(R.id.ripple_view).gone()

                            tvName1.text = data.name
                            tvName2.text = data.name
                            tvPrice.text = DecimalUtil.format(data.price) + "/" + data.unit_name
                            data.apply {
                                tvTip.visibility = if (ProductUtils.isUnitOfWeight(unit_name)) View.VISIBLE else View.GONE
                                if (pic_url.isNotNullOrEmpty()) {
                                    ivPic.visibility = View.VISIBLE
                                    loadPic(CommonUtil.getPicUrl(pic_url), ivPic, tvName2)
                                } else {
                                    ivPic.visibility = View.GONE
                                    tvName2.visibility = View.GONE
                                }
                            }
                        }

                        private fun loadPic(
                            url: String,
                            ivPic: ImageView,
                            tvName2: TextView
                        ) {
                            Glide.with(this@AiResultFrag.context!!)
                                .load(url)
                                .error(R.mipmap.img_def)
                                .listener(object : RequestListener<Drawable> {
                                    override fun onLoadFailed(
                                        e: GlideException?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        ivPic.visibility = View.GONE
                                        tvName2.visibility = View.VISIBLE
                                        return true
                                    }

                                    override fun onResourceReady(
                                        resource: Drawable?,
                                        model: Any?,
                                        target: Target<Drawable>?,
                                        dataSource: DataSource?,
                                        isFirstResource: Boolean
                                    ): Boolean {
                                        return false
                                    }
                                })
                                .into(ivPic)
                        }

                        init {
                            setOnItemClickListener { data, _ ->
                                if (data != null) {
                                    AIScalesUtils.get().skipCurAround()

                                    val pro = m.findProByProid(data.proid)
                                    if (pro != null) {
                                        pick(pro)
                                    } else {
                                        toast("商品不存在：${data.proid}")
                                    }
                                }
                            }
                        }
                    }
                    b.rv.setItemSpec(2F, 2F, 2F, 2F)
                    b.rv.layoutManager = GridLayoutManager(getAct(), 3)
                }
            })
        }
    }

    /**
     * Weighed products need a positive weight and a stable reading; the gram value is converted to
     * the product's unit and written into pro.num with four-decimal formatting. Any other product
     * goes straight through with its existing num. After the callback the match list is emptied.
     */
    fun pick(pro: SuperProduct) {
        if (pro.isUnitOfWeight()) {
            if (mCurWeight <= 0F) {
                toast("错误的重量信息,请重新称重！")
                return
            }

            if (!mIsStable) {
                toast("重量不稳定，无法加入购物车！")
                return
            }

            val weight = ProductUtils.getWeightByUnit(mCurWeight, pro.unit_name)
            pro.num = DecimalUtil.format4(weight)
        }

        pickCallback?.invoke(pro, 1)
        replaceData(null)
    }

    /**
     * Runs on the main thread and is ignored unless the fragment is visible by both checks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(SQLException::class)
    fun onEvent(event: AIScaleMatchEvent) {
        Log.i("AiResultFrag", "AIScaleMatchEvent <<<")
        if (!isVisible || !mIsVisual) {
            return
        }

        if (event.suc) {
            Log.i("AiResultFrag", "AIScaleMatchEvent 001")
            val weighCfg = m.getWeighCfg()
            // A clear event only empties the list once the scale reads 8 or less, so an item still
            // on the scale keeps its matches.
            if (event.clear) {
                if (mCurWeight <= 8F) {
                    if (mFromAi) {
                        replaceData(null)
                    } else {
                        replaceData(null)
                    }
                }
            } else {
                Log.i("AiResultFrag", "AIScaleMatchEvent 002")
                // When the match result is unchanged the list is left as it is, avoiding a
                // needless rebind; a null item list becomes an empty list.
                if (!event.same) {
                    replaceData(
                        event.item?.let {
                            m.getProListByIdList(it)
                        } ?: ArrayList()
                    )
                }

                // An empty result only shows the not-recognised message on the last round; any
                // matches trigger the beep when ai_beep is on in the weigh config.
                if (mListPro.isNullOrEmpty()) {
                    if (event.lastRound) {
                        EventBus.getDefault().post(ToastMsgEvent("未识别商品，请手动选择商品或扫码帮助AI学习"))
                    }
                } else {
                    if (weighCfg.ai_beep) {
                        SpeechUtils.get().beep()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds mListPro from list, skipping any product whose proid + skuNo key is already in it.
     * For example, the input A, B, A yields A and B. Null only clears the list. The adapter is
     * refreshed and vm.isEmpty follows the result.
     */
    @Synchronized
    private fun replaceData(list: List<SuperProduct>?) {
        mListPro.clear()
        if (list != null) {
            for (pro in list) {
                if (mListPro.any { it.proid + it.skuNo == pro.proid + pro.skuNo }) {
                    continue
                }
                mListPro.add(pro)
            }
        }
        b.rv.adapter?.notifyDataSetChanged()
        vm.isEmpty.set(mListPro.isEmpty())
    }

    /**
     * Clearing before the callback leaves the grid empty if the panel is shown again.
     */
    private fun close() {
        replaceData(null)
        pickCallback?.invoke(null, 0)
    }

    /**
     * The scale only reports to this fragment while it is resumed; onPause detaches it.
     */
    override fun onResume() {
        super.onResume()
        ScalesManager.get().addWatcher(true, this)
    }

    override fun onPause() {
        super.onPause()
        ScalesManager.get().removeWatcher(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        OrderProEventHub.get().unRegister(this)
    }

    /**
     * The raw reading is always stored, even when hidden, so pick and delayAdd see the latest
     * weight. The label is only refreshed when visible, shown in kg with three decimals, for
     * example 1234 becomes 1.234kg.
     */
    override fun onWeightParsed(weight: Float) {
        if (mCurWeight == weight) {
            return
        }

        mCurWeight = weight
        if (!mIsVisual) {
            return
        }

        vm.curWeighStr.postValue("${DecimalUtil.format3(weight / 1000)}kg")
    }

    /**
     * Each stable reading refreshes mStableTime and schedules an auto-confirm attempt 500 ms
     * later.
     */
    override fun onWeightKeep(weight: Float) {
        mIsStable = true
        mStableTime = System.currentTimeMillis()
        vm.curWeighStr.postValue("${DecimalUtil.format3(weight / 1000)}kg")
        delay({ delayAdd() }, 500)
    }

    /**
     * Auto-confirm runs only with a stable weight of at least 8, exactly one match, no confirm
     * already pending, and ai_auto_confirm enabled. It then skips the current AI round and
     * animates the first card.
     */
    @Synchronized
    private fun delayAdd() {
        if (!mIsStable || mDelayAdding || mCurWeight < 8F) {
            return
        }

        if (mListPro.size != 1) {
            return
        }

        if (!m.getWeighCfg().ai_auto_confirm) {
            return
        }

        mDelayAdding = true

        val curPro = mListPro[0]
        AIScalesUtils.get().skipCurAround()

        anim(0)

        // Second check 500 ms later, under the fragment lock. For example, with a stable reading
        // at t=0, delayAdd at 500 and this check at about 1000, the gap of 1000 ms is within 1500,
        // so the product is picked. An onFloating call in between resets mIsStable and
        // mStableTime, so the pick is cancelled.
        TaskManager.delay(Runnable {
            synchronized(this@AiResultFrag) {
                if (mListPro.size == 1
                    && (System.currentTimeMillis() - mStableTime) <= 1500
                    && mIsStable
                ) {
                    pick(curPro)
                } else {
                    mDelayAdding = false
                    return@Runnable
                }

                mDelayAdding = false
            }
        }, 500)
    }

    /**
     * Scales the card's ripple view from 0 to 20/12 (about 1.67) over 500 ms with an accelerating
     * curve, and hides it when the value reaches 20. Nothing happens if row index is not on
     * screen.
     */
    @Synchronized
    private fun anim(index: Int) {
        val layoutManager = b.rv.layoutManager
        if (layoutManager != null) {
            val itemView = layoutManager.findViewByPosition(index)
            if (itemView != null) {
                val rippleView = itemView.findViewById<View>(R.id.ripple_view)!!
                rippleView.visible()
                val animatorSet = AnimatorSet()
                val animator = ValueAnimator.ofFloat(0F, 20F).apply {
                    duration = 500
                    interpolator = AccelerateInterpolator()
                    addUpdateListener { animator ->
                        val value = animator.animatedValue as Float
                        rippleView.scaleX = value / 12
                        rippleView.scaleY = value / 12
                        if (value >= 20F) {
                            rippleView.gone()
                        }
                    }
                }
                animatorSet.play(animator)
                animatorSet.start()
            }
        }
    }

    /**
     * Any movement on the scale cancels stability, which stops pick and any pending auto-confirm
     * for weighed products.
     */
    override fun onFloating() {
        mStableTime = 0L
        mIsStable = false
    }

    /**
     * Only the first added order line is reported, and only when the reading is at least 8 and AI
     * is enabled in the weigh config. The weight is truncated to an Int before the task runs, for
     * example 152.7 becomes 152.
     */
    override fun onAdded(pro: List<OrderPro>?) {
        if (pro.isNullOrEmpty() || mCurWeight < 8F || !m.getWeighCfg().ai_enable) {
            return
        }
        val weight = mCurWeight.toInt()
        TaskManager.addTask(object : VoidTask() {
            override fun go() {
                AIScalesUtils.get().aiMark(pro[0], weight, mIsVisual)
            }

            override fun onLoginSucceed() {}

            override fun onOffline() {}
        })
    }

    /**
     * Edits and removals of order lines are received but ignored here.
     */
    override fun onEdit(pro: OrderPro?) {
        // 暂不处理
    }

    override fun onRemove(pro: OrderPro?) {
        // 暂不处理
    }
}
