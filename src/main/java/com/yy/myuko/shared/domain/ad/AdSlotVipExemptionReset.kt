/*
 * Follows the membership flow by handing each value to a collector built around this object. That
 * collector can reach the exemption store, the splash memo clearing and a logger through the
 * internal members. Nothing is collected until launchIn is called.
 */
package com.yy.myuko.shared.domain.ad

import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** 会员态离开 Active 时清除全部槽位免广告 memo 与开屏免广告 memo。 */
class AdSlotVipExemptionReset(
    private val membership: StateFlow<CurrentMembership?>,
    internal val store: AdSlotVipExemptionStore,
    private val clearSplashMemo: () -> Unit,
) {
    internal fun clearSplashAdFreeMemo() = clearSplashMemo()

    /** 在 [scope] 中开始跟随会员态。 */
    fun launchIn(scope: CoroutineScope): Job = scope.launch {
        membership.collect(AdSlotVipExemptionResetCollector(this@AdSlotVipExemptionReset))
    }

    companion object {
        internal val Logger = logger("AdFreeMemoReset")
    }
}
