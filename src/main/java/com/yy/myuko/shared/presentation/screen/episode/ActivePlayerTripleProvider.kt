/*
 * Bundles the fixed player session with a position and playing flag into one triple per call.
 */
package com.yy.myuko.shared.presentation.screen.episode

import kotlin.Triple

internal class ActivePlayerTripleProvider(
    private val session: ActivePlayerSession,
) {
    operator fun invoke(positionMs: Long, isPlaying: Boolean): Triple<ActivePlayerSession, Long, Boolean> =
        Triple(session, positionMs, isPlaying)
}
