/*
 * Contract for preloading category and first-screen images.
 */
package com.yy.myuko.shared.domain.home

/** 分类页图片预热（由平台图片加载器实现）。 */
interface CategoryImagePrewarmer {
    suspend fun prewarm(urls: List<String>)

    /**
     * Reports each image through progress, so the caller can read the counts even if it stops
     * waiting.
     */
    suspend fun prewarmFirstScreen(images: List<FirstScreenImage>, progress: FirstScreenPrewarmProgress)
}
