package com.yy.myuko.shared.presentation.screen.episode.comment.widget

/** Entries of a comment's action menu; description is the row's label. */
enum class CommentMenuItem(val description: String) {
    REPLY("回复"),
    COPY("复制"),
    REPORT("举报"),
    DELETE("删除"),
}
