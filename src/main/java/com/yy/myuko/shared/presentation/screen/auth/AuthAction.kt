/*
 * Defines the user actions the auth screen emits as dynamic-layout ComponentEvents: tab selection,
 * captcha request, login and registration submission, and email suffix selection. Every variant is
 * a data class with a hand-written toString that keeps the data-class text format but prints
 * secret fields as "***". Equality and hashCode still come from the data class and still include
 * the masked values.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.yy.myuko.feature.dynamiclayout.event.ComponentEvent

sealed interface AuthAction : ComponentEvent {

    /**
     * The tab is printed through its own toString.
     */
    data class SelectTab(val tab: AuthTabUiState) : AuthAction {
        override fun toString(): String = buildString {
            append("SelectTab(")
            append("tab=")
            append(tab)
            append(")")
        }
    }

    /** 触发发送验证码。 */
    data class SendCaptcha(val email: String) : AuthAction {
        /**
         * The email is printed in full.
         */
        override fun toString(): String = buildString {
            append("SendCaptcha(")
            append("email=")
            append(email)
            append(")")
        }
    }

    /**
     * 提交登录表单。
     *
     * [usedRememberedCredential] 表示当前请求是否使用了“记住密码”填充出来的凭据。
     */
    data class SubmitLogin(
        val account: String,
        val password: String,
        val usedRememberedCredential: Boolean,
    ) : AuthAction, AuthSubmitRequest {
        override fun toString(): String = buildString {
            append("SubmitLogin(")
            append("account=")
            append(account)
            append(", ")
            append("password=")
            append("***")
            append(", ")
            append("usedRememberedCredential=")
            append(usedRememberedCredential)
            append(")")
        }
    }

    data class SubmitRegister(
        val email: String,
        val captcha: String,
        val password: String,
        val confirmPassword: String,
        val invitationCode: String,
    ) : AuthAction, AuthSubmitRequest {
        /**
         * The captcha, password and confirmPassword are masked, while email and invitationCode are
         * printed verbatim.
         */
        override fun toString(): String = buildString {
            append("SubmitRegister(")
            append("email=")
            append(email)
            append(", ")
            append("captcha=")
            append("***")
            append(", ")
            append("password=")
            append("***")
            append(", ")
            append("confirmPassword=")
            append("***")
            append(", ")
            append("invitationCode=")
            append(invitationCode)
            append(")")
        }
    }

    /**
     * The index is printed as given; no range check is made here.
     */
    data class ChangeEmailSuffixIndex(val index: Int) : AuthAction {
        override fun toString(): String = buildString {
            append("ChangeEmailSuffixIndex(")
            append("index=")
            append(index)
            append(")")
        }
    }
}
