package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.ui.unit.Dp

/** The size of the skin progress thumb under the name the narrow bottom bar reads it by. */
val skinProgressThumbSize: Dp
    get() = SkinProgressThumbSize
