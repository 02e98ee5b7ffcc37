package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 注册流程专用错误。
 */
sealed class RegisterError(val message: String) {

    /** 邮箱为空 */
    object EmptyEmail : RegisterError("请输入邮箱")

    /** 验证码为空 */
    object EmptyCaptcha : RegisterError("请输入邮箱验证码")

    /** 密码为空 */
    object EmptyPassword : RegisterError("请输入密码")

    /** 确认密码为空 */
    object EmptyConfirmPassword : RegisterError("请输入确认密码")

    /** 密码长度不足 */
    data class PasswordTooShort(val min: Int) : RegisterError("密码长度不能小于${min}位")

    /** 密码长度超限 */
    data class PasswordTooLong(val max: Int) : RegisterError("密码长度不能超过${max}位")

    /** 密码缺少字母 */
    object PasswordMissingLetter : RegisterError("密码必须包含字母")

    /** 密码缺少特殊字符 */
    object PasswordMissingSpecial : RegisterError("密码必须包含特殊字符")

    /** 密码缺少数字 */
    object PasswordMissingNumber : RegisterError("密码必须包含数字")

    /** 密码包含空格 */
    object PasswordContainsSpace : RegisterError("密码不能包含空格")

    /** 两次输入的密码不一致 */
    object PasswordMismatch : RegisterError("密码不一致")

    /** 验证码无效 (HTTP 400) */
    class InvalidCaptcha(message: String) : RegisterError(message.ifEmpty { "邮箱验证码错误" })

    /** 邮箱已存在 (HTTP 409) */
    object EmailAlreadyRegistered : RegisterError("邮箱已存在")

    /** 加密密钥不可用 */
    data class EncryptKeyUnavailable(val failure: EncryptKeyFailure) : RegisterError(failure.kind.userMessage)

    /** 透传服务器或未知错误 */
    data class Generic(val error: GenericError) : RegisterError(error.message)
}
