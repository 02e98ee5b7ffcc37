/*
 * Markers that a batch-download failure puts into its stored failure text, so the cache pages can
 * tell the reason again later. Each object recognises its own marker in a message.
 */
package com.yy.myuko.shared.domain.download.usecase

/** The batch order expired before the episode finished. */
object BatchExpiredFailure {
    const val MARKER = "BATCH_EXPIRED"

    fun isBatchExpiredMessage(message: String?): Boolean = message?.contains(MARKER) == true
}

/** No download slot was free when the episode asked for one. */
object ConcurrencyExhaustedFailure {
    const val MARKER = "CONCURRENCY_EXHAUSTED"

    fun isConcurrencyExhaustedMessage(message: String?): Boolean = message?.contains(MARKER) == true
}

/** Every automatic retry of the episode failed. */
object RetryExhaustedFailure {
    const val MARKER = "RETRY_EXHAUSTED"

    fun isRetryExhaustedMessage(message: String?): Boolean = message?.contains(MARKER) == true
}

/** The source could not be used any more (withdrawn, or no line left to switch to). */
object SourceUnusableFailure {
    const val MARKER = "SOURCE_UNUSABLE"

    fun isSourceUnusableMessage(message: String?): Boolean = message?.contains(MARKER) == true
}
