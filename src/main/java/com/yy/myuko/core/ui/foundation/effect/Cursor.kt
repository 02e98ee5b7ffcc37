package com.yy.myuko.core.ui.foundation.effect

import android.view.PointerIcon as AndroidPointerIcon
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon

/** Hides the mouse cursor over this element while [visible] is false. */
fun Modifier.cursorVisibility(visible: Boolean): Modifier =
    if (visible) this else pointerHoverIcon(PointerIcon(AndroidPointerIcon.TYPE_NULL))
