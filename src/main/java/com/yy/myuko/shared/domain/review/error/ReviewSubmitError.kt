/*
 * Lists the ways a review submission can fail; ContentTooLong carries the maximum length allowed.
 */
package com.yy.myuko.shared.domain.review.error

sealed interface ReviewSubmitError {
    data object MissingRating : ReviewSubmitError

    data class AuthenticationRequired(private val message: String) : ReviewSubmitError

    data class ContentTooLong(val maxLength: Int) : ReviewSubmitError

    data class Failed(val message: String) : ReviewSubmitError
}
