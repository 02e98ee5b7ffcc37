package com.yy.myuko.shared.data.resolve.model

import kotlinx.serialization.Serializable

/**
 * resolve qualities 返回的一个清晰度。
 */
@Serializable
data class QualityApiItem(
    val quality: String,
    val label: String = quality,
    val isVipOnly: Boolean = false,
    val requiredLevelId: String? = null,
)
