/*
 * Password rule set. The default allows 8 to 20 characters, requires a letter and a digit, and
 * requires no special character.
 */
package com.yy.myuko.shared.domain.auth.model

/** 密码规则；服务端不可用时使用 [default]。 */
data class PasswordPolicy(
    val minLength: Int,
    val maxLength: Int,
    val requireLetter: Boolean,
    val requireNumber: Boolean,
    val requireSpecial: Boolean,
) {
    companion object {
        val default = PasswordPolicy(
            minLength = 8,
            maxLength = 20,
            requireLetter = true,
            requireNumber = true,
            requireSpecial = false,
        )
    }
}
