/*
 * Closed set of device-management errors, each exposing a user-facing message; NetworkFailed
 * prefixes its reason, the two kick refusals are fixed texts, and Generic takes any message.
 */
package com.yy.myuko.shared.domain.device.error

/** 设备管理错误。 */
sealed interface DeviceError {
    val message: String

    /** 网络请求失败。 */
    data class NetworkFailed(val reason: String) : DeviceError {
        override val message: String = "请求失败：$reason"
    }

    /** 无法踢出当前设备。 */
    data object CannotKickSelf : DeviceError {
        override val message: String = "不能操作当前设备"
    }

    /** 主设备不可移除。 */
    data object CannotKickPrimary : DeviceError {
        override val message: String = "主设备不可移除，请先转移主设备"
    }

    /**
     * Generic is the only case whose message comes straight from the caller instead of a built-in
     * text.
     */
    data class Generic(override val message: String) : DeviceError
}
