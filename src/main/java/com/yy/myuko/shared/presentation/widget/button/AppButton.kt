package com.yy.myuko.shared.presentation.widget.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** How an [AppButton] looks: its fill, content colour, shape, height and inner padding. */
data class AppButtonStyle(
    val containerColor: Color,
    val contentColor: Color,
    val shape: Shape,
    val minHeight: Dp,
    val contentPadding: PaddingValues,
)

/** The named button styles; each one is an extension property below. */
object AppButtonStyles

/** Medium button filled with the brand colour. */
val AppButtonStyles.mediumFilled: AppButtonStyle
    @Composable get() = AppButtonStyle(
        containerColor = MyukoTheme.colorScheme.brandColor,
        contentColor = Color.White,
        shape = MyukoTheme.shapes.smallMedium,
        minHeight = 36.dp,
        contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.large),
    )

/** Medium button on the secondary container colour, for the less important action. */
val AppButtonStyles.mediumSecondary: AppButtonStyle
    @Composable get() = AppButtonStyle(
        containerColor = MyukoTheme.colorScheme.bgColorSecondaryContainer,
        contentColor = MyukoTheme.colorScheme.textAndIconColorPrimary,
        shape = MyukoTheme.shapes.smallMedium,
        minHeight = 36.dp,
        contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.large),
    )

/** A button of [style] whose [content] is centred in one row; a tap calls [onClick]. */
@Composable
fun AppButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: AppButtonStyle = AppButtonStyles.mediumFilled,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier
            .heightIn(min = style.minHeight)
            .clip(style.shape)
            .background(style.containerColor, style.shape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(style.contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        CompositionLocalProvider(LocalContentColor provides style.contentColor) {
            content()
        }
    }
}
