/*
 * Draws one theme card of a lazy list. The theme at the given index sits on a surface whose colour
 * shows whether its id equals the selected theme id. The card body is delegated to
 * ThemeSelectorCardContent with the same selection flag.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

internal class ThemeItemContent(
    private val items: List<ThemeUiModel>,
    private val selectedThemeId: String,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val model = items[i]
        val selected = model.id == selectedThemeId
        Surface(shape = MyukoTheme.shapes.medium, color = if (selected) MyukoTheme.colorScheme.brandColorContainer else MyukoTheme.colorScheme.bgColorContainer) {
            ThemeSelectorCardContent(selected = selected, onSelect = onSelect, model = model).invoke()
        }
    }
}
