/*
 * Maps domain errors into FeedbackError and turns a FeedbackError into text for users.
 */
package com.yy.myuko.shared.domain.feedback.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/** 给用户看的提示文案。 */
fun FeedbackError.toFriendlyMessage(): String = message

/** 将 [DomainError] 映射为 [FeedbackError]：未授权视为未登录，其余透传。 */
fun DomainError.toFeedbackError(): FeedbackError = when (this) {
    // Only Unauthorized becomes UserNotLoggedIn; all other errors are wrapped as Generic.
    DomainError.Network.Unauthorized -> FeedbackError.UserNotLoggedIn
    else -> FeedbackError.Generic(toGenericError())
}
