/*
 * Holds a field error message tied to the key of the input that raised it; toString hides that
 * key.
 */
package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.runtime.Stable

/**
 * 登录/注册页字段级错误。
 *
 * 错误只在当前输入框仍是出错字段时显示；用户切框后即使状态中残留错误，
 * UI 也不会把它挂到新输入框下。
 */
@Stable
data class AuthFieldError(
    val message: String,
    private val inputKey: String,
) {
    fun isShownFor(currentInputKey: String): Boolean {
        return currentInputKey == inputKey
    }

    override fun toString(): String {
        return "AuthFieldError(message=$message, inputKey=***)"
    }
}
