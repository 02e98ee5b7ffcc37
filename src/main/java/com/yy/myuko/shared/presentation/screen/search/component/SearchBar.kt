package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Search

/**
 * The null contentDescription keeps accessibility services from announcing the icon. The tint
 * comes from the theme's average text-and-icon colour.
 */
@Composable
private fun RowScope.renderContent() {
    Icon(
        imageVector = AppIcons.Search,
        contentDescription = null,
        tint = MyukoTheme.colorScheme.textAndIconColorAverage
    )
}
