/*
 * Value copy of account session state; defaults are a blank id, zero generations and logged out.
 */
package com.yy.myuko.shared.presentation.report

data class AccountSessionSnapshot(
    val accountId: String = "",
    val generation: Long = 0L,
    val isLoggedIn: Boolean = false,
    val authenticationGeneration: Long = 0L,
)
