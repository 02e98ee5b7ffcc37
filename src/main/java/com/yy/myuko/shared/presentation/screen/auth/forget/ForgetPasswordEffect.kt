/*
 * One-off outcomes of the forgot-password flow: a message to display, or success.
 */
package com.yy.myuko.shared.presentation.screen.auth.forget

sealed interface ForgetPasswordEffect {

    data class ShowMessage(val message: String) : ForgetPasswordEffect

    data object Succeeded : ForgetPasswordEffect
}
