/*
 * Checks once, when called, whether the history list is scrolling and, if so, hides the keyboard;
 * a null controller skips this.
 */
package com.yy.myuko.shared.presentation.screen.search

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.platform.SoftwareKeyboardController

/** 历史列表正在滚动时收起键盘。 */
internal suspend fun historyKeyboardEffect(
    lazyListState: LazyListState,
    keyboardController: SoftwareKeyboardController?,
) {
    if (lazyListState.isScrollInProgress) {
        keyboardController?.hide()
    }
}
