@file:JvmName("AuthActionKt")

package com.yy.myuko.shared.presentation.screen.auth

/**
 * 按状态派生按钮文案。
 */
val SendCodeUiState.buttonText: String
    get() = when (this) {
        is SendCodeUiState.Ready.Idle -> "发送验证码"
        is SendCodeUiState.Sending -> "发送中..."
        is SendCodeUiState.Cooldown -> "${remainingSeconds}s后重新发送"
        is SendCodeUiState.Ready.ReSend -> "重新发送"
        else -> "发送验证码"
    }

/** 是否可发送。 */
val SendCodeUiState.canSend: Boolean
    get() = this is SendCodeUiState.Ready
