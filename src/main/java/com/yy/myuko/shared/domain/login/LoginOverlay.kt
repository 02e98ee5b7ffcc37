/*
 * Shows a login-required dialog for each LoginEvent, or dismisses the event at once when an auth
 * route is already on the navigation stack. Confirm dismisses, runs the cast-specific login
 * callback, then opens the login page. Cancel dismisses and runs the cast dismiss callback.
 */
package com.yy.myuko.shared.domain.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.navigation.AuthRouter
import com.yy.myuko.shared.presentation.widget.LoginRequiredDialog

/**
 * 全局"需要先登录"浮层 overlay。
 *
 * 若导航栈中已有 [AuthRouter] 路由，则直接关闭浮层；否则弹出 [LoginRequiredDialog]，
 * 确认后跳转登录页。
 */
class LoginOverlay : OnceOverlay<LoginEvent>() {

    @Composable
    override fun Overlay(event: LoginEvent, dismiss: () -> Unit) {
        val navigator = LocalNavigator.current

        // 登录路由已在栈中：不再弹窗，直接关闭本次浮层。
        if (navigator.engine.findLastRoute(AuthRouter::class) != null) {
            // Dismiss runs inside an effect keyed on the event, so it fires once per event after
            // composition rather than during composition.
            LaunchedEffect(event) {
                dismiss()
            }
            return
        }

        val title = event.title
        val message = event.message
        val confirmText = event.confirmText
        val dismissText = event.dismissText
        LoginRequiredDialog(
            message = message,
            onConfirm = remember(event, dismiss, navigator) {
                {
                    dismiss()
                    // 投屏专属副作用经事件数据注入，在打开登录页前触发。
                    (event as? LoginEvent.CastRequired)?.onLoginRequested?.invoke()
                    // launchSingleTop stops a second login page being stacked when one is already
                    // on top.
                    navigator.navigate(AuthRouter.Login) { launchSingleTop = true }
                }
            },
            onDismiss = remember(event, dismiss) {
                {
                    dismiss()
                    (event as? LoginEvent.CastRequired)?.onDismissRequested?.invoke()
                }
            },
            title = title,
            confirmText = confirmText,
            cancelText = dismissText,
        )
    }
}
