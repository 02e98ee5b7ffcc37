package com.yy.myuko.shared.domain.guide.model

/** 首页引导条目。 */
data class Guide(
    val id: Int,
    val title: String,
    val content: String,
    val url: String,
    val type: Int,
)

/** 引导列表。 */
data class GuidesResult(
    val guides: List<Guide>,
)
