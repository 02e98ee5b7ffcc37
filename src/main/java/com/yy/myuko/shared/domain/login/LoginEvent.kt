/*
 * Events shown by the login overlays: a plain "please log in" prompt, an expired session, a
 * blocked account and the login prompt before casting (with its two callbacks).
 */
package com.yy.myuko.shared.domain.login

/** 登录相关的一次性事件。 */
sealed class LoginEvent {
    abstract val message: String
    open val title: String get() = "需要登录"
    open val confirmText: String get() = "去登录"
    open val dismissText: String get() = "取消"

    /** 通用"需要先登录"。 */
    class Generic(message: String? = null) : LoginEvent() {
        override val message: String = message?.takeIf { it.isNotBlank() } ?: "登录后即可使用"
    }

    /** 登录已过期。 */
    data class TokenExpired(override val message: String = "登录已过期，请重新登录") : LoginEvent() {
        override val title: String get() = "登录已过期"
        override val confirmText: String get() = "我知道了"
    }

    /** 账号被封禁或当前无法登录。 */
    data class AccountBanned(override val message: String = "该账号当前无法登录") : LoginEvent() {
        override val title: String get() = "账号提示"
        override val confirmText: String get() = "我知道了"
    }

    /** 投屏前需要登录：登录/取消时各有回调。 */
    class CastRequired(
        val onLoginRequested: (() -> Unit)? = null,
        val onDismissRequested: (() -> Unit)? = null,
    ) : LoginEvent() {
        override val message: String get() = "登录后即可投屏"
    }
}
