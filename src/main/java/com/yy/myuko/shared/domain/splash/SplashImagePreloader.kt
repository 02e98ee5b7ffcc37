/*
 * Warms the image cache for a splash image and tells whether an image is already on disk.
 */
package com.yy.myuko.shared.domain.splash

/** 开屏图预加载器。 */
interface SplashImagePreloader {
    /** 图片是否已在本地缓存中。 */
    fun isCached(url: String): Boolean

    /** 下载并缓存图片；成功返回 true。 */
    suspend fun preload(url: String): Boolean
}
