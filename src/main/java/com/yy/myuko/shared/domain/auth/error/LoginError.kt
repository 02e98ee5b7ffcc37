/*
 * Defines the closed set of login failures, and each one carries the user-facing message passed to
 * the base constructor. Singletons use fixed texts, while the data classes take their message from
 * the reason, from the failure kind's userMessage or from the wrapped GenericError.
 */
package com.yy.myuko.shared.domain.auth.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 登录流程专用错误。
 */
sealed class LoginError(val message: String) {

    /** 账号为空 */
    object EmptyAccount : LoginError("请输入账号")

    /**
     * Fixed prompt for an empty password.
     */
    object EmptyPassword : LoginError("请输入密码")

    /** 账号或密码错误 (401) */
    object WrongPassword : LoginError("账号或密码错误")

    /** 账号当前无法登录 (4014) */
    data class AccountUnavailable(val reason: String) : LoginError(reason)

    /** 用户不存在 (404) */
    object UserNotFound : LoginError("用户不存在")

    /** 加密密钥不可用 */
    data class EncryptKeyUnavailable(val failure: EncryptKeyFailure) : LoginError(failure.kind.userMessage)

    /** 网络不可用 / 服务器错误 */
    object NetworkUnavailable : LoginError("网络开小差，请重试")

    /** 未归类错误，保留 message 供透传 */
    data class Generic(val error: GenericError) : LoginError(error.message)
}
