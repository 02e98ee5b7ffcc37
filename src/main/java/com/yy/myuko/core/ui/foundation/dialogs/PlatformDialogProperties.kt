package com.yy.myuko.core.ui.foundation.dialogs

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.DialogProperties

/**
 * Dialog window properties. [usePlatformDefaultHeight] false lets the content take the full
 * height (the window then does not fit the system bars); [scrimColor] is the dim behind the
 * dialog, null for the platform's default dim.
 */
@Immutable
data class PlatformDialogProperties(
    val dismissOnBackPress: Boolean = true,
    val dismissOnClickOutside: Boolean = true,
    val usePlatformDefaultWidth: Boolean = true,
    val usePlatformDefaultHeight: Boolean = true,
    val scrimColor: Color? = null,
) {
    val dialogProperties: DialogProperties
        get() = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = usePlatformDefaultWidth,
            decorFitsSystemWindows = usePlatformDefaultHeight,
        )
}
