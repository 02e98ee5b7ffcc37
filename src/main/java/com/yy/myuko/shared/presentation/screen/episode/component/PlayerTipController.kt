/*
 * Sends player messages either to a single in-player tip, published through a StateFlow, or to a
 * fallback Toaster when no host is attached. Hosts register through attachHost and release through
 * the callback it returns. That host count decides where messages go, and the last release clears
 * the tip. The toaster adapter lets toast-based callers use the same show paths. Each tip gets a
 * fresh increasing id, so dismiss(id) clears only the tip it was issued for.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Stable
import com.yy.myuko.core.ui.foundation.widgets.toast.Toast
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastConfig
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastPosition
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet

@Stable
class PlayerTipController(
    private val fallback: Toaster = Toaster,
) {
    /**
     * Holds at most one tip; each show replaces the previous one.
     */
    private val _tip = MutableStateFlow<PlayerTip?>(null)
    val tip: StateFlow<PlayerTip?> = _tip.asStateFlow()

    private val hostCount = MutableStateFlow(0)
    /**
     * Id counter; updateAndGet in show makes the first tip's id 1.
     */
    private val nextId = MutableStateFlow(0L)

    val toaster: Toaster = object : Toaster {
        override fun show(toast: Toast) {
            val text = when (toast) {
                is Toast.Text -> toast.text
                is Toast.IconText -> toast.text
                else -> null
            }
            // Only the null check on duration matters here; its value is never passed on, so
            // routed tips use the durations of showCenter, showShort or show.
            if (text.isNullOrBlank() || !hasHost || toast.duration == null) {
                fallback.show(toast)
                return
            }
            // Center wins over the toast's type. Otherwise ShortPlayerTipToast is matched before
            // Toast.Text and gets 2000 ms, plain Text gets the 5000 ms default, and IconText goes
            // to the fallback.
            when (toast.position) {
                ToastPosition.Center -> showCenter(text)
                else -> when (toast) {
                    is ShortPlayerTipToast -> showShort(text)
                    is Toast.Text -> this@PlayerTipController.show(text)
                    else -> fallback.show(toast)
                }
            }
        }
    }

    val hasHost: Boolean
        get() = hostCount.value > 0

    // Returns a detach callback; only its first call releases the host.
    fun attachHost(): () -> Unit {
        hostCount.update { it + 1 }
        // Captured separately by each returned callback, so calling one callback twice decrements
        // only once.
        var disposed = false
        return {
            if (!disposed) {
                disposed = true
                // coerceAtLeast keeps the count from going below zero.
                hostCount.update { (it - 1).coerceAtLeast(0) }
                // When the last host leaves, the tip is cleared so it does not linger with nobody
                // showing it.
                if (hostCount.value == 0) {
                    _tip.value = null
                }
            }
        }
    }

    /**
     * Example: tip 3 was replaced by tip 4, so dismiss(3) leaves tip 4 in place.
     */
    fun dismiss(id: Long) {
        _tip.update { current ->
            if (current != null && current.id == id) null else current
        }
    }

    /**
     * Matches by text, so it also clears a newer tip that carries the same text.
     */
    fun dismissText(text: String) {
        _tip.update { current ->
            if (current?.text == text) null else current
        }
    }

    fun show(
        text: String,
        durationMillis: Long = 5000L,
        position: PlayerTipPosition = PlayerTipPosition.Top,
        actionLabel: String? = null,
        onAction: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null,
    ) {
        if (text.isBlank()) return
        // The fallback gets only the text and a center-or-default placement; duration, action and
        // callbacks are dropped.
        if (!hasHost) {
            val config = if (position == PlayerTipPosition.Center) {
                ToastConfig(position = ToastPosition.Center)
            } else {
                ToastConfig.Default
            }
            fallback.show(Toast.Companion.Text(text, config))
            return
        }
        val id = nextId.updateAndGet { it + 1 }
        _tip.value = PlayerTip(id, text, position, durationMillis, actionLabel, onAction, onDismiss)
    }

    /** A plain tip: top placement, default duration. */
    fun showTip(text: String) = show(text)

    fun showShort(text: String) {
        show(text, 2000L)
    }

    fun showCenter(text: String) {
        show(text, 2000L, PlayerTipPosition.Center)
    }
}
