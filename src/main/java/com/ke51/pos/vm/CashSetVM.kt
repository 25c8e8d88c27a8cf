/*
 * Binds the settings switches to two stored configs: the auto-erase config and the one from
 * m.getSpcCfg. onCreate first copies the saved values into the live fields. It then adds observers
 * that write each change back by re-reading the config, setting one field and saving.
 */
package com.ke51.pos.vm

import com.ke51.pos.base.BaseVM
import com.ke51.pos.live.LiveDataBoolean
import com.ke51.pos.live.LiveDataInt
import com.ke51.pos.model.CashSetModel
import com.ke51.pos.module.setting.setting.AutoEraseConfig

class CashSetVM: BaseVM<CashSetModel>() {
    override fun render() {
    }

    val eraseEnable = LiveDataBoolean(false)
    val eraseRound = LiveDataBoolean(false)
    val eraseUnit = LiveDataInt(0)
    val eraseOnlyCash = LiveDataBoolean(false)
    val eraseOnlyDiscount = LiveDataBoolean(false)
    val splitPro = LiveDataBoolean(false)
    val quickCreateGoods = LiveDataBoolean(false)


    override fun onCreate() {
        val config = eraseCfg()
        val spcCfg = m.getSpcCfg()

        eraseEnable.set(config.enable)
        eraseRound.set(config.round)
        eraseUnit.set(config.unit)
        eraseOnlyCash.set(config.erase_only_cash)
        eraseOnlyDiscount.set(config.erase_after_discount)
        splitPro.set(spcCfg.split_pro)
        quickCreateGoods.set(spcCfg.quick_create_goods)

        // Values are set before any observer is added. That way the first delivery to a new
        // observer carries the saved setting, not the default false or 0, and saving it writes
        // back the same value.
        splitPro.observeForever {
            // The config is fetched fresh on each change and only this one field is altered before
            // it is saved.
            val cfg = m.getSpcCfg()
            cfg.split_pro = it
            cfg.save()
        }

        quickCreateGoods.observeForever {
            val cfg = m.getSpcCfg()
            cfg.quick_create_goods = it
            cfg.save()
        }

        eraseEnable.observeForever {
            val cfg = eraseCfg()
            cfg.enable = it
            cfg.save()
        }
        eraseRound.observeForever {
            val cfg = eraseCfg()
            cfg.round = it
            cfg.save()
        }
        eraseUnit.observeForever {
            val cfg = eraseCfg()
            cfg.unit = it
            cfg.save()
        }
        eraseOnlyCash.observeForever {
            val cfg = eraseCfg()
            cfg.erase_only_cash = it
            cfg.save()
        }
        eraseOnlyDiscount.observeForever {
            val cfg = eraseCfg()
            cfg.erase_after_discount = it
            cfg.save()
        }
    }

    /**
     * Every erase observer goes through this, so each change loads the current erase config from
     * the model.
     */
    private fun eraseCfg(): AutoEraseConfig = m.getEraseCfg()
}
