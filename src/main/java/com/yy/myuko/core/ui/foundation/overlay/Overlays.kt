package com.yy.myuko.core.ui.foundation.overlay

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Overlay that shows one event at a time: an event shown while another is on screen is dropped.
 * [Overlay] calls `dismiss` to close it.
 */
abstract class OnceOverlay<E : Any> : OverlayProvider {
    private val current = MutableStateFlow<E?>(null)

    /** True while an event is on screen. */
    val isShowing: Boolean get() = current.value != null

    /** Shows [event] unless another one is showing; returns whether it was taken. */
    fun show(event: E): Boolean = current.compareAndSet(null, event)

    fun dismissOverlay() {
        current.value = null
    }

    @Composable
    abstract fun Overlay(event: E, dismiss: () -> Unit)

    @Composable
    override fun Content() {
        val event by current.collectAsState()
        val shown = event ?: return
        key(shown) {
            Overlay(shown) { current.compareAndSet(shown, null) }
        }
    }
}

/**
 * Overlay that serves requests in order: [request] waits until its request has been shown and
 * completed through `onComplete`, or gives [timeoutResult] after [timeoutMs].
 */
abstract class QueueOverlay<Req : Any, Res> : OverlayProvider {
    private class Entry<Req, Res>(val request: Req, val result: CompletableDeferred<Res>)

    private val queue = MutableStateFlow<List<Entry<Req, Res>>>(emptyList())

    /** Result of a request that was not completed in time. */
    abstract val timeoutResult: Res

    open val timeoutMs: Long = 60_000L

    open suspend fun request(event: Req): Res {
        val entry = Entry<Req, Res>(event, CompletableDeferred())
        queue.update { it + entry }
        try {
            return withTimeoutOrNull(timeoutMs) { entry.result.await() } ?: timeoutResult
        } finally {
            queue.update { list -> list.filterNot { it === entry } }
        }
    }

    @Composable
    abstract fun Overlay(event: Req, onComplete: (Res) -> Unit)

    @Composable
    override fun Content() {
        val entries by queue.collectAsState()
        val head = entries.firstOrNull() ?: return
        key(head) {
            val onComplete: (Res) -> Unit = remember(head) {
                { result ->
                    head.result.complete(result)
                    queue.update { list -> list.filterNot { it === head } }
                }
            }
            Overlay(head.request, onComplete)
        }
    }
}

/** Draws [content] with every overlay above it, lower [OverlayProvider.zIndex] first. */
@Composable
fun OverlayHost(overlays: List<OverlayProvider>, content: @Composable () -> Unit) {
    val sorted = remember(overlays) { overlays.sortedBy { it.zIndex } }
    Box {
        content()
        for (overlay in sorted) {
            key(overlay) { overlay.Content() }
        }
    }
}
