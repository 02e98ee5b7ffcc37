/*
 * Toggle payload; the repository sends status 1 to subscribe and 2 to unsubscribe.
 */
package com.yy.myuko.shared.data.subscription.model

import kotlinx.serialization.Serializable

@Serializable
data class ToggleSubscriptionRequest(
    val videoId: Long,
    val status: Int
)
