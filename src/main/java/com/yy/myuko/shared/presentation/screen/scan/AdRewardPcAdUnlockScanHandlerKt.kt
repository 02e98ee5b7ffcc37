/*
 * Turns ad results and server errors into scan outcomes and orders the ad-then-report step.
 * watchAdThenReport drains the ad flow, keeps the last non-Pending element and calls the report
 * callback only for Watched, while every other result is mapped locally. The three mapping
 * functions cover ad failure kinds, check errors and report errors, and fakeOutcomes gives
 * one-element flows for debug modes.
 */
@file:JvmName("AdRewardPcAdUnlockScanHandlerKt")

package com.yy.myuko.shared.presentation.screen.scan

import com.yy.myuko.shared.data.pcscan.api.PcScanDebugAdMode
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.pcscan.PcAdUnlockScanOutcome
import com.yy.myuko.shared.domain.pcscan.error.PcAdUnlockError
import com.yy.myuko.shared.presentation.ad.AdTaskFailureKind
import com.yy.myuko.shared.presentation.ad.AdTaskOutcome

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * 调试用一次性广告结局（不依赖平台广告层）：把 [PcScanDebugAdMode] 映射为对应结局。
 */
public fun PcScanDebugAdMode.fakeOutcomes(): Flow<AdTaskOutcome> = when (this) {
    // Each debug mode emits exactly one element, and Watched passes this fixed nonce to the report
    // step, so a debug run still calls report with it.
    PcScanDebugAdMode.Watched -> flowOf(AdTaskOutcome.Watched("debug-nonce"))
    // Closed carries NotWatched, so toOutcome yields NotWatched, while LoadFailed below carries
    // Other and yields AdLoadFailed.
    PcScanDebugAdMode.Closed -> flowOf(
        AdTaskOutcome.Failed(AdError.UserClosed().userMessage(), AdTaskFailureKind.NotWatched),
    )
    PcScanDebugAdMode.LoadFailed -> flowOf(AdTaskOutcome.Failed(AdError.NoFill().userMessage(), AdTaskFailureKind.Other))
    // Busy and DailyLimit map through toOutcome to TooFrequent and DailyLimit.
    PcScanDebugAdMode.Busy -> flowOf(
        AdTaskOutcome.Failed(AdError.AnotherAdActive.userMessage(), AdTaskFailureKind.Busy),
    )
    PcScanDebugAdMode.DailyLimit -> flowOf(
        AdTaskOutcome.Failed(AdError.QuotaExhausted.userMessage(), AdTaskFailureKind.DailyLimit),
    )
}

/**
 * 广告结局归因：把广告源结局→扫描结局分类，并编排「看广告 → 看到奖励才上报」。
 * 先 [watchAd] 拿最后一个非等待中的结局，仅 [AdTaskOutcome.Watched]（看到奖励完成回执）才调 [report]；
 * 任何未看到奖励（关闭/失败/占用）都不调 [report]，即绝不「没看就上报」。
 *
 * @param watchAd 一次性产出广告结局的触发源
 * @param report 拿到奖励回执后的上报结局映射
 */
public suspend fun watchAdThenReport(
    watchAd: () -> Flow<AdTaskOutcome>,
    report: suspend (String) -> PcAdUnlockScanOutcome,
): PcAdUnlockScanOutcome {
    // collect suspends until the flow completes, so a flow that never ends never returns. A later
    // non-Pending element overwrites an earlier one, so Pending, Failed, Watched ends as Watched
    // and is reported.
    var lastOutcome: AdTaskOutcome? = null
    watchAd().collect { element ->
        if (element !is AdTaskOutcome.Pending) lastOutcome = element
    }
    return when (val adOutcome = lastOutcome) {
        // Null means the flow emitted nothing or only Pending elements.
        null -> PcAdUnlockScanOutcome.AdLoadFailed // 未产出任何结局
        is AdTaskOutcome.Watched -> report(adOutcome.nonce) // 看到奖励才上报
        is AdTaskOutcome.Failed -> adOutcome.toOutcome() // 失败/关闭/占用按原因提示（不上报）
        AdTaskOutcome.Abandoned -> PcAdUnlockScanOutcome.NotWatched // 放弃观看 → 未观看
        // 其余结局不含奖励回执 → 归为广告加载失败（不上报）
        is AdTaskOutcome.Pending, is AdTaskOutcome.Granted,
        is AdTaskOutcome.TimedOut, AdTaskOutcome.GuestWatched,
        -> PcAdUnlockScanOutcome.AdLoadFailed
    }
}

/** [AdTaskFailureKind] → 对应原因的提示（未观看 → 取消、占用 → 稍后再试等；不上报） */
private fun AdTaskOutcome.Failed.toOutcome(): PcAdUnlockScanOutcome = when (kind) {
    // An ad-layer Busy shows the same TooFrequent outcome as a server TooFrequent error.
    AdTaskFailureKind.NotWatched -> PcAdUnlockScanOutcome.NotWatched
    AdTaskFailureKind.Busy -> PcAdUnlockScanOutcome.TooFrequent
    AdTaskFailureKind.DailyLimit -> PcAdUnlockScanOutcome.DailyLimit
    AdTaskFailureKind.Other -> PcAdUnlockScanOutcome.AdLoadFailed
    // 服务端驳回：携带失败文案
    AdTaskFailureKind.ServerRejected -> PcAdUnlockScanOutcome.AdRejected(message)
}

/** 服务端询问错误 → 对应提示（合法性由此仲裁，绝不弹广告）。 */
internal fun PcAdUnlockError.toQueryOutcome(): PcAdUnlockScanOutcome = when (this) {
    // At the check step Rejected and RewardInvalid both show Unrecognized, unlike at the report
    // step.
    PcAdUnlockError.Rejected, PcAdUnlockError.RewardInvalid -> PcAdUnlockScanOutcome.Unrecognized
    PcAdUnlockError.NotAvailable -> PcAdUnlockScanOutcome.NotAvailable
    PcAdUnlockError.AccountMismatch -> PcAdUnlockScanOutcome.AccountMismatch
    PcAdUnlockError.Expired -> PcAdUnlockScanOutcome.Expired
    PcAdUnlockError.DailyLimit -> PcAdUnlockScanOutcome.DailyLimit
    PcAdUnlockError.TooFrequent -> PcAdUnlockScanOutcome.TooFrequent
    PcAdUnlockError.Network -> PcAdUnlockScanOutcome.QueryNetworkFailed
}

/** 错误 → 对应用户提示（报告步骤；网络失败携 nonce 供重试）。 */
internal fun PcAdUnlockError.toReportOutcome(rewardNonce: String): PcAdUnlockScanOutcome = when (this) {
    // Report errors differ from check errors: Rejected becomes UnlockFailed, and only Network
    // keeps the nonce.
    PcAdUnlockError.Expired -> PcAdUnlockScanOutcome.Expired
    PcAdUnlockError.RewardInvalid -> PcAdUnlockScanOutcome.NotWatched // 上报时视为未观看完成
    PcAdUnlockError.AccountMismatch -> PcAdUnlockScanOutcome.AccountMismatch
    PcAdUnlockError.DailyLimit -> PcAdUnlockScanOutcome.DailyLimit
    PcAdUnlockError.TooFrequent -> PcAdUnlockScanOutcome.TooFrequent
    PcAdUnlockError.NotAvailable -> PcAdUnlockScanOutcome.NotAvailable
    PcAdUnlockError.Rejected -> PcAdUnlockScanOutcome.UnlockFailed
    // The kept nonce lets retryReport report again without showing another ad.
    PcAdUnlockError.Network -> PcAdUnlockScanOutcome.ReportNetworkFailed(rewardNonce)
}
