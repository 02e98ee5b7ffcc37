/*
 * Maps a DomainError to a SendVerifyCodeError, special-casing one HTTP status for the
 * reset-password flow and wrapping everything else.
 */
@file:JvmName("SendVerifyCodeErrorKt")

package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.auth.model.CodeType

/**
 * 邮箱验证码错误映射。
 *
 * - ResetPassword 场景：425 → [SendVerifyCodeError.EmailNotRegistered]
 * - 其他：一律走 [SendVerifyCodeError.Generic] 通用文案
 */
fun DomainError.toSendVerifyCodeError(codeType: CodeType): SendVerifyCodeError {
    // All three conditions must hold. A 425 under another CodeType, or a non-HTTP error, falls
    // through to Generic.
    if (codeType == CodeType.ResetPassword &&
        this is DomainError.Network.Http &&
        this.code == 425
    ) {
        return SendVerifyCodeError.EmailNotRegistered
    }
    return SendVerifyCodeError.Generic(this.toGenericError())
}
