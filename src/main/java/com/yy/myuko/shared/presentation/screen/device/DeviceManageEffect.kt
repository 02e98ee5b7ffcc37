/*
 * One-off events for the device screen: show a message, or ask to confirm deleting a given device.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.yy.myuko.shared.domain.device.model.LoginDevice

sealed interface DeviceManageEffect {
    data class ShowMessage(val message: String) : DeviceManageEffect
    /** 触发删除设备的二次确认 Dialog */
    data class ShowDeleteConfirmDialog(val device: LoginDevice) : DeviceManageEffect
}
