/*
 * Immutable snapshot of the device management screen: the device list, limits, busy flags and
 * whether each dialog is open, including the primary-device email verification flow. Every change
 * yields a new copy. The derived texts and flags below are recomputed from the fields on each
 * read, so they always match the current copy. toString masks the verification code.
 */
package com.yy.myuko.shared.presentation.screen.device

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.device.model.LoginDevice
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState

/**
 * The defaults describe a screen that is still loading, with an empty list and limits of 5 devices
 * and 3 concurrent logins.
 */
@Stable
data class DeviceManageState(
    val isLoading: Boolean = true,
    val devices: List<LoginDevice> = emptyList(),
    val maxDevices: Int = 5,
    val maxConcurrent: Int = 3,
    val onlineCount: Int = 0,
    val isOperating: Boolean = false,
    /** 候选主设备 */
    val primaryCandidate: LoginDevice? = null,
    /** 是否展示更换主设备确认 Dialog */
    val showChangePrimaryConfirm: Boolean = false,
    /** 是否展示主设备验证 Dialog */
    val showPrimaryVerifyDialog: Boolean = false,
    /** 是否展示绑定邮箱 Dialog */
    val showBindEmailDialog: Boolean = false,
    val primaryEmail: String? = null,
    val primaryEmailMask: String = "",
    val primaryVerifyCode: String = "",
    val sendCodeUiState: SendCodeUiState = SendCodeUiState.Ready.Idle.INSTANCE,
    val isVerifyingPrimary: Boolean = false,
    /** 主设备验证失败的消息 */
    val primaryVerifyError: String? = null,
    /** 等待确认删除的设备 */
    val pendingDeleteDevice: LoginDevice? = null,
    /** 重命名对话框打开状态 */
    val pendingRename: PendingRename? = null,
    val pendingEmailGate: Boolean = false,
    /** 列表加载失败的错误消息 */
    val loadError: String? = null,
) {
    /**
     * The first device flagged as current, or null if the list is empty or no entry is flagged.
     */
    val currentDevice: LoginDevice?
        get() = devices.firstOrNull { it.isCurrent }

    /**
     * False when there is no current device, because null compared with true is false.
     */
    val isPrimaryView: Boolean get() = currentDevice?.isPrimary == true

    /**
     * For example, three devices give 当前登录设备（3）.
     */
    val deviceCountText: String get() = buildString {
        append("当前登录设备（")
        append(devices.size)
        append("）")
    }
    /**
     * This reads maxConcurrent, not maxDevices; with the defaults it gives 同时登录设备上限：3 台.
     */
    val maxConcurrentText: String get() = buildString {
        append("同时登录设备上限：")
        append(maxConcurrent)
        append(" 台")
    }

    /** 列表加载失败（含错误消息，且当前无数据可兜底展示） */
    val isLoadFailed: Boolean get() = loadError != null && devices.isEmpty()

    // 验证码不输出到字符串中
    override fun toString(): String =
        "DeviceManageState(isLoading=$isLoading, devices=$devices, maxDevices=$maxDevices, " +
            "maxConcurrent=$maxConcurrent, onlineCount=$onlineCount, isOperating=$isOperating, " +
            "primaryCandidate=$primaryCandidate, showChangePrimaryConfirm=$showChangePrimaryConfirm, " +
            "showPrimaryVerifyDialog=$showPrimaryVerifyDialog, showBindEmailDialog=$showBindEmailDialog, " +
            "primaryEmail=$primaryEmail, primaryEmailMask=$primaryEmailMask, primaryVerifyCode=***, " +
            "sendCodeUiState=$sendCodeUiState, isVerifyingPrimary=$isVerifyingPrimary, " +
            "pendingDeleteDevice=$pendingDeleteDevice, pendingRename=$pendingRename, " +
            "pendingEmailGate=$pendingEmailGate, loadError=$loadError)"
}
