/*
 * Holds one category page's content and takes the plain banner list out of the banners result when
 * it is built.
 */
package com.yy.myuko.shared.domain.home.model

import com.yy.myuko.shared.domain.banner.model.Banner
import com.yy.myuko.shared.domain.banner.model.BannersResult

/** 一个分类页的内容：轮播图与视频专栏；isCacheFallback 表示专栏来自网络失败后的缓存。 */
class CategoryContentData(
    val categoryId: String,
    banners: BannersResult,
    val modules: List<VideoModule>,
    val isCacheFallback: Boolean = false,
) {
    /**
     * Only the list is kept; the BannersResult itself is not stored.
     */
    val banners: List<Banner> = banners.banners

    /**
     * Returns the same list as modules.
     */
    val videoModules: List<VideoModule> get() = modules
}
