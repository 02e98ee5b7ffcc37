/*
 * Send-verification-code failures, each exposing a display message; other failures go to Generic.
 */
package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.GenericError

/** Error for sending an email verification code. */
sealed class SendVerifyCodeError(val message: String) {
    data object EmptyEmail : SendVerifyCodeError("请输入邮箱")
    /**
     * ResetPassword 场景下邮箱未注册（HTTP 425）。
     */
    data object EmailNotRegistered : SendVerifyCodeError("该邮箱未注册")
    /**
     * Catch-all that shows the wrapped GenericError's message.
     */
    data class Generic(val error: GenericError) : SendVerifyCodeError(error.message)
}
