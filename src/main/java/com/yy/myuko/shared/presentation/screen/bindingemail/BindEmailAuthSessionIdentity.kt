/*
 * Pairs a possibly null user id with a session generation number.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

/**
 * Equality checks both fields, so differing generations never compare equal.
 */
internal data class BindEmailAuthSessionIdentity(
    val userId: String?,
    val sessionGeneration: Long,
)
