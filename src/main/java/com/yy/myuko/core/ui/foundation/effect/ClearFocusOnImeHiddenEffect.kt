/*
 * Clears focus whenever the keyboard hides, so focused fields lose focus once it is dismissed.
 */
package com.yy.myuko.core.ui.foundation.effect

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalFocusManager

/**
 * 观察 IME 可见性变化，键盘收起时清除焦点。
 */
@Composable
internal fun ClearFocusOnImeHiddenEffect() {
    val focusManager = LocalFocusManager.current
    OnImeChangedEffect { isVisible -> if (!isVisible) focusManager.clearFocus() }
}
