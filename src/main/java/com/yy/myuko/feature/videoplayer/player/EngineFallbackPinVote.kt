/*
 * Holds the result of one pin vote: the candidate, the running vote count and the pin in force
 * afterwards, if any.
 */
package com.yy.myuko.feature.videoplayer.player

data class EngineFallbackPinVote<E : Any>(
    val candidate: EngineFallbackPin<E>,
    val votes: Int,
    val pinned: EngineFallbackPin<E>?,
)
