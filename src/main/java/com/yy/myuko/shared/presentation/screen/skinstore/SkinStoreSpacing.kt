package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.Paddings

/** The theme's spacing scale (the padding steps) as the skin store reads it. */
internal val MyukoTheme.spacing: Paddings
    @Composable
    @ReadOnlyComposable
    get() = paddings
