/*
 * Keeps one AnimatedWebPPainter per image, and its lifecycle callbacks start and stop playback.
 * rememberUpdatedState lets the painter's fixed error lambda call the latest onError without
 * rebuilding the painter.
 */
@file:JvmName("AnimatedWebPPainterKt")

package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.painter.Painter

/**
 * 记住动画 WebP Painter；[image] 变化时重建，错误始终转发给最新的 [onError]。
 */
@Composable
fun rememberAnimatedWebPPainter(
    image: AnimatedWebPImage,
    onError: (Throwable) -> Unit = {},
): Painter {
    val currentOnError = rememberUpdatedState(onError)
    return remember(image) {
        AnimatedWebPPainter(image = image) { throwable ->
            currentOnError.value(throwable)
        }
    }
}
