/*
 * Lazy-list item shown while hot searches load: a box filling the parent's width, with themed
 * vertical padding and a test tag, that centres a loading indicator.
 */
package com.yy.myuko.shared.presentation.screen.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator

/** 热搜加载中的列表项：居中显示加载指示器。 */
@Composable
internal fun hotLoadingItem(scope: LazyItemScope) {
    // with(scope) makes LazyItemScope the receiver, which is needed because fillParentMaxWidth is
    // only available in that scope.
    with(scope) {
        Box(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(vertical = MyukoTheme.paddings.massive)
                .testTag("search_hot_loading"),
            contentAlignment = Alignment.Center,
        ) {
            PageLoadingIndicator()
        }
    }
}
