package com.yy.myuko.shared.domain.ad

import com.yy.myuko.feature.advertising.AdSourceForceHook
import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty

/**
 * 强制广告来源运行入口（平台无关）。按 debug property 解析强制源，非 [AdForceSource.Off] 时
 * 惰性创建 [AdForceSourceController]，[install] 把它设为 [AdSourceForceHook] 的策略。
 */
object AdForceSourceRuntime {
    /**
     * Lazy, so the property is read and the armed line is logged at most once, on the first bind
     * or install.
     */
    private val controller: AdForceSourceController? by lazy {
        val force = AdForceSource.resolve { readNavReentryDebugProperty(AdForceSource.PROPERTY) }
        if (force == AdForceSource.Off) return@lazy null
        adForceSourceLogger.i { "ad_force_source_armed source=${force.label} slots=$AD_FORCE_SOURCE_SLOT_CODES" }
        AdForceSourceController(force) { line -> adForceSourceLogger.i { line } }
    }

    /** 绑定广告位 placementId -> 槽位 code（见 [AdForceSourceController.bind]）。 */
    fun bind(slotCode: String, placementId: String) {
        controller?.bind(slotCode, placementId)
    }

    /** 强制源生效时把控制器写入 [AdSourceForceHook]；旗标 Off 时不做任何事。 */
    fun install() {
        // When the force source is Off, the hook is never touched.
        controller?.let(AdSourceForceHook::setPolicy)
    }
}
