/*
 * Drives the confirm step of a scanned login. A confirm or cancel click becomes one submission
 * that calls the injected confirmLogin or rejectLogin with the held scanCode. The outcome then
 * becomes either dialog state or one-shot effects. State holds the action in flight and the open
 * dialog. A network-failure dialog keeps the action that failed, so retry replays exactly that
 * submission.
 */
package com.yy.myuko.shared.presentation.screen.scan

import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.yy.myuko.core.ui.foundation.viewmodel.AbsMvvmViewModel
import com.yy.myuko.shared.domain.pcscan.error.PcScanError
import kotlinx.coroutines.launch

/**
 * PC 扫码登录确认阶段状态机。
 *
 * 确认登录：
 * - Right → ShowToast("登录成功") → ExitToMe
 * - Left → Network → 网络失败弹窗；Expired → 过期弹窗；Rejected → ShowToast("登录失败，请重新扫码") → 返回扫码；NotAvailable → ShowToast("当前版本暂不支持该二维码") → 返回扫码
 *
 * 取消登录：Right → ExitToMe；Network → 网络失败弹窗；其它失败 → ExitToMe。
 *
 * 忙态守卫：`submitting != null` 时忽略新动作与返回，避免重复提交。
 */
class ScanLoginConfirmViewModel(
    private val scanCode: String,
    private val confirmLogin: suspend (String) -> Either<PcScanError, Unit>,
    private val rejectLogin: suspend (String) -> Either<PcScanError, Unit>,
) : AbsMvvmViewModel<ScanLoginConfirmUiState, ScanLoginConfirmEffect>() {
    override val initialState: ScanLoginConfirmUiState = ScanLoginConfirmUiState()

    /** 用户点击「确认登录」。 */
    fun onConfirmClick() = submit(ScanLoginSubmit.Confirm)

    /** 用户点击「取消登录」。 */
    fun onCancelClick() = submit(ScanLoginSubmit.Reject)

    /** 系统返回。 */
    fun onBack() {
        if (state.value.submitting != null) return
        poseEffect(ScanLoginConfirmEffect.BackToScan)
    }

    /** 网络失败弹窗"重试"。 */
    fun onDialogRetry() {
        // Only a NetworkFailure dialog carries an action to replay; with the Expired dialog or no
        // dialog, the cast yields null and the call does nothing.
        val failure = state.value.dialog as? ScanLoginConfirmDialog.NetworkFailure ?: return
        submit(failure.retry)
    }

    /** 弹窗"关闭"：关闭弹窗并返回扫码。 */
    fun onDialogDismiss() {
        // With no dialog showing, a stray dismiss would otherwise emit an extra BackToScan.
        if (state.value.dialog == null) return
        updateState { it.copy(dialog = null) }
        poseEffect(ScanLoginConfirmEffect.BackToScan)
    }

    private fun submit(action: ScanLoginSubmit) {
        // 避免重复点击重复提交。
        if (state.value.submitting != null) return
        // Setting submitting before launching closes the guard at once, and clearing dialog hides
        // a retry dialog while the new request runs.
        updateState { it.copy(submitting = action, dialog = null) }
        viewModelScope.launch {
            val result = try {
                when (action) {
                    ScanLoginSubmit.Confirm -> confirmLogin(scanCode)
                    ScanLoginSubmit.Reject -> rejectLogin(scanCode)
                }
            } finally {
                // finally clears submitting even if the call throws or is cancelled, so the screen
                // cannot stay busy; on an exception the mapping below is skipped.
                updateState { it.copy(submitting = null) }
            }
            // Mapping runs after submitting is cleared, so a new dialog lands on an idle state;
            // e.g. a Network failure on confirm leaves dialog = NetworkFailure(Confirm) with
            // submitting null, ready for onDialogRetry.
            when (action) {
                ScanLoginSubmit.Confirm -> onConfirmResult(result)
                ScanLoginSubmit.Reject -> onRejectResult(result)
            }
        }
    }

    /** 确认结果映射到状态/效果。 */
    internal fun onConfirmResult(result: Either<PcScanError, Unit>) {
        result.fold(
            ifLeft = { error ->
                when (error) {
                    // Storing Confirm makes a retry repeat the confirm call, not a cancel.
                    PcScanError.Network ->
                        updateState { it.copy(dialog = ScanLoginConfirmDialog.NetworkFailure(ScanLoginSubmit.Confirm)) }
                    PcScanError.Expired ->
                        updateState { it.copy(dialog = ScanLoginConfirmDialog.Expired) }
                    PcScanError.Rejected -> {
                        // The toast is posted before BackToScan, so it is queued ahead of the
                        // navigation effect.
                        poseEffect(ScanLoginConfirmEffect.ShowToast("登录失败，请重新扫码"))
                        poseEffect(ScanLoginConfirmEffect.BackToScan)
                    }
                    PcScanError.NotAvailable -> {
                        poseEffect(ScanLoginConfirmEffect.ShowToast("当前版本暂不支持该二维码"))
                        poseEffect(ScanLoginConfirmEffect.BackToScan)
                    }
                }
            },
            ifRight = {
                poseEffect(ScanLoginConfirmEffect.ShowToast("登录成功", true))
                poseEffect(ScanLoginConfirmEffect.ExitToMe)
            },
        )
    }

    /** 取消登录结果映射（网络失败 → 弹窗；其余 → 退出）。 */
    internal fun onRejectResult(result: Either<PcScanError, Unit>) {
        result.fold(
            ifLeft = { error ->
                when (error) {
                    // Only a network failure keeps the user here, with a retry that resubmits
                    // Reject; every other error exits the same way as success.
                    PcScanError.Network ->
                        updateState { it.copy(dialog = ScanLoginConfirmDialog.NetworkFailure(ScanLoginSubmit.Reject)) }
                    PcScanError.Expired,
                    PcScanError.Rejected,
                    PcScanError.NotAvailable ->
                        poseEffect(ScanLoginConfirmEffect.ExitToMe)
                }
            },
            ifRight = {
                poseEffect(ScanLoginConfirmEffect.ExitToMe)
            },
        )
    }
}
