/*
 * Sealed set of reset-password failures, each carrying its user-facing text in message. Validation
 * cases are singleton objects. PasswordTooShort and PasswordTooLong build their text from the
 * limit they hold. The wrapper cases take their text from the wrapped failure or GenericError.
 */
package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.GenericError

sealed class ResetPasswordError(val message: String) {
    object EmptyEmail : ResetPasswordError("请输入邮箱")
    object EmptyVerifyCode : ResetPasswordError("请输入邮箱验证码")
    object EmptyOldPassword : ResetPasswordError("请输入原密码")
    object EmptyPassword : ResetPasswordError("请输入新密码")
    object EmptyConfirmPassword : ResetPasswordError("请输入确认密码")
    object PasswordMismatch : ResetPasswordError("两次输入的密码不一致")
    /**
     * The limit is put into the message at construction, so PasswordTooShort(6) and
     * PasswordTooShort(8) are unequal values with different texts.
     */
    data class PasswordTooShort(val min: Int) : ResetPasswordError("密码长度不能小于${min}位")
    object PasswordMissingLetter : ResetPasswordError("密码必须包含字母")
    object PasswordMissingNumber : ResetPasswordError("密码必须包含数字")
    object PasswordMissingSpecial : ResetPasswordError("密码必须包含特殊字符")
    object PasswordContainsSpace : ResetPasswordError("密码不能包含空格")
    data class PasswordTooLong(val max: Int) : ResetPasswordError("密码长度不能超过${max}位")
    object SameAsOldPassword : ResetPasswordError("新密码不能与旧密码相同")

    /** 加密密钥不可用；提示文案取自 [EncryptKeyFailure] 的 kind。 */
    data class EncryptKeyUnavailable(
        val failure: EncryptKeyFailure,
    ) : ResetPasswordError(failure.kind.userMessage)

    /**
     * Fallback whose message is whatever the wrapped GenericError carries.
     */
    data class Generic(val error: GenericError) : ResetPasswordError(error.message)
}
