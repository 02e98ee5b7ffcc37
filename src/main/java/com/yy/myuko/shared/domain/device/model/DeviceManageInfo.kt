package com.yy.myuko.shared.domain.device.model

/**
 * 设备管理列表。
 */
data class DeviceManageInfo(
    /** 已登录设备列表。 */
    val devices: List<LoginDevice>,
    /** 在线设备数。 */
    val onlineCount: Int,
    /** 设备上限。 */
    val maxDevices: Int,
    /** 最大并发数。 */
    val maxConcurrent: Int,
)
