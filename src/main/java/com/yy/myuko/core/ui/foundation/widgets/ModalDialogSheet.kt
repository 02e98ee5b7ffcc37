/*
 * Shows a side sheet inside AnimatedDialog. The dialog layer only fades, while the sheet itself
 * slides horizontally through animateEnterExit on the visibility scope read from
 * LocalAnimatedVisibilityScope. The platform scrim is made transparent, and a composable scrim is
 * drawn under the sheet instead, so its color comes from scrimColor and its taps can be caught.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.foundation.dialogs.PlatformDialogProperties
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** The screen edge a [ModalDialogSheet] slides in from. */
enum class SheetSide {
    Start,
    End,
}

/**
 * A full-height sheet in its own dialog window, sliding in from [side] over a scrim. A tap on the
 * scrim or back asks [onDismissRequest]; [onDispatch] runs once the sheet has finished leaving.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun ModalDialogSheet(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    side: SheetSide = SheetSide.End,
    containerColor: Color = MyukoTheme.colorScheme.bgColorPage,
    scrimColor: Color = MyukoTheme.colorScheme.bgColorMask,
    onDispatch: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The platform's default width and height are switched off so the content box can fill the
    // whole window.
    AnimatedDialog(
        visible = visible,
        onDismissRequest = onDismissRequest,
        properties = PlatformDialogProperties(
            usePlatformDefaultWidth = false,
            usePlatformDefaultHeight = false,
            scrimColor = Color.Transparent,
        ),
        enter = fadeIn(),
        exit = fadeOut(),
        onExitAnimationFinished = onDispatch,
    ) {
        // The sheet enters and leaves offset by its full width, toward positive x for End and
        // toward negative x for Start.
        val sign = if (side == SheetSide.End) 1 else -1
        Box(Modifier.fillMaxSize()) {
            // The scrim covers the window beneath the sheet; the null indication means a tap shows
            // no ripple, and any tap that reaches it requests dismissal.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(scrimColor)
                    .clickable(remember { MutableInteractionSource() }, null, onClick = onDismissRequest),
            )
            val slide = with(LocalAnimatedVisibilityScope.current) {
                Modifier.animateEnterExit(
                    enter = slideInHorizontally { sign * it },
                    exit = slideOutHorizontally { sign * it },
                )
            }
            // The empty tap detector makes the sheet a hit target that consumes taps, so a tap
            // inside the sheet does not fall through to the scrim and close it.
            Box(
                slide
                    .align(if (side == SheetSide.End) Alignment.CenterEnd else Alignment.CenterStart)
                    .fillMaxHeight()
                    .background(containerColor)
                    .pointerInput(Unit) { detectTapGestures { } },
            ) {
                content()
            }
        }
    }
}
