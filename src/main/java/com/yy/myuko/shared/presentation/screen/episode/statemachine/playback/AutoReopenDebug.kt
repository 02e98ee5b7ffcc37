package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

/**
 * Debug overrides of the automatic reopen: the reopen window ([ttlMs]) and the backoff between
 * reopen attempts ([backoffMs]). A null value keeps the built-in default.
 */
internal class AutoReopenDebug(
    val ttlMs: Long?,
    val backoffMs: List<Long>?,
) {
    companion object {
        val OFF = AutoReopenDebug(null, null)

        // There is no configuration source, so the overrides are off.
        val current: AutoReopenDebug by lazy { OFF }
    }
}
