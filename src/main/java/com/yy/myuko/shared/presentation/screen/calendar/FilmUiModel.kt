/*
 * Holds one film's display data as prepared strings and flags; @Immutable lets Compose treat
 * instances as unchanging when deciding whether to skip recomposition.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import androidx.compose.runtime.Immutable

/**
 * Fields from subTitle onward have defaults, so callers may omit them and get empty text, year 0
 * or a null color index.
 */
@Immutable
data class FilmUiModel(
    val id: String,
    val name: String,
    val startTime: String,
    val coverUrl: String,
    val episodeNum: String,
    val updateDesc: String,
    val channelId: String,
    val categoryName: String,
    val typeNames: List<String>,
    val quality: String,
    val isVip: Boolean,
    val isFavorited: Boolean,
    val favoriteId: String,
    val isSubscribed: Boolean,
    val subTitle: String = "",
    val description: String = "",
    val year: Int = 0,
    val area: String = "",
    val channelName: String = "",
    val channelColorIndex: Int? = null,
)
