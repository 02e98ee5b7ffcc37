package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.ui.unit.dp

/** The narrowest a film cover may be in a grid, in dp: a 360 dp wide screen fits three. */
private const val FILM_CARD_MIN_WIDTH_DP = 100

/** The columns of a film cover grid: as many covers as fit, each at least the minimum width. */
val FilmGridCells: GridCells = GridCells.Adaptive(FILM_CARD_MIN_WIDTH_DP.dp)

/** How many film covers fit a row [widthDp] wide (at least one). */
fun calculateFilmGridColumns(widthDp: Int): Int = (widthDp / FILM_CARD_MIN_WIDTH_DP).coerceAtLeast(1)
