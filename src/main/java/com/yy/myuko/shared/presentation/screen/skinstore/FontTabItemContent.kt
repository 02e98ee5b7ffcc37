/*
 * Renders one font option row of a lazy list. It looks up the option by index, marks it selected
 * when its id equals the current id state, and attaches a click that applies that option.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.yy.myuko.business.skins.font.AppFontOption
import com.yy.myuko.business.skins.font.FontsManager

internal class FontTabItemContent(
    private val items: List<AppFontOption>,
    private val fontsManager: FontsManager,
    private val currentIdState: State<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val option = items[i]
        FontOptionCard(
            option = option,
            selected = option.id == currentIdState.value,
            onClick = remember(fontsManager, option) { ApplyFontAction(fontsManager, option) },
        )
    }
}
