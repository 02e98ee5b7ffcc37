package com.yy.myuko.shared.presentation.screen.device

import com.yy.myuko.shared.domain.device.model.LoginDevice

/** User intents of the device-management screen. */
sealed interface DeviceManageAction {
    data object Refresh : DeviceManageAction
    /** Asks to remove [device]; the screen confirms first. */
    data class DeleteDevice(val device: LoginDevice) : DeviceManageAction
    data class ConfirmDelete(val device: LoginDevice) : DeviceManageAction
    data class Rename(val deviceId: String, val newName: String) : DeviceManageAction
    /** Asks to make [device] the primary device. */
    data class RequestSetPrimary(val device: LoginDevice) : DeviceManageAction
    data object ConfirmChangePrimary : DeviceManageAction
    data object CancelChangePrimary : DeviceManageAction
    data object BindEmailSuccess : DeviceManageAction
    data object DismissBindEmail : DeviceManageAction
    data class PrimaryVerifyCodeChanged(val code: String) : DeviceManageAction
    data object SendPrimaryVerifyCode : DeviceManageAction
    data object SubmitPrimaryVerifyCode : DeviceManageAction
    data object DismissPrimaryVerifyDialog : DeviceManageAction
}

/** A rename that is being sent: the device and its new name, kept together. */
data class PendingRename(val deviceId: String, val newName: String)
