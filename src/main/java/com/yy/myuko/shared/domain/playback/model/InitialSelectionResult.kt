/*
 * Groups a player code with an episode's name and number into one value.
 */
package com.yy.myuko.shared.domain.playback.model

data class InitialSelectionResult(
    val playerCode: String,
    val episodeName: String,
    val episodeNum: Int,
)
