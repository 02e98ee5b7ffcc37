package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.ui.graphics.Color

/** [black_a46] under the name callers import. */
val MyukoColorScheme.Companion.Black_a46: Color get() = black_a46
