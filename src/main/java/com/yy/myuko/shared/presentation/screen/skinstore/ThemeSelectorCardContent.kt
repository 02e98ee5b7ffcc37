/*
 * Lays out the body of a theme card as a fixed-width clickable column. It holds a preview box
 * showing the skin count, the theme name and a status line. Selection changes the name colour and
 * disables the click, so tapping the already selected theme does nothing. Otherwise a tap passes
 * the theme id to onSelect.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

internal class ThemeSelectorCardContent(
    private val selected: Boolean,
    private val onSelect: (String) -> Unit,
    private val model: ThemeUiModel,
) {
    @Composable
    operator fun invoke() {
        val labelMedium = MyukoTheme.typography.labelMedium
        val bodyMedium = MyukoTheme.typography.bodyMedium
        val labelSmall = MyukoTheme.typography.labelSmall
        // This is the preview label; for example, three skins give "3 皮肤".
        val skinCount = "${model.skins.size} 皮肤"
        // The current theme shows "使用中" in brand colour, and other themes show the skin count
        // again with the "配色" suffix.
        val displayText = if (model.isCurrent) "使用中" else "${model.skins.size} 配色"
        val displayTextColor = if (model.isCurrent) MyukoTheme.colorScheme.brandTextColor else MyukoTheme.colorScheme.textAndIconColorAverage
        Column(
            modifier = Modifier.width(128.dp).clickable(enabled = !selected, onClick = { onSelect(model.id) }).padding(MyukoTheme.paddings.medium),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.fillMaxWidth().aspectRatio(1.7f).clip(MyukoTheme.shapes.small).background(MyukoTheme.colorScheme.bgColorSecondaryPage),
                contentAlignment = Alignment.Center,
            ) {
                SingleText(text = skinCount, color = MyukoTheme.colorScheme.textAndIconColorAverage, style = labelMedium)
            }
            // Long names are cut to one line and end with an ellipsis.
            SingleText(text = model.name, color = if (selected) MyukoTheme.colorScheme.brandTextColor else MyukoTheme.colorScheme.textAndIconColorStrong, style = bodyMedium, fontWeight = FontWeight.Medium, overflow = TextOverflow.Ellipsis, maxLines = 1)
            SingleText(text = displayText, color = displayTextColor, style = labelSmall)
        }
    }
}
