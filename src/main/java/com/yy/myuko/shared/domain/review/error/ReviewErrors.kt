package com.yy.myuko.shared.domain.review.error

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage

/** A failed review read or action: sign-in needed, or another failure with a text to show. */
sealed interface ReviewOperationError {
    val message: String

    data class AuthenticationRequired(override val message: String) : ReviewOperationError

    data class Failed(override val message: String) : ReviewOperationError
}

/** The submit form of [toReviewOperationError]. */
fun GenericError.toReviewSubmitError(): ReviewSubmitError =
    when (val error = toReviewOperationError()) {
        is ReviewOperationError.AuthenticationRequired -> ReviewSubmitError.AuthenticationRequired(error.message)
        is ReviewOperationError.Failed -> ReviewSubmitError.Failed(error.message.ifBlank { friendlyLoadErrorMessage(this) })
    }
