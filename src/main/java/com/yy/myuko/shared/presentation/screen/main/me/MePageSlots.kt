/*
 * Holds two composable lambdas as shared single instances: one renders MePage with all defaults
 * inside a column, the other draws the 20 dp message icon tinted with the theme's primary
 * text-and-icon colour.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.message
import com.yy.myuko.shared.presentation.screen.main.MainScreenWidgets

/**
 * Because these are vals on an object, each lambda is created once and the same instance is reused
 * on every recomposition.
 */
object MePageSlots {
    // Preview content: MePage with all default arguments.
    val mePagePreviewContent: @Composable (ColumnScope.() -> Unit) = @Composable {
        MainScreenWidgets.MePage()
    }
    val messageIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = AppIcons.message,
            contentDescription = "消息中心",
            modifier = Modifier.size(20.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
    }
}
