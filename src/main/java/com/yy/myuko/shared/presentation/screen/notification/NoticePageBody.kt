/*
 * Picks exactly one of four bodies for a notice list page and holds the shared paddings and
 * spacings. The padding and spacing helpers read MyukoTheme, so they can only be called during
 * composition.
 */
package com.yy.myuko.shared.presentation.screen.notification

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** 通知类列表页主体：加载中、错误、空、列表四选一。 */
enum class NoticePageBody { Loading, Error, Empty, List }

/**
 * Loading wins over everything; an error is shown before the empty state; otherwise the list.
 */
fun noticePageBody(loading: Boolean, errorMessage: String?, isEmpty: Boolean): NoticePageBody = when {
    loading -> NoticePageBody.Loading
    // Only null means no error, so an empty message still selects Error. For example,
    // loading=false with errorMessage "" and isEmpty=true gives Error.
    errorMessage != null -> NoticePageBody.Error
    isEmpty -> NoticePageBody.Empty
    else -> NoticePageBody.List
}

/** 列表页内边距：左右 large，上下 medium。 */
@Composable
internal fun Modifier.defaultPadding(): Modifier =
    padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium)

/** 列表卡片之间的间距。 */
@Composable
internal fun Arrangement.largeSpacing(): Arrangement.Vertical = spacedBy(MyukoTheme.paddings.medium)

/** 卡片内边距。 */
@Composable
internal fun Modifier.cardPadding(): Modifier = padding(MyukoTheme.paddings.large)

/** 卡片内各行的间距。 */
@Composable
internal fun Arrangement.spacingArrangement(): Arrangement.Vertical = spacedBy(MyukoTheme.paddings.small)
