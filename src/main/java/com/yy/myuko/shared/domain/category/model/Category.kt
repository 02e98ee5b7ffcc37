package com.yy.myuko.shared.domain.category.model

/**
 * 一个分类（频道）：[code] 为别名，[icon] 为图标地址（可能为空串），
 * [isChannel] 为 true 表示它是可再细分的二级频道，否则是普通分类。
 */
data class Category(
    val id: String,
    val name: String,
    val code: String = "",
    val icon: String = "",
    val isChannel: Boolean = false,
)

/** 分类列表结果；[isStale] 表示网络失败后回退到了本地缓存。 */
data class CategoriesResult(
    val categories: List<Category>,
    val isStale: Boolean = false,
) {
    /** 与 [isStale] 同义：数据来自失败后的缓存回退。 */
    val isCacheFallback: Boolean get() = isStale
}
