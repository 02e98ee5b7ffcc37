/*
 * Holds the serializable parameters for a splash ad request, sharing the base request contract
 * through placementId.
 */
package com.yy.myuko.feature.honeyad.sdk.model

import kotlinx.serialization.Serializable

/**
 * Only placementId is required; the other fields fall back to their defaults when omitted.
 */
@Serializable
data class HoneySplashAdRequest(
    override val placementId: String,
    //用户ID
    val userId: String? = null,
    //可选的附加参数
    val options: Map<String, String> = emptyMap(),
    //App默认标题
    val appTitle: String? = null,
    //App默认描述
    val appDesc: String? = null,
    //是否屏蔽开屏广告到时倒计自动跳转
    val disableAutoHideAd: Boolean = false,
) : HoneyBaseAdRequest
