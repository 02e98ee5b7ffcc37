/*
 * Holds a user's identity and display fields; only the avatar frame may be null.
 */
package com.yy.myuko.shared.domain.notification.model

data class Actor(
    val id: String,
    val name: String,
    val avatar: String,
    val isVip: Boolean,
    val avatarFrame: String?,
)
