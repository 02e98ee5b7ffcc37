/*
 * Holds one category's home content, keyed by categoryId: its banners, its video modules and a
 * flag for placeholder banners.
 */
package com.yy.myuko.shared.presentation.screen.main.home.model

import androidx.compose.runtime.Immutable

/**
 * The films count in toString sums the films of every module. bannersPending appears only when
 * true, for example "categoryId=a, banners=2, modules=1, films=5)".
 */
@Immutable
data class CategoryContentUiModel(
    val categoryId: String,
    val banners: List<BannerUiModel> = emptyList(),
    val videoModules: List<VideoModuleUiModel> = emptyList(),
    /**
     * true = 该分类的轮播仍是默认占位。
     */
    val bannersPending: Boolean = false,
) {
    // 只输出数量，不展开列表内容
    override fun toString(): String =
        "CategoryContentUiModel(categoryId=$categoryId, banners=${banners.size}, modules=${videoModules.size}, " +
            "films=${videoModules.sumOf { it.films.size }}" +
            if (bannersPending) ", bannersPending=true)" else ")"
}
