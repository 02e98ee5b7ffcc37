/*
 * Builds episode labels: grid labels prefer episodeName and chip labels prefer displayName, each
 * falling back to the other name and then to a numbered label.
 */
@file:JvmName("EpisodeUiItemKt")

package com.yy.myuko.shared.presentation.screen.episode.model

fun EpisodeUiItem.gridLabel(): String = episodeLabelOrFallback(
    name = episodeName.ifBlank { displayName },
    episodeNum = episodeNum,
)

fun EpisodeUiItem.chipLabel(): String = episodeLabelOrFallback(
    name = displayName.ifBlank { episodeName },
    episodeNum = episodeNum,
)

/**
 * A name that is empty or only whitespace counts as blank, so a blank name with episodeNum 3
 * yields the numbered label containing 3.
 */
fun episodeLabelOrFallback(
    name: String,
    episodeNum: Int,
): String = if (name.isBlank()) "第${episodeNum}集" else name

// Highest episode number, never below 1 (also for an empty list).
fun List<EpisodeUiItem>.latestEpisodeNum(): Int = (this.maxOfOrNull { it.episodeNum } ?: 0).coerceAtLeast(1)
