package com.yy.myuko.shared.presentation.screen.episode.comment.widget

/**
 * What the comment list shows below its sort row: the comments (also while a load is in flight),
 * the error placeholder with a retry, or the empty placeholder.
 */
enum class CommentListBodyMode {
    List,
    Error,
    Empty,
}
