package com.yy.myuko.shared.presentation.screen.msg

import com.yy.myuko.shared.domain.notification.error.NotificationError

/** [staleBarRefreshFailureTip] in the form that takes the error as its first argument. */
fun staleBarRefreshFailureTip(error: NotificationError, isOnline: Boolean): String =
    error.staleBarRefreshFailureTip(isOnline)
