/*
 * Maps a notification error to the toast text shown when a stale-bar refresh fails, picking the
 * wording by connectivity for generic and network errors.
 */
package com.yy.myuko.shared.presentation.screen.msg

import com.yy.myuko.shared.domain.notification.error.NotificationError
import com.yy.myuko.shared.presentation.toast.toNetworkAwareToast

fun NotificationError.staleBarRefreshFailureTip(isOnline: Boolean): String = when (this) {
    is NotificationError.Generic -> error.toNetworkAwareToast(isOnline)
    is NotificationError.NetworkFailed -> if (isOnline) {
        "网络不太稳定，请稍后重试"
    } else {
        "没有网络，请检查后重试"
    }
    NotificationError.UserNotLoggedIn -> message
}
