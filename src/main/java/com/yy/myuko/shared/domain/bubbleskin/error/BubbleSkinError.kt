/*
 * Defines the bubble skin failures, each exposing a message; Generic forwards the wrapped error's
 * text, while the others use fixed text.
 */
package com.yy.myuko.shared.domain.bubbleskin.error

import com.yy.myuko.business.base.error.GenericError

sealed interface BubbleSkinError {
    val message: String

    data class Generic(val error: GenericError) : BubbleSkinError {
        override val message: String = error.message
    }

    data object CatalogUnavailable : BubbleSkinError {
        override val message: String = "bubble skin catalog unavailable"
    }

    /**
     * The message leaves out the cause, which is kept only as data.
     */
    data class PersistenceFailed(val cause: Throwable) : BubbleSkinError {
        override val message: String = "bubble skin catalog persistence failed"
    }
}
