/*
 * Warms Coil's shared image cache with every icon URL from a membership catalog.
 * prefetchIfVersionChanged compares the stored version with the catalog's configVersion and calls
 * prefetch, forcing a refresh when they differ. prefetch then runs one preloadOne per URL
 * concurrently. The stored version changes only after a forced round where every icon succeeds, so
 * a failed forced round is forced again next call.
 */
package com.yy.myuko.shared.data.membership

import android.content.Context

import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest

import com.yy.myuko.core.platform.logger as appLogger
import com.yy.myuko.shared.data.membership.local.MembershipSettings
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/**
 * 会员图标预热：把 catalog 里的图标 URL 预先拉进 Coil 缓存。
 * catalog 版本号变化时强制从源站重新拉取，否则允许命中已有缓存。
 */
class MembershipIconPrefetcher(
    private val platformContext: Context,
    private val settings: MembershipSettings,
) {

    /**
     * 拉取单个 URL 的图片，缓存策略随 [forceRefresh] 切换。
     * 拿到图片返回 true；出错时记一条警告并返回 false，不向外抛。
     */
    internal suspend fun preloadOne(url: String, forceRefresh: Boolean): Boolean = try {
        val request = ImageRequest.Builder(platformContext).data(url).apply {
            if (forceRefresh) {
                diskCachePolicy(CachePolicy.WRITE_ONLY)
                memoryCachePolicy(CachePolicy.WRITE_ONLY)
            }
        }.build()
        // The request counts as a success only when its result carries an image.
        SingletonImageLoader.get(platformContext).execute(request).image != null
    } catch (e: Throwable) {
        logger.w(e) { "会员图标预热失败: $url" }
        false
    }

    /**
     * 并发预热 [catalog] 里所有图标，返回是否全部拉取成功。[forceRefresh] 为 true 时
     * 走 WRITE_ONLY：不读缓存，重新拉取并写入缓存。没有图标时直接返回 true。
     */
    suspend fun prefetch(
        catalog: MembershipCatalog,
        forceRefresh: Boolean,
    ): Boolean {
        val urls = catalog.iconUrls()
        if (urls.isEmpty()) return true
        return coroutineScope {
            // preloadOne catches its own errors, so each async yields a Boolean and one failure
            // does not cancel the others.
            val results = urls.map { url -> async { preloadOne(url, forceRefresh) } }.awaitAll()
            // One failure fails the round, e.g. three URLs with one false give false.
            results.all { it }
        }
    }

    /**
     * catalog 到位后调用：版本号没变就普通预热，变了就强刷。
     * 版本号只在强刷且全部图标拉取成功后才落盘，否则下次调用会再强刷一轮。
     */
    suspend fun prefetchIfVersionChanged(catalog: MembershipCatalog) {
        val plain = settings.readPrefetchedIconVersion()
        val switched = plain != catalog.configVersion
        val settled = prefetch(catalog, forceRefresh = switched)
        // Nothing is saved when the version is unchanged or any icon failed.
        if (!switched || !settled) return
        // 持久化失败直接忽略。
        runCatching { settings.savePrefetchedIconVersion(catalog.configVersion) }
    }

    companion object {
        private val logger = appLogger("MembershipIconPrefetch")
    }
}
