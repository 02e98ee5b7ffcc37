package com.yy.myuko.shared.data.phoneconfirm.api

import kotlinx.serialization.Serializable

/**
 * The answer to one request; property names are the JSON keys sent. [choiceIndex] is the index in
 * the request's choices of the number the user picked (login requests only).
 */
@Serializable
data class PhoneConfirmAnswer(
    val requestId: String,
    val approved: Boolean,
    val choiceIndex: Int? = null,
)

/** One waiting request as the server sends it; [expiresIn] is the milliseconds it has left. */
@Serializable
data class PhoneConfirmPendingItem(
    val requestId: String = "",
    val type: String? = null,
    val choices: List<Int> = emptyList(),
    val pcDeviceName: String? = null,
    val platform: String? = null,
    val ipRegion: String? = null,
    val createdAt: Long? = null,
    val expiresIn: Long? = null,
)

@Serializable
data class PhoneConfirmPendingResponse(
    val items: List<PhoneConfirmPendingItem> = emptyList(),
)
