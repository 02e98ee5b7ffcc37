/*
 * Carries one home-page video module to the UI: domain source, cover and layout values plus
 * display counts, rows, return limit, field settings, board tab labels and the films to show.
 */
package com.yy.myuko.shared.presentation.screen.main.home.model

import androidx.compose.runtime.Immutable
import com.yy.myuko.shared.domain.home.model.VideoModuleCover
import com.yy.myuko.shared.domain.home.model.VideoModuleLayout
import com.yy.myuko.shared.domain.home.model.VideoModuleSource
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * Compose treats instances as unchanging, so updates should arrive as a new copy rather than by
 * mutating the lists.
 */
@Immutable
data class VideoModuleUiModel(
    val id: String,
    val name: String,
    val source: VideoModuleSource,
    val cover: VideoModuleCover,
    val layout: VideoModuleLayout,
    val displayCount: Int,
    val displayRows: Int,
    val returnLimit: Int,
    val builtin: Boolean,
    val displayFields: VideoModuleDisplayFieldsUiModel,
    val boardTabs: List<String>,
    val films: List<FilmUiModel>,
) {
    // Only the film count is printed, not the film list itself.
    override fun toString(): String =
        "VideoModuleUiModel(id=$id, source=$source, layout=$layout, cover=$cover, films=${films.size})"
}
