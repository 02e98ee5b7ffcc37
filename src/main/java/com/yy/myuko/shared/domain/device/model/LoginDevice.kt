package com.yy.myuko.shared.domain.device.model

/**
 * 已登录终端设备。
 */
data class LoginDevice(
    val id: String,
    val deviceId: String,
    val deviceName: String,
    val deviceModel: String,
    val os: String,
    val osVersion: String,
    val isPrimary: Boolean,
    val isCurrent: Boolean,
    val isOnline: Boolean,
    val lastLogin: Long,
) {
    /**
     * 是否可执行“移除设备”：当前设备与主设备均不可移除。
     */
    val canDelete get() = !isCurrent && !isPrimary
}
