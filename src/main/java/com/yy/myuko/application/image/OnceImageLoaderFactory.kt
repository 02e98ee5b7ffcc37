/*
 * Builds one ImageLoader with the supplied function on the first call and returns that same
 * instance afterwards. Contexts passed on later calls are ignored.
 */
package com.yy.myuko.application.image

import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import org.koin.mp.KoinPlatformTools

/**
 * 只构造一次 [ImageLoader] 的 [SingletonImageLoader.Factory]：首次调用时在锁内调用 [create]
 * 构造并缓存，之后直接返回同一实例。
 */
class OnceImageLoaderFactory(private val create: (Context) -> ImageLoader) : SingletonImageLoader.Factory {

    /**
     * Volatile lets the lock-free fast path see a loader published by another thread.
     */
    @Volatile
    private var loader: ImageLoader? = null
    private val lock = Any()

    override fun newImageLoader(context: Context): ImageLoader {
        val instance = loader
        if (instance != null) return instance
        // 双重检查：锁内再次判断，保证 create 只被调用一次。
        return KoinPlatformTools.synchronized(lock) {
            // If create throws, loader stays null and the next call tries again.
            loader ?: create(context).also { loader = it }
        }
    }
}
