package com.yy.myuko.shared.presentation.navigation

/**
 * A route that only a logged-in user may open: [AuthNavGuard] drops the navigation while logged
 * out and shows the login overlay with [loginMessage].
 */
interface RequiresLogin {
    val loginMessage: String get() = "请先登录"
}
