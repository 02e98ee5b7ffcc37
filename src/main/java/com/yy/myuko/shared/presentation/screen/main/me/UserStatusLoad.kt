/*
 * Fetches user status and ignores failures. On success it stores needBindEmail and passes it to
 * the bind-email overlay, whose callback reloads status with true.
 */
package com.yy.myuko.shared.presentation.screen.main.me

/**
 * 加载用户状态：成功时写入是否需要绑定邮箱，并请求绑定邮箱自动弹窗；
 * 弹窗回调中重新调用 loadUserStatus(true)。
 */
internal suspend fun MeViewModel.loadUserStatusBody() {
        getUserStatusUseCase().fold(
            ifLeft = {},
            ifRight = { status ->
                updateState { state -> state.copy(needBindEmail = status.needBindEmail) }
                bindEmailOverlay.requestAutoPrompt(status.needBindEmail) { loadUserStatus(true) }
            },
        )
    }
