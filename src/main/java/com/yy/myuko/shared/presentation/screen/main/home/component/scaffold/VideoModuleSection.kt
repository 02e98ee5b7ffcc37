/*
 * Describes how one video module is laid out: as a grid of rows, a single horizontal run of films,
 * a column-based waterfall, or an empty case, each keeping its source module.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.DpSize
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

@Immutable
sealed interface VideoModuleSection {
    val module: VideoModuleUiModel

    /**
     * rows holds the films already split into grid rows; columns and itemSize fix each cell.
     */
    data class Grid(
        override val module: VideoModuleUiModel,
        val columns: Int,
        val rows: List<List<FilmUiModel>>,
        val itemSize: DpSize,
        val isGuess: Boolean
    ) : VideoModuleSection

    data class Strip(
        override val module: VideoModuleUiModel,
        val films: List<FilmUiModel>,
        val itemSize: DpSize
    ) : VideoModuleSection

    data class Waterfall(
        override val module: VideoModuleUiModel,
        val columns: Int,
        val films: List<FilmUiModel>,
        val itemSize: DpSize
    ) : VideoModuleSection

    /**
     * Carries only the module, with no films or sizing.
     */
    data class Empty(
        override val module: VideoModuleUiModel
    ) : VideoModuleSection
}
