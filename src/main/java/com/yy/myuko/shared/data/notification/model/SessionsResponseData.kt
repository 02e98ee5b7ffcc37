/*
 * Wraps a session list; sessions is null when the key is absent.
 */
package com.yy.myuko.shared.data.notification.model

import kotlinx.serialization.Serializable

@Serializable
data class SessionsResponseData(
    val sessions: List<SessionOverviewApi>? = null,
)
