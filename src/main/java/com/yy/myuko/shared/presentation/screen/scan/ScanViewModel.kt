/*
 * Takes raw QR strings from a camera scanner, drops repeats of the same string inside a cooldown,
 * parses them, and sends login codes to a lookup and ad-unlock codes to the handler. Results
 * become UI state (dialogs, busy and adUnlock flags) or one-shot effects such as toasts,
 * navigation and finish. The permission state moves from Checking to Rationale, Denied or Granted
 * through onPermissionNeeded, onRationaleAccepted, onPermissionResult and onResume. The fields
 * job, pending, pendingRewardNonce, lastRaw and lastSettledAt are shared by every path, and only
 * one background job runs at a time.
 */
package com.yy.myuko.shared.presentation.screen.scan

import androidx.lifecycle.viewModelScope

import arrow.core.Either

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.shared.domain.pcscan.PcAdUnlockScanHandler
import com.yy.myuko.shared.domain.pcscan.PcAdUnlockScanOutcome
import com.yy.myuko.shared.domain.pcscan.error.PcScanError
import com.yy.myuko.shared.domain.pcscan.model.PcScanCode
import com.yy.myuko.shared.domain.pcscan.model.PcScanCodeParser
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo
import com.yy.myuko.shared.domain.pcscan.model.PcScanScene

import kotlin.time.Clock
import kotlin.time.ExperimentalTime

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 扫码页 ViewModel：处理登录码与广告解锁码。
 *
 * 权限状态、弹窗由 [ScanUiState] 描述；Toast、导航等一次性副作用由 [ScanEffect] 驱动。
 */
@OptIn(ExperimentalTime::class)
class ScanViewModel(
    /** 是否已登录。 */
    private val isLoggedIn: () -> Boolean,
    /** 登录码查询。 */
    private val queryLoginCode: suspend (qr: String) -> Either<PcScanError, PcScanLoginInfo>,
    /** 广告解锁扫码处理器（查询、上报与失败重试上报）。 */
    private val adUnlockHandler: PcAdUnlockScanHandler,
    private val nowMillis: () -> Long = { Clock.System.now().toEpochMilliseconds() },
    /**
     * 调试用原始扫码负载。为 null 时 [startWithDebugPayload] 返回 false 且不动状态。
     */
    private val debugPayload: String? = null,
    private val cameraAskedBefore: () -> Boolean = { false },
    private val markCameraAsked: () -> Unit = {},
) : AbsMvvmViewModel<ScanUiState, ScanEffect>() {

    // The running job. proceed and retryReport do nothing while it is active, so a scan that
    // arrives during a job is dropped without any toast.
    private var job: Job? = null
    // Together with lastSettledAt, this drives the repeat-scan cooldown. lastSettledAt is set when
    // a scan is accepted and again by settle, so the cooldown counts from the last time work
    // finished.
    private var lastRaw: String? = null
    private var lastSettledAt: Long = 0L

    /** 当前待处理的码（等待登录、处理中或网络失败待重试时保留）。 */
    private var pending: PcScanCode? = null
    // Set only when an ad-unlock report fails on the network. onDialogRetry then re-sends the
    // report with this value instead of running the whole flow again.
    private var pendingRewardNonce: String? = null

    override val initialState: ScanUiState = ScanUiState()

    /**
     * 回到前台：按相机权限是否已授予同步权限状态；若在等待登录，已登录则继续处理待处理码，否则丢弃。
     */
    fun onResume(granted: Boolean) {
        // While the camera is off, the permission state is left alone. Otherwise Granted is
        // written only when it changes, and a denial only replaces Granted, so Checking and
        // Rationale survive a resume without permission.
        if (!state.value.cameraOff) {
            if (granted) {
                if (state.value.permission != ScanPermissionState.Granted) {
                    updateState { copy(permission = ScanPermissionState.Granted) }
                }
            } else if (state.value.permission == ScanPermissionState.Granted) {
                updateState { copy(permission = ScanPermissionState.Denied) }
            }
        }
        // Restarts the cooldown, so the same code seen right after returning is ignored for 3000
        // ms.
        settle()
        // awaitingLogin is set only by onScanResult for a logged-out user. On resume the kept code
        // is either processed or dropped, never kept for a second resume.
        if (!state.value.awaitingLogin) return
        updateState { copy(awaitingLogin = false) }
        val p = pending
        if (p != null && isLoggedIn()) {
            proceed(p)
        } else {
            pending = null
        }
    }

    /** 系统权限结果。 */
    fun onPermissionResult(granted: Boolean) {
        // While the camera is off, permission results are ignored.
        if (state.value.cameraOff) return
        updateState { copy(permission = if (granted) ScanPermissionState.Granted else ScanPermissionState.Denied) }
    }

    /**
     * rationale 确认：仅在 Rationale 状态下记录已请求过相机权限，并回到 Checking 触发系统弹窗。
     */
    fun onRationaleAccepted() {
        if (state.value.permission != ScanPermissionState.Rationale) return
        // Records the request before moving to Checking, so a later onPermissionNeeded can treat a
        // do-not-ask-again answer as a permanent denial.
        markCameraAsked()
        updateState { copy(permission = ScanPermissionState.Checking) }
    }

    fun onRationaleDeclined() {
        // Declining the rationale closes the screen, but only while the rationale is showing.
        if (state.value.permission != ScanPermissionState.Rationale) return
        poseEffect(ScanEffect.Finish)
    }

    /** 需要申请权限：请求过且不再询问 → Denied，否则 → Rationale。 */
    fun onPermissionNeeded(isDoNotAskAgain: () -> Boolean) {
        // Acts only in Checking, so repeated callbacks cannot overwrite Rationale or Denied.
        if (state.value.cameraOff || state.value.permission != ScanPermissionState.Checking) return
        // If the user was never asked, isDoNotAskAgain is not called (short-circuit) and the
        // result is always Rationale.
        val permanentlyDenied = cameraAskedBefore() && isDoNotAskAgain()
        updateState {
            copy(permission = if (permanentlyDenied) ScanPermissionState.Denied else ScanPermissionState.Rationale)
        }
    }

    /** 相机不可用 → 标记状态。 */
    fun onCameraUnavailable() {
        if (state.value.cameraOff || state.value.cameraUnavailable) return
        updateState { copy(cameraUnavailable = true) }
    }

    /**
     * 关闭弹窗：清理 pending/pendingRewardNonce，弹窗消失并结算冷却。
     */
    fun onDialogDismiss() {
        // With no dialog showing there is nothing to clear, and the cooldown is not restarted.
        if (state.value.dialog == null) return
        pending = null
        pendingRewardNonce = null
        updateState { copy(dialog = null) }
        settle()
    }

    /** 网络失败弹窗「重试」：有奖励凭证的广告解锁码重试上报，否则重新处理同一码。 */
    fun onDialogRetry() {
        // Retry applies only to the network-failure dialog. If the kept code is gone, the dialog
        // is dismissed instead.
        if (state.value.dialog != ScanDialog.NetworkFailure) return
        val p = pending
        val nonce = pendingRewardNonce
        if (p == null) {
            onDialogDismiss()
            return
        }
        // A nonce is present only after a failed report, so a failed query re-runs proceed.
        if (nonce != null && p.scene == PcScanScene.AdUnlock) {
            retryReport(p, nonce)
        } else {
            proceed(p)
        }
    }

    /**
     * 处理扫码结果：冷却期内的同一码忽略；无法识别或不支持的码提示；未登录时记下待处理码并跳转登录。
     */
    fun onScanResult(raw: String) {
        // Scans are ignored unless scanning is on.
        if (!state.value.scanning) return
        val now = nowMillis()
        // Elapsed time must be between 0 and 2999 ms. For example, with a settle at 2500, the same
        // string at 5000 (elapsed 2500) is ignored, but at 5600 it is accepted. A negative elapsed
        // time, from the clock moving back, never blocks.
        if (raw == lastRaw && now - lastSettledAt in 0L until SAME_QR_COOLDOWN_MS) return
        // Recorded before parsing, so unreadable or unsupported codes are debounced too.
        lastRaw = raw
        lastSettledAt = now
        val parsed = PcScanCodeParser.parse(raw)
        if (parsed == null) {
            poseEffect(ScanEffect.ShowToast("无法识别该二维码"))
            return
        }
        // Coin-exchange codes are rejected before the login check, so they never become pending.
        if (parsed.scene == PcScanScene.CoinExchange) {
            poseEffect(ScanEffect.ShowToast("当前版本暂不支持该二维码"))
            return
        }
        if (!isLoggedIn()) {
            // Kept for onResume after the login screen returns.
            pending = parsed
            updateState { copy(awaitingLogin = true) }
            poseEffect(ScanEffect.ShowToast("请先登录"))
            poseEffect(ScanEffect.NavigateToLogin)
            return
        }
        proceed(parsed)
    }

    private fun proceed(pending: PcScanCode) {
        if (job?.isActive == true) return
        // Kept until an outcome clears it, so a network-failure retry can re-run the same code.
        this.pending = pending
        // A fresh run never reuses a reward nonce from an earlier attempt.
        pendingRewardNonce = null
        updateState { copy(busy = true, adUnlock = pending.scene == PcScanScene.AdUnlock, dialog = null) }
        job = viewModelScope.launch {
            try {
                when (pending.scene) {
                    PcScanScene.Login -> handleLoginCode(pending)
                    PcScanScene.AdUnlock -> handleAdUnlockCode(pending)
                    PcScanScene.CoinExchange -> {
                        this@ScanViewModel.pending = null
                        poseEffect(ScanEffect.ShowToast("当前版本暂不支持该二维码"))
                    }
                }
            } finally {
                // The finally block also runs on cancellation, so busy is always cleared and the
                // cooldown restarts.
                updateState { copy(busy = false, adUnlock = false) }
                settle()
            }
        }
    }

    private fun retryReport(pending: PcScanCode, pendingRewardNonce: String) {
        if (job?.isActive == true) return
        // pending and the nonce are left as they are here, and showAdUnlockOutcome decides whether
        // to keep them.
        updateState { copy(busy = true, adUnlock = true, dialog = null) }
        job = viewModelScope.launch {
            try {
                val outcome = adUnlockHandler.retryReport(pending.scanCode, pendingRewardNonce)
                showAdUnlockOutcome(outcome)
            } finally {
                updateState { copy(busy = false, adUnlock = false) }
                settle()
            }
        }
    }

    private suspend fun handleAdUnlockCode(code: PcScanCode) {
        showAdUnlockOutcome(adUnlockHandler.handle(code.scanCode))
    }

    private suspend fun handleLoginCode(pending: PcScanCode) {
        queryLoginCode(pending.scanCode).fold(
            ifLeft = { err ->
                when (err) {
                    // Every error except Network clears the pending code. Only a network failure
                    // stays retryable.
                    PcScanError.Expired -> {
                        this.pending = null
                        updateState { copy(dialog = ScanDialog.Expired) }
                    }

                    PcScanError.Rejected -> {
                        this.pending = null
                        poseEffect(ScanEffect.ShowToast("无法识别该二维码"))
                    }

                    PcScanError.NotAvailable -> {
                        this.pending = null
                        poseEffect(ScanEffect.ShowToast("当前版本暂不支持该二维码"))
                    }

                    PcScanError.Network -> {
                        updateState { copy(dialog = ScanDialog.NetworkFailure) }
                    }
                }
            },
            ifRight = { info ->
                this.pending = null
                poseEffect(ScanEffect.NavigateToLoginConfirm(pending.scanCode, info))
            },
        )
    }

    private fun showAdUnlockOutcome(outcome: PcAdUnlockScanOutcome) {
        // The two network failures keep the code so it can be retried. Every other outcome clears
        // both the code and the nonce.
        if (outcome !is PcAdUnlockScanOutcome.QueryNetworkFailed &&
            outcome !is PcAdUnlockScanOutcome.ReportNetworkFailed
        ) {
            pending = null
            pendingRewardNonce = null
        }
        when (outcome) {
            PcAdUnlockScanOutcome.Unlocked -> {
                poseEffect(ScanEffect.ShowToast("已为电脑端解锁"))
                // Only a successful unlock closes the screen, and the toast is posted first.
                poseEffect(ScanEffect.Finish)
            }

            PcAdUnlockScanOutcome.NotWatched -> toast("未看完广告，电脑端未解锁")
            PcAdUnlockScanOutcome.AdLoadFailed -> toast("广告加载失败，请稍后再试")
            is PcAdUnlockScanOutcome.AdRejected -> toast(outcome.message.ifBlank { "广告加载失败，请稍后再试" })
            PcAdUnlockScanOutcome.TooFrequent -> toast("操作太频繁，请稍后再试")
            PcAdUnlockScanOutcome.DailyLimit -> toast("今日观看次数已达上限，请明天再来")
            PcAdUnlockScanOutcome.AccountMismatch -> updateState { copy(dialog = ScanDialog.AccountMismatch) }
            PcAdUnlockScanOutcome.Expired -> updateState { copy(dialog = ScanDialog.Expired) }
            PcAdUnlockScanOutcome.Unrecognized -> toast("无法识别该二维码")
            PcAdUnlockScanOutcome.UnlockFailed -> toast("电脑端解锁失败，请重新扫码")
            PcAdUnlockScanOutcome.QueryNetworkFailed -> {
                // The query never reached the reward step, so retry runs handle again from the
                // start.
                pendingRewardNonce = null
                updateState { copy(dialog = ScanDialog.NetworkFailure) }
            }

            is PcAdUnlockScanOutcome.ReportNetworkFailed -> {
                // Stores the reward nonce so retry re-sends only the report.
                pendingRewardNonce = outcome.rewardNonce
                updateState { copy(dialog = ScanDialog.NetworkFailure) }
            }

            PcAdUnlockScanOutcome.NotAvailable -> toast("当前版本暂不支持该二维码")
        }
    }

    private fun toast(message: String) {
        poseEffect(ScanEffect.ShowToast(message))
    }

    /** 记录结算时间，作为同一码重复扫描的冷却起点。 */
    private fun settle() {
        // Called after each job, on dialog dismiss and on resume.
        lastSettledAt = nowMillis()
    }

    /**
     * 处理调试注入的原始负载。注入为 null → 不动任何状态并返回 false；相机已关闭时不再派发，返回 true；
     * 否则直接进入扫描态并派发一次扫码结果。
     */
    fun startWithDebugPayload(): Boolean {
        val payload = debugPayload ?: return false
        // Returns true without scanning when the camera is off, so the caller still treats the
        // payload as handled.
        if (state.value.cameraOff) return true
        // Forces Granted and scanning so that onScanResult gets past its scanning guard.
        updateState { copy(permission = ScanPermissionState.Granted, scanning = true) }
        onScanResult(payload)
        return true
    }

    // The cooldown is compared against the time since the last settle, not since the first scan.
    companion object {
        /** 同一码重复扫描的冷却时长（毫秒）。 */
        private const val SAME_QR_COOLDOWN_MS = 3000L
    }
}
