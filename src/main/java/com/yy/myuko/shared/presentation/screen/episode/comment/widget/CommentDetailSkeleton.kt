package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * The row that trails the replies while the next page loads: the centered ring of
 * [_commentDetailContentItem].
 */
@Composable
fun LazyItemScope.CommentDetailSkeleton() {
    _commentDetailContentItem()
}
