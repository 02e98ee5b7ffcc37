/*
 * Adapts platform dialog properties to the common AnimatedDialog. The plain dialog properties pass
 * straight through. An optional scrim colour is applied by reaching the dialog's Android window
 * from inside the content, and only its alpha is used; its red, green and blue are ignored.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider
import com.yy.myuko.core.ui.foundation.dialogs.PlatformDialogProperties

/**
 * [AnimatedDialog] with [PlatformDialogProperties]: a given scrim color replaces the window's
 * default dim (its alpha becomes the dim amount).
 */
@Composable
fun AnimatedDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    properties: PlatformDialogProperties,
    enter: EnterTransition = AnimatedDialogDefaults.enter,
    exit: ExitTransition = AnimatedDialogDefaults.exit,
    onEnterAnimationFinished: (() -> Unit)? = null,
    onExitAnimationFinished: (() -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    AnimatedDialog(
        visible = visible,
        onDismissRequest = onDismissRequest,
        properties = properties.dialogProperties,
        enter = enter,
        exit = exit,
        onEnterAnimationFinished = onEnterAnimationFinished,
        onExitAnimationFinished = onExitAnimationFinished,
    ) {
        val scrim = properties.scrimColor
        if (scrim != null) {
            // The window is found only when the content view's parent implements
            // DialogWindowProvider. Otherwise window is null and the default dim stays.
            val window = (LocalView.current.parent as? DialogWindowProvider)?.window
            // SideEffect reapplies the dim after every successful composition, so a changed scrim
            // alpha takes effect.
            SideEffect { window?.setDimAmount(scrim.alpha) }
        }
        content()
    }
}
