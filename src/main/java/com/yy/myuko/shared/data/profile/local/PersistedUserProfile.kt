/*
 * Serializable profile record in which ownerUserId may be missing and then decodes as null.
 */
package com.yy.myuko.shared.data.profile.local

import kotlinx.serialization.Serializable

@Serializable
data class PersistedUserProfile(
    val id: String,
    val name: String,
    val avatar: String,
    val ownerUserId: String? = null
)
