package com.yy.myuko.core.ui.foundation.provider

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle

/**
 * Provides [textStyle] (merged over the current one) and [contentColor] to [content]. The color
 * defaults to the style's color, else the current content color.
 */
@Composable
fun ProvideTextStyleContentColor(
    textStyle: TextStyle,
    contentColor: Color = textStyle.color.takeOrElse { LocalContentColor.current },
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        LocalTextStyle provides LocalTextStyle.current.merge(textStyle),
        LocalContentColor provides contentColor,
        content = content,
    )
}
