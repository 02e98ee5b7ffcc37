package com.yy.myuko.shared.presentation.screen.scan

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** The gap between the label and the arrow of the confirm button: the theme's small step. */
internal val MyukoTheme.smallSpacing: Dp
    @Composable
    @ReadOnlyComposable
    get() = paddings.small
