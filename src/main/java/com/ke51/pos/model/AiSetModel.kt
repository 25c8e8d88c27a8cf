/*
 * Exposes the AI scale singleton's active state and lets callers clear its learned data.
 */
package com.ke51.pos.model

import com.ke51.pos.base.model.BaseModel
import com.ke51.pos.module.ai.AIScalesUtils

class AiSetModel : BaseModel() {
    val isAiActive: Boolean
        get() = AIScalesUtils.get().isActive()

    fun clearLearnData() {
        AIScalesUtils.get().clearLearnData()
    }
}
