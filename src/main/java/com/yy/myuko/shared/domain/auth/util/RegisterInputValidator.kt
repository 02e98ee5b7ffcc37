/*
 * Validates registration input locally against a supplied policy and returns the first failure as
 * a RegisterError. It repeats the password checks of firstViolation in the same order but builds
 * RegisterError values directly, so the two rule sets are separate code that must agree.
 */
package com.yy.myuko.shared.domain.auth.util

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.domain.auth.error.RegisterError
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput

/** 注册输入的本地校验：必填项、密码规则与两次密码一致。 */
interface RegisterInputValidator {
    fun validate(input: RegisterInput, policy: PasswordPolicy): Either<RegisterError, Unit>
}

class DefaultRegisterInputValidator : RegisterInputValidator {
    override fun validate(input: RegisterInput, policy: PasswordPolicy): Either<RegisterError, Unit> {
        val password = input.password
        return when {
            input.email.isBlank() -> RegisterError.EmptyEmail.left()
            // A blank verify code is reported as EmptyCaptcha.
            input.verifyCode.isBlank() -> RegisterError.EmptyCaptcha.left()
            password.isEmpty() -> RegisterError.EmptyPassword.left()
            input.passwordConfirm.isEmpty() -> RegisterError.EmptyConfirmPassword.left()
            // Password rules come before the confirmation check. With the default policy, password
            // abc and confirmation abd report PasswordTooShort(8), not PasswordMismatch.
            password.any { it.isWhitespace() } -> RegisterError.PasswordContainsSpace.left()
            password.length < policy.minLength -> RegisterError.PasswordTooShort(policy.minLength).left()
            password.length > policy.maxLength -> RegisterError.PasswordTooLong(policy.maxLength).left()
            policy.requireLetter && password.none { it.isLetter() } -> RegisterError.PasswordMissingLetter.left()
            policy.requireNumber && password.none { it.isDigit() } -> RegisterError.PasswordMissingNumber.left()
            policy.requireSpecial && password.all { it.isLetterOrDigit() } -> RegisterError.PasswordMissingSpecial.left()
            // A mismatch is reported only once the password itself passes every rule.
            password != input.passwordConfirm -> RegisterError.PasswordMismatch.left()
            else -> Unit.right()
        }
    }
}
