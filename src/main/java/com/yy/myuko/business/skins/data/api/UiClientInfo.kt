package com.yy.myuko.business.skins.data.api

/**
 * UI 客户端信息
 */
data class UiClientInfo(
    val clientVer: Long = 0L,
    val patchVersion: String = "",
    val components: List<String> = emptyList(),
    val baseCapability: Int = 0,
) {
    /**
     * 获取客户端版本指纹
     */
    val fingerprint: String get() = "$clientVer|$patchVersion"
}
