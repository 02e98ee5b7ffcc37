package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/** A square gap of [size]: the same gap in a row or in a column. */
@Composable
fun Spacer(size: Dp) {
    Spacer(Modifier.size(size))
}
