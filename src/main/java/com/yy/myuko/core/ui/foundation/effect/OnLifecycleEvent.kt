/*
 * Forwards each event of the current lifecycle owner to onEvent, adding an observer when the
 * effect starts and removing it on dispose.
 */
package com.yy.myuko.core.ui.foundation.effect

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * 把生命周期观察逻辑从业务代码里收口出来，页面不需要手动注册和移除 observer
 */
@Composable
fun OnLifecycleEvent(
    onEvent: (Lifecycle.Event) -> Unit,
) {
    val currentOnEvent = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so a new owner disposes the old observer and registers on the new
    // lifecycle; a new lambda needs no re-registration.
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            currentOnEvent.value(event)
        }
        lifecycle.addObserver(observer)
        onDispose {
            // 离开组合时显式摘掉 observer，避免重复回调
            lifecycle.removeObserver(observer)
        }
    }
}
