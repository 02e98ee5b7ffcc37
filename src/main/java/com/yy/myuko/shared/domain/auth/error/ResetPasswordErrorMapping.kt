package com.yy.myuko.shared.domain.auth.error

/** 将 [PasswordValidationError] 映射为改密 / 重设密码语义的 [ResetPasswordError]。 */
fun PasswordValidationError.toResetPasswordError(): ResetPasswordError =
    when (this) {
        is PasswordValidationError.TooShort -> ResetPasswordError.PasswordTooShort(minLength)
        is PasswordValidationError.TooLong -> ResetPasswordError.PasswordTooLong(maxLength)
        is PasswordValidationError.MissingLetter -> ResetPasswordError.PasswordMissingLetter
        is PasswordValidationError.MissingNumber -> ResetPasswordError.PasswordMissingNumber
        is PasswordValidationError.MissingSpecial -> ResetPasswordError.PasswordMissingSpecial
        is PasswordValidationError.ContainsSpace -> ResetPasswordError.PasswordContainsSpace
    }
