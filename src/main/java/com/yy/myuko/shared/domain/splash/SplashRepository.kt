/*
 * Splash storage and source: the first-launch flag, the returning-splash cache (the content that
 * the last prefetch stored with its image preloaded), the member ad-free memo and the server
 * fetch of the current splash configuration.
 */
package com.yy.myuko.shared.domain.splash

import arrow.core.Either
import com.yy.myuko.shared.domain.splash.error.SplashError
import com.yy.myuko.shared.domain.splash.model.SplashAdFreeMemo
import com.yy.myuko.shared.domain.splash.model.SplashDataContent

/** 开屏数据仓库。 */
interface SplashRepository {
    /** 是否首次启动。 */
    fun isFirstLaunch(): Boolean

    /** 标记已启动过。 */
    fun alreadyFirstLaunch()

    /** 向服务端取当前开屏配置；服务端确证无配置时为 [SplashError.NoSplashDataError]。 */
    suspend fun fetchSplashContent(): Either<SplashError, SplashDataContent>

    /** 上次预取写入的返回开屏缓存；没有时为 null。 */
    fun readReturningCache(): SplashDataContent?

    fun writeReturningCache(content: SplashDataContent)

    fun clearReturningCache()

    fun readSplashAdFreeMemo(): SplashAdFreeMemo?

    fun writeSplashAdFreeMemo(memo: SplashAdFreeMemo)

    fun clearSplashAdFreeMemo()
}
