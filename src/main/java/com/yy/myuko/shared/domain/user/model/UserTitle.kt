package com.yy.myuko.shared.domain.user.model

/**
 * 用户头衔。
 *
 * 字段：
 * - [text]：头衔文案。
 * - [styleId]：样式编号。
 * - [source]：头衔来源，参见 [UserTitleSource]。
 */
data class UserTitle(
    val text: String,
    val styleId: String,
    val source: UserTitleSource,
)
