package com.yy.myuko.core.ui.foundation.widgets

import coil3.Image
import coil3.ImageLoader

/** 从 Coil 内存缓存同步读取封面，若无则返回 null。 */
public fun peekShownCoverFromMemory(`data`: Any?, imageLoader: ImageLoader): Image? {
  val key = CoverFadeMemory.placeholderMemoryCacheKeyOf(data)
  // Null when no cache key can be derived for data, or when the loader has no memory cache.
  return key?.let { imageLoader.memoryCache?.get(it)?.image }
}

/**
 * 初始图片透明度：仅当 shownNow 为 false 且 hasPlaceholder 为 true 时为 1，否则为 0。
 */
public fun initialImageFadeAlpha(shownNow: Boolean, hasPlaceholder: Boolean): Float {
  return if (!shownNow && hasPlaceholder) 1f else 0f
}

/** 加载进度未满 1 时显示加载微光动效。 */
public fun shouldShowLoadingShimmer(loadProgress: Float): Boolean = loadProgress < 1f
