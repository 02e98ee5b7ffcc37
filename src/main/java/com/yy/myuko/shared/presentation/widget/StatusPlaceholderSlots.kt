/*
 * Emits a refresh icon, then a text label, as sibling nodes; the caller's layout arranges them.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.refresh

@Composable
internal fun renderRefreshPlaceholder() {
    // A null description marks the icon as decorative; the end padding spaces it from the label.
    Icon(
        AppIcons.refresh, contentDescription = null, modifier = Modifier.padding(end = MyukoTheme.paddings.extraSmall),
    )
    SingleText("刷新重试")
}
