package com.yy.myuko.shared.presentation.phoneconfirm

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.pcscan.PcAdUnlockScanOutcome
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest

/** What the phone-confirm host shows: the request in the dialog (null: none), and whether an answer is on its way. */
data class PhoneConfirmUiState(
    val dialog: PhoneConfirmRequest? = null,
    val busy: Boolean = false,
)

/** The server's business code of [e], or null when the server sent none. */
internal fun bizCode(e: DomainError): Int? = (e as? DomainError.Network.Http)?.takeIf { it.fromServer }?.code

/** The toast that tells how unlocking the PC from the phone ended (the scan page's texts). */
internal fun PcAdUnlockScanOutcome.toUnlockToast(): String = when (this) {
    PcAdUnlockScanOutcome.Unlocked -> "已为电脑端解锁"
    PcAdUnlockScanOutcome.NotWatched -> "未看完广告，电脑端未解锁"
    PcAdUnlockScanOutcome.AdLoadFailed -> "广告加载失败，请稍后再试"
    is PcAdUnlockScanOutcome.AdRejected -> message.ifBlank { "广告加载失败，请稍后再试" }
    PcAdUnlockScanOutcome.TooFrequent -> "操作太频繁，请稍后再试"
    PcAdUnlockScanOutcome.DailyLimit -> "今日观看次数已达上限，请明天再来"
    PcAdUnlockScanOutcome.AccountMismatch -> "请使用当前登录的账号操作"
    PcAdUnlockScanOutcome.Expired -> "请求已过期"
    PcAdUnlockScanOutcome.Unrecognized -> "无法识别该请求"
    PcAdUnlockScanOutcome.UnlockFailed -> "电脑端解锁失败，请在电脑上重新发起"
    PcAdUnlockScanOutcome.NotAvailable -> "当前版本暂不支持该请求"
    PcAdUnlockScanOutcome.QueryNetworkFailed,
    is PcAdUnlockScanOutcome.ReportNetworkFailed,
    -> "网络连接失败，请稍后再试"
}
