/*
 * Runs one PC ad-unlock scan as two server steps around an ad: it checks the scan code through the
 * use case, then, if the check passes, plays an ad through watchAdThenReport and reports the
 * reward nonce. Both report paths map a Right to Unlocked and a Left through toReportOutcome, so
 * retryReport gives the same outcomes as a first report.
 */
package com.yy.myuko.shared.presentation.screen.scan

import arrow.core.Either

import com.yy.myuko.shared.domain.pcscan.PcAdUnlockScanHandler
import com.yy.myuko.shared.domain.pcscan.PcAdUnlockScanOutcome
import com.yy.myuko.shared.domain.pcscan.error.PcAdUnlockError
import com.yy.myuko.shared.domain.pcscan.usecase.PcAdUnlockUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome

import kotlinx.coroutines.flow.Flow

/**
 * [PcAdUnlockScanHandler] 的生产实现：扫码时先 [PcAdUnlockUseCase.check] 询问服务端（不合法直接短路，**不弹
 * 广告**），合法才看广告，看到奖励后 → [PcAdUnlockUseCase.report]。
 *
 * 顺序 check → 看广告 → report 由 [watchAdThenReport] 保证（询问失败时广告绝不被调用）。
 *
 * @param useCase 服务端询问/确认
 * @param watchAd 一次性的广告触发源（产出奖励回执 nonce，或失败/关闭/占用等结局）
 */
class AdRewardPcAdUnlockScanHandler(
    private val useCase: PcAdUnlockUseCase,
    private val watchAd: () -> Flow<AdTaskOutcome>,
) : PcAdUnlockScanHandler {

    /** [PcAdUnlockUseCase.report] → 扫描结局 */
    private suspend fun report(scanCode: String, rewardNonce: String): PcAdUnlockScanOutcome =
        when (val r = useCase.report(scanCode, rewardNonce)) {
            is Either.Right -> PcAdUnlockScanOutcome.Unlocked
            is Either.Left -> r.value.toReportOutcome(rewardNonce)
        }

    /**
     * Only whether check returns a Left matters, and its Right value is dropped. The report lambda
     * captures scanCode, so the nonce is reported against the same code that was checked.
     */
    override suspend fun handle(scanCode: String): PcAdUnlockScanOutcome {
        // 先询问服务端：合法（leftOrNull 为 null）才继续，否则短路各提示，绝不弹广告
        useCase.check(scanCode).leftOrNull()?.let { return it.toQueryOutcome() }
        // 合法才看广告，看到奖励才上报服务端（上报网络失败时保留 nonce 供重试）
        return watchAdThenReport(watchAd) { nonce -> report(scanCode, nonce) }
    }

    /** 重试上报（适用 [PcAdUnlockScanOutcome.ReportNetworkFailed]）；不再次弹广告，用同一奖励票据重报 */
    override suspend fun retryReport(scanCode: String, rewardNonce: String): PcAdUnlockScanOutcome =
        report(scanCode, rewardNonce)
}
