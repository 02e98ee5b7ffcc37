/*
 * Maps a GenericError to ReviewOperationError: either AuthenticationRequired, which keeps the raw
 * message, or Failed, which carries the text from friendlyLoadErrorMessage.
 */
package com.yy.myuko.shared.domain.review.error

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.friendlyLoadErrorMessage

// HTTP status and server codes that mean the user has to sign in again
private val AUTH_ERROR_CODES = setOf(401, 4011, 4012, 4013, 4014, 4015, 4016, 4017, 4018, 4019)

fun GenericError.toReviewOperationError(): ReviewOperationError {
    return when (val e = this) {
        GenericError.Network.Unauthorized -> ReviewOperationError.AuthenticationRequired(e.message)
        is GenericError.Network.Http -> {
            // An Http error with code 4013 becomes AuthenticationRequired, while code 500 is not
            // in the set and becomes Failed.
            if (e.code in AUTH_ERROR_CODES) {
                ReviewOperationError.AuthenticationRequired(e.message)
            } else {
                ReviewOperationError.Failed(friendlyLoadErrorMessage(e))
            }
        }
        else -> ReviewOperationError.Failed(friendlyLoadErrorMessage(e))
    }
}
