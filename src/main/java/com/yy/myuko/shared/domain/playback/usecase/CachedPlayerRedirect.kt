/*
 * Gives a target player code and episode number as public fields; the source code and target name
 * stay private.
 */
package com.yy.myuko.shared.domain.playback.usecase

data class CachedPlayerRedirect(
    private val fromPlayerCode: String,
    val toPlayerCode: String,
    private val toPlayerName: String,
    val episodeNum: Int,
)
