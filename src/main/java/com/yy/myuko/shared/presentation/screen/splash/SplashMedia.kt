/*
 * Describes what a splash shows: an image loaded by URL with an optional local drawable, a default
 * layout drawn from a vector title and icon, or a video loaded by URL. In Default only pic is
 * required, and title may be null.
 */
package com.yy.myuko.shared.presentation.screen.splash

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.vector.ImageVector

import org.jetbrains.compose.resources.DrawableResource

/**
 * 素材
 */
@Immutable
sealed interface SplashMedia {
    /**
     * 图片
     */
    data class Image(
        /**
         * 远程图片：用于从网络加载图片
         */
        val url: String,
        /**
         * 本地图片：用于读取图片资源加载
         */
        val res: DrawableResource? = null,
    ) : SplashMedia

    /**
     * 默认底板
     */
    data class Default(
        val isBootPage: Boolean = true,
        /**
         * App 标题
         */
        val title: ImageVector? = null,
        /**
         * App 图标
         */
        val pic: ImageVector
    ) : SplashMedia

    data class Video(val url: String) : SplashMedia
}
