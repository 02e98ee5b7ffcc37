/*
 * Turns shared domain errors into notification errors and user text. An unauthorized network error
 * means not logged in; every other error is wrapped as a generic one, and the friendly text is the
 * error's own message.
 */
package com.yy.myuko.shared.domain.notification.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/** 将 [DomainError] 映射为 [NotificationError]：未授权视为未登录，其余透传。 */
fun DomainError.toNotificationError(): NotificationError = when (this) {
    DomainError.Network.Unauthorized -> NotificationError.UserNotLoggedIn
    else -> NotificationError.Generic(toGenericError())
}

/** 给用户看的提示文案。 */
fun NotificationError.toFriendlyMessage(): String = message
