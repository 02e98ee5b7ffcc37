/*
 * Delivers toasts from anywhere in the process to one slot on screen. GlobalToaster pushes into a
 * shared flow. ToastHost collects that flow while it stays in composition and stores the latest
 * toast with a visible flag and a counter; a second effect keyed on those hides the toast after
 * its duration. The toast stays in state after hiding so its fade-out can still draw it, and
 * ToastContent picks text, icon or level dot from the toast's subclass.
 */
package com.yy.myuko.core.ui.foundation.widgets.toast

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** Process-wide toaster: any thread may show; the [ToastHost] in composition draws them. */
object GlobalToaster : Toaster {
    /**
     * With no replay, toasts emitted while nothing collects are not kept; the extra buffer with
     * DROP_OLDEST means a slow collector loses the oldest of more than 16 pending toasts instead
     * of blocking senders.
     */
    private val _toasts = MutableSharedFlow<Toast>(
        replay = 0,
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val toasts: SharedFlow<Toast> = _toasts.asSharedFlow()

    override fun show(toast: Toast) {
        // tryEmit does not suspend, so show works from plain code on any thread; with DROP_OLDEST
        // it never reports failure.
        _toasts.tryEmit(toast)
    }
}

val localToaster: ProvidableCompositionLocal<Toaster> get() = LocalToaster

object ToastDefaults {
    val ToastStyle: ToastStyle
        /**
         * A fresh style is built on every read; a zero shadow radius and a transparent shadow
         * color mean no shadow by default.
         */
        @Composable get() = ToastStyle(
            containerColor = Color(0xE6222222),
            contentTextStyle = TextStyle(fontSize = 14.sp),
            contentColor = Color.White,
            shape = RoundedCornerShape(8.dp),
            padding = 12.dp,
            shadowRadius = 0.dp,
            shadowColor = Color.Transparent,
            maxWidth = 300.dp,
            maxLines = 3,
            bottomOffset = 96.dp,
            textContentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
            iconContentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            iconSize = 32.dp,
            iconTextGap = 8.dp,
            iconTextMaxWidth = 160.dp,
            iconTextStyle = TextStyle(fontSize = 14.sp),
        )
}

private fun levelColor(level: ToastLevel): Color? = when (level) {
    // INFO has no accent, so plain toasts show no dot.
    ToastLevel.INFO -> null
    ToastLevel.SUCCESS -> Color(0xFF2BC46D)
    ToastLevel.WARNING -> Color(0xFFFFA826)
    ToastLevel.ERROR -> Color(0xFFFF4D4F)
}

/**
 * Provides [GlobalToaster] as [LocalToaster] and shows the toasts it receives over [content], one
 * at a time; a newer toast replaces the one on screen.
 */
@Composable
fun ToastHost(style: ToastStyle = ToastDefaults.ToastStyle, content: @Composable () -> Unit) {
    var current by remember { mutableStateOf<Toast?>(null) }
    var visible by remember { mutableStateOf(false) }
    // Toast subclasses compare by identity, so showing the same instance twice leaves current
    // unchanged; bumping this counter still restarts the hide timer below.
    var shown by remember { mutableStateOf(0) }
    LaunchedEffect(Unit) {
        GlobalToaster.toasts.collect { toast ->
            current = toast
            visible = true
            shown++
        }
    }
    // Each new toast restarts this effect and cancels the previous delay, so a toast arriving 1.5
    // s into a 2 s toast gets its own full 2 s; a null duration also waits 2 s.
    LaunchedEffect(current, shown) {
        val toast = current ?: return@LaunchedEffect
        delay(toast.duration ?: 2000L)
        // Only visibility is cleared; current is kept so AnimatedVisibility can fade the last
        // toast out.
        visible = false
    }
    CompositionLocalProvider(LocalToaster provides GlobalToaster) {
        Box(Modifier.fillMaxSize()) {
            content()
            val toast = current
            if (toast != null) {
                val alignment = when (toast.position) {
                    ToastPosition.Top -> Alignment.TopCenter
                    ToastPosition.Center -> Alignment.Center
                    ToastPosition.Bottom -> Alignment.BottomCenter
                }
                // Bottom toasts are lifted by bottomOffset, and top toasts are pushed down by four
                // times padding, which is 48 dp with the defaults; centered toasts get neither.
                val bottom = if (toast.position == ToastPosition.Bottom) style.bottomOffset else 0.dp
                AnimatedVisibility(
                    visible = visible,
                    enter = fadeIn(),
                    exit = fadeOut(),
                    modifier = Modifier.align(alignment).padding(bottom = bottom, top = if (toast.position == ToastPosition.Top) style.padding * 4 else 0.dp),
                ) {
                    ToastContent(toast, style)
                }
            }
        }
    }
}

@Composable
private fun ToastContent(toast: Toast, style: ToastStyle) {
    // Toast subclasses other than Text and IconText are shown through toString at INFO level.
    val (text, level) = when (toast) {
        is Toast.Text -> toast.text to toast.level
        is Toast.IconText -> toast.text to toast.level
        else -> toast.toString() to ToastLevel.INFO
    }
    Box(
        Modifier
            .widthIn(max = style.maxWidth)
            .shadow(style.shadowRadius, style.shape, ambientColor = style.shadowColor, spotColor = style.shadowColor)
            .background(style.containerColor, style.shape)
            .padding(if (toast is Toast.IconText) style.iconContentPadding else style.textContentPadding),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            val icon = (toast as? Toast.IconText)?.icon
            if (icon != null) {
                // An unspecified iconColor falls back to the content color.
                Icon(icon, null, Modifier.size(style.iconSize), tint = toast.iconColor.takeOrElse(style.contentColor))
                Spacer(Modifier.width(style.iconTextGap))
            } else {
                // Without an icon, a level that has an accent gets an 8 dp dot before the text.
                levelColor(level)?.let { accent ->
                    Box(Modifier.size(8.dp).background(accent, CircleShape))
                    Spacer(Modifier.width(style.iconTextGap))
                }
            }
            Text(
                text = text,
                style = if (icon != null) style.iconTextStyle else style.contentTextStyle,
                color = style.contentColor,
                maxLines = style.maxLines,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

private fun Color.takeOrElse(other: Color): Color = if (this == Color.Unspecified) other else this
