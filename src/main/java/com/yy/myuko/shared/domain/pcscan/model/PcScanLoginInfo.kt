package com.yy.myuko.shared.domain.pcscan.model

/**
 * 登录差异卡片的 PC 端设备信息。
 *
 * 各字段可空，缺省为 null。
 */
data class PcScanLoginInfo(
    val pcDeviceName: String? = null,
    val platform: String? = null,
    val ipRegion: String? = null,
    val createdAt: String? = null,
)
