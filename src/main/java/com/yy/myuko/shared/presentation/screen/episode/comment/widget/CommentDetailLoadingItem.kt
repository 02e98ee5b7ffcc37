/*
 * Draws a loading row for a lazy list: a full-width box with large padding and a small ring
 * progress indicator centred inside it. It holds no state and reads only theme values when
 * composed.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator

/**
 * 列表加载中指示器
 */
internal val _commentDetailContentItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(MyukoTheme.paddings.large),
        contentAlignment = Alignment.Center
    ) {
        // The ring has a fixed 24dp size and a 2dp stroke, so the box width does not change it;
        // the box padding alone sets the row height around it.
        RingProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            strokeWidth = 2.dp
        )
    }
}
