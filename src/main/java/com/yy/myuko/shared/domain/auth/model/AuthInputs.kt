package com.yy.myuko.shared.domain.auth.model

/** 邮箱密码登录的输入。 */
data class LoginInput(
    val email: String,
    val password: String,
)

/** 注册的输入。 */
data class RegisterInput(
    val email: String,
    val verifyCode: String,
    val password: String,
    val passwordConfirm: String,
    val inviteCode: String? = null,
)

/** 忘记密码（验证码重置）的输入。 */
data class ForgetPasswordInput(
    val email: String,
    val verifyCode: String,
    val password: String,
    val passwordConfirm: String,
)

/** 注册结果：服务端的提示与可选的警告。 */
data class RegisterResult(
    val message: String,
    val warning: String? = null,
)

/** 发送验证码的结果：[retryAfter] 为再次发送前需等待的秒数。 */
data class SendVerifyCodeResult(
    val message: String,
    val retryAfter: Int,
) {
    /** 再次发送前需等待的秒数（[retryAfter] 的别名）。 */
    val retryAfterSeconds: Int get() = retryAfter
}
