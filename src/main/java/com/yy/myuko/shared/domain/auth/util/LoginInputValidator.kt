/*
 * Validates login input before sending: a blank email gives EmptyAccount, and then an empty
 * password gives EmptyPassword.
 */
package com.yy.myuko.shared.domain.auth.util

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.domain.auth.error.LoginError
import com.yy.myuko.shared.domain.auth.model.LoginInput

/** 登录输入的本地校验，在请求前拦下空账号与空密码。 */
interface LoginInputValidator {
    fun validate(input: LoginInput): Either<LoginError, Unit>
}

class DefaultLoginInputValidator : LoginInputValidator {
    override fun validate(input: LoginInput): Either<LoginError, Unit> =
        when {
            input.email.isBlank() -> LoginError.EmptyAccount.left()
            // Only emptiness is checked, so a password made of spaces passes. The email check
            // always runs first.
            input.password.isEmpty() -> LoginError.EmptyPassword.left()
            else -> Unit.right()
        }
}
