/*
 * Draws a close icon from the app icon set, tinted with the theme's average text-and-icon color.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.close2

@Composable
internal fun renderCloseIcon() {
    // The second argument is the accessibility content description.
    Icon(
        AppIcons.close2, "关闭",
        tint = MyukoTheme.colorScheme.textAndIconColorAverage
    )
}
