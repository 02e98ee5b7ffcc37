package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** [FilmStack] under the slot names the list cards use: top corners, then the bottom row. */
@Composable
fun FilmStack(
    topStart: @Composable (RowScope.() -> Unit) = {},
    topEnd: @Composable (RowScope.() -> Unit) = {},
    bottomArrangement: Arrangement.Horizontal = Arrangement.Start,
    bottom: @Composable (RowScope.() -> Unit) = {},
    showGradient: Boolean = true,
) = FilmStack(showGradient, topStart, topEnd, bottomArrangement, bottom)

/** [FilmStack] with one top slot (top start) and the bottom row. */
@Composable
fun FilmStack(
    topContent: @Composable (RowScope.() -> Unit),
    bottomArrangement: Arrangement.Horizontal = Arrangement.Start,
    bottomContent: @Composable (RowScope.() -> Unit) = {},
) = FilmStack(true, topContent, {}, bottomArrangement, bottomContent)
