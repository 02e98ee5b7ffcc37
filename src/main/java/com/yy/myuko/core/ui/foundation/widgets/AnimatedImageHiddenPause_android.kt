/*
 * Keeps an AnimatedWebPDrawable in step with the host lifecycle. One effect forwards the
 * lifecycle's current state to the drawable on every lifecycle event, and a second effect stops
 * and detaches the drawable when it leaves composition. Any image that is not a drawable-backed
 * AnimatedWebPDrawable is ignored.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

import coil3.DrawableImage
import coil3.Image

/**
 * 监听宿主 [Lifecycle]，每次 lifecycle 事件都把宿主当前是否可见同步给
 * [AnimatedWebPDrawable.onHostVisibilityChanged]。
 *
 * 离开组合时停止动画、设为不可见并解除 callback。
 * 只在 `DisposableEffect` 生命周期内订阅 observer。
 */
@Composable
fun PauseAnimatedImageWhileHidden(image: Image) {
    val drawable = (image as? DrawableImage)?.drawable as? AnimatedWebPDrawable ?: return
    val lifecycle = LocalLifecycleOwner.current.lifecycle

    // Keyed on both drawable and lifecycle, so a new owner or a new image removes the old observer
    // before a new one is added.
    DisposableEffect(drawable, lifecycle) {
        val observer = LifecycleEventObserver { _, _ ->
            drawable.onHostVisibilityChanged(showsAnimatedImages(lifecycle.currentState))
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    DisposableEffect(drawable) {
        onDispose {
            drawable.stop()
            drawable.setVisible(false, false)
            drawable.setCallback(null)
        }
    }
}
