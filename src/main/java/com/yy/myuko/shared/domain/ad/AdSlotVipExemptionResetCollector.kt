/*
 * Flow collector that wipes every slot vipAdFree memo and the splash ad-free memo when membership
 * becomes a non-null state other than Active, then logs the state's class name.
 */
package com.yy.myuko.shared.domain.ad

import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * 会员态为 null 或 [CurrentMembership.Active] 时不清；其余会员态清除全部豁免 memo 与开屏免广告 memo。
 */
internal class AdSlotVipExemptionResetCollector(
    private val reset: AdSlotVipExemptionReset,
) : FlowCollector<CurrentMembership?> {
    override suspend fun emit(value: CurrentMembership?) {
        if (value == null || value is CurrentMembership.Active) return
        // 只捕获非致命异常。CancellationException 必须向上传播，否则会吞掉协程取消。
        try {
            reset.store.clearAll()
            reset.clearSplashAdFreeMemo()
            AdSlotVipExemptionReset.Logger.i { "AdFreeMemoReset cleared reason=membership_not_active state=${value::class.simpleName}" }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AdSlotVipExemptionReset.Logger.w { "AdFreeMemoReset clear failed: ${e::class.simpleName}" }
        }
    }
}
