/*
 * Used by both the forget-password and change-password use cases to pick the single rule a
 * password breaks.
 */
package com.yy.myuko.shared.domain.auth.util

import com.yy.myuko.shared.domain.auth.error.PasswordValidationError
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy

/**
 * 按 [policy] 检查一个密码，返回第一条不满足的规则；全部满足时为 null。
 * 检查顺序与注册校验一致：空格、长度下限、长度上限、字母、数字、特殊字符。
 */
fun PasswordPolicy.firstViolation(password: String): PasswordValidationError? = when {
    password.any { it.isWhitespace() } -> PasswordValidationError.ContainsSpace.INSTANCE
    password.length < minLength -> PasswordValidationError.TooShort(minLength)
    password.length > maxLength -> PasswordValidationError.TooLong(maxLength)
    requireLetter && password.none { it.isLetter() } -> PasswordValidationError.MissingLetter.INSTANCE
    requireNumber && password.none { it.isDigit() } -> PasswordValidationError.MissingNumber.INSTANCE
    // A special character is any character that is neither a letter nor a digit. With
    // requireSpecial true, abc12345 fails here while abc1234! passes.
    requireSpecial && password.all { it.isLetterOrDigit() } -> PasswordValidationError.MissingSpecial.INSTANCE
    else -> null
}
