/*
 * Holds the forgot-password form: four text-field holders, the code-sending status, a submitting
 * flag and the password policy, with the code and both passwords masked whenever the state is
 * printed.
 */
package com.yy.myuko.shared.presentation.screen.auth.forget

import androidx.compose.foundation.text.input.TextFieldState
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState

/**
 * Defaults give an empty form, idle code sending and the default policy; as a data class, copy()
 * keeps the same TextFieldState holders, so typed text carries over between state updates.
 */
data class ForgetPasswordState(
    /** 邮箱地址输入内容 */
    val email: TextFieldState = TextFieldState(),
    /** 邮箱验证码输入内容 */
    val verifyCode: TextFieldState = TextFieldState(),
    /** 新密码输入内容 */
    val password: TextFieldState = TextFieldState(),
    /** 确认密码输入内容 */
    val confirmPassword: TextFieldState = TextFieldState(),
    /** 发送验证码状态 */
    val sendCodeUiState: SendCodeUiState = SendCodeUiState.Ready.Idle.INSTANCE,
    /** 是否正在提交重置请求 */
    val isSubmitting: Boolean = false,
    /** 密码规则 */
    val passwordPolicy: PasswordPolicy = PasswordPolicy.default,
) {
    /** 验证码与密码类输入以 *** 掩码输出 */
    override fun toString(): String =
        "ForgetPasswordState(email=" + email +
            ", verifyCode=***, password=***, confirmPassword=***, sendCodeUiState=" + sendCodeUiState +
            ", isSubmitting=" + isSubmitting + ", passwordPolicy=" + passwordPolicy + ")"
}
