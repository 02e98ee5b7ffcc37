/*
 * Supplies a lock icon and empty composables that fill optional player slots, including row and
 * side-sheet scopes, with nothing.
 */
package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PlayLocked

/**
 * Color.Unspecified keeps the vector's own colors instead of tinting it.
 */
@Composable
internal fun lockedIcon() =
    Icon(
        imageVector = AppIcons.PlayLocked,
        contentDescription = "锁定",
        tint = Color.Unspecified,
    )

/**
 * Draws nothing; the RowScope receiver only lets it fill row-scoped slots.
 */
@Composable
internal fun RowScope.rowScopePlaceholder() {
}

@Composable
internal fun emptyContent() {
}

@Composable
internal fun emptyPlaceholderContent() {
}

@Composable
internal fun VideoSideSheetScope.emptySideSheetContent() {
}
