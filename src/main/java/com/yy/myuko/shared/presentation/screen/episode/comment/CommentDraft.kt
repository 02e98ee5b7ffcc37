package com.yy.myuko.shared.presentation.screen.episode.comment

/**
 * 单个评论输入草稿。
 *
 * [resetVersion] 在发布成功后清空该草稿时递增。
 */
data class CommentDraft(
    val text: String = "",
    val resetVersion: Long = 0L,
)
