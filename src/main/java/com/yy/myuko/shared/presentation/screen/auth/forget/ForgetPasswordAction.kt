/*
 * What the forgot-password screen asks of its view model: send a reset code to the typed email, or
 * submit the form.
 */
package com.yy.myuko.shared.presentation.screen.auth.forget

sealed interface ForgetPasswordAction {

    data object SendCaptcha : ForgetPasswordAction

    data object Submit : ForgetPasswordAction
}
