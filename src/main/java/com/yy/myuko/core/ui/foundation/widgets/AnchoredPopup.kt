/*
 * Wraps Compose's Popup and passes every argument through unchanged. The defaults are top-start
 * alignment, zero offset, no dismiss callback and default properties.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/** A popup placed at [alignment] of its parent's bounds, moved by [offset]. */
@Composable
fun AnchoredPopup(
    alignment: Alignment = Alignment.TopStart,
    offset: IntOffset = IntOffset.Zero,
    onDismissRequest: (() -> Unit)? = null,
    properties: PopupProperties = PopupProperties(),
    content: @Composable () -> Unit,
) {
    // The offset is in pixels and moves the popup after it has been aligned within its parent's
    // bounds.
    Popup(
        alignment = alignment,
        offset = offset,
        onDismissRequest = onDismissRequest,
        properties = properties,
        content = content,
    )
}
