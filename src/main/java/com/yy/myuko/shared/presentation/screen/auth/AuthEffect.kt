/*
 * One-off effects for the auth screen: go to the main screen, or show a message with a success
 * flag.
 */
package com.yy.myuko.shared.presentation.screen.auth

sealed interface AuthEffect {
    data object NavigateToMain : AuthEffect
    data class ShowMessage(val message: String, val succeed: Boolean) : AuthEffect
}
