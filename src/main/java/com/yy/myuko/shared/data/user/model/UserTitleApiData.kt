/*
 * Serializable title data; each field defaults to an empty string when absent.
 */
package com.yy.myuko.shared.data.user.model

import kotlinx.serialization.Serializable

@Serializable
data class UserTitleApiData(
    val text: String = "",
    val styleId: String = "",
    val source: String = "",
)
