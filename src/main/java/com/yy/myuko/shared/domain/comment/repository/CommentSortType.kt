package com.yy.myuko.shared.domain.comment.repository

/** 评论排序：最热 / 最新；[apiValue] 为请求里的 type 值。 */
enum class CommentSortType(val apiValue: Int) {
    HOT(1),
    NEW(2),
}

/** 评论功能配置：是否开启评论，以及服务端给出的展示模式。 */
data class CommentConfig(
    val enabled: Boolean,
    val displayMode: Int = 0,
)
