/*
 * Serializable request body carrying the new, old and confirmation passwords.
 */
package com.yy.myuko.shared.data.reset.model

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRequest(
    val newPassword: String,
    val oldPassword: String,
    val passwordConfirm: String
)
