package com.yy.myuko.shared.domain.ad

/** 服务端下发的单个广告位展示配置（key = [code]）。 */
data class AdSlotConfig(
    val code: String,
    val placementId: String,
    val placementIdPortrait: String = "",
    val appSdkId: String = "",
    val adType: Int = 0,
    val shouldShow: Boolean,
    val s2sVerify: Boolean = true,
    val coolDownSeconds: Int = 0,
)
