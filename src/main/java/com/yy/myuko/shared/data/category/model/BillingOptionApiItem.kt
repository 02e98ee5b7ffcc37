package com.yy.myuko.shared.data.category.model

import kotlinx.serialization.Serializable

/**
 * 计费选项。
 */
@Serializable
data class BillingOptionApiItem(
    val key: String,
    val label: String,
    val order: Int,
)
