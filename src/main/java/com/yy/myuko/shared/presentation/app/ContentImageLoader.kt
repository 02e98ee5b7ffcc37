/*
 * Builds the content ImageLoader. Its disk cache sits in the content-image cache directory and is
 * sized from free space. An interceptor adds a Referer and a host-stable mobile User-Agent to
 * http(s) requests, and a cover-request limiter is added only when the home scroll window asks for
 * one. After the loader is built, the singleton path attaches its memory cache to tiered budgets.
 * It then starts a background job that reads the disk cache size and logs the timing once.
 */
package com.yy.myuko.shared.presentation.app

import android.content.Context
import co.touchlab.kermit.Severity
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.disk.DiskCache
import coil3.intercept.Interceptor
import coil3.memory.MemoryCache
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import com.yy.myuko.business.skins.cache.ImageLoaderHttpClient
import com.yy.myuko.core.io.CacheClearPolicy
import com.yy.myuko.core.io.ClearableCache
import com.yy.myuko.core.io.Path
import com.yy.myuko.core.io.absolutePath
import com.yy.myuko.core.io.usableSpaceBytes
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.system.files
import com.yy.myuko.core.ui.foundation.widgets.ImageMemoryCacheTier
import com.yy.myuko.core.ui.foundation.widgets.coverRequestLimitInterceptor
import com.yy.myuko.core.ui.foundation.widgets.createDefaultImageLoader
import com.yy.myuko.core.ui.foundation.widgets.imageMemoryCacheBudgets
import com.yy.myuko.shared.presentation.screen.main.HomeScrollOptions
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.homeScrollCacheWindowSpec
import io.ktor.client.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okio.Path.Companion.toPath
import org.koin.core.Koin
import org.koin.mp.KoinPlatform
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import okio.Path as OkioPath

/**
 * 可选的移动端 UA 列表，按 host 稳定选取其一（见 [pickMobileUserAgent]）。
 */
private val MOBILE_USER_AGENTS = listOf(
    "Mozilla/5.0 (Linux; Android 13; PJZ110) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36",
    "Mozilla/5.0 (Linux; Android 14; SM-S918B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Mobile Safari/537.36",
    "Mozilla/5.0 (Linux; Android 13; 2210132C) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/119.0.0.0 Mobile Safari/537.36",
    "Mozilla/5.0 (Linux; Android 12; RMX3363) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Mobile Safari/537.36",
    "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Mobile/15E148 Safari/604.1",
)

/**
 * SupervisorJob keeps a failing warm-up child from cancelling the scope, which lives as long as
 * the process.
 */
private val imageCacheWarmUpScope = CoroutineScope(SupervisorJob())

/**
 * 图片磁盘缓存预算（字节）：可用磁盘的 5%，钳到
 * [IMAGE_DISK_CACHE_MIN_BYTES]~[IMAGE_DISK_CACHE_MAX_BYTES]（不低于 10MB、不超过 50MB）。
 * 读不到可用空间（[usableBytes]≤0）则回退最大预算。
 */
fun imageDiskCacheBudgetBytes(usableBytes: Long): Long {
    if (usableBytes <= 0) return IMAGE_DISK_CACHE_MAX_BYTES
    // Example: 400 MB free gives 20 MB. 100 MB free gives 5 MB, which is raised to 10 MB. 2 GB
    // free gives 100 MB, which is cut to 50 MB.
    val pct = (usableBytes * 0.05).toLong()
    return pct.coerceIn(IMAGE_DISK_CACHE_MIN_BYTES, IMAGE_DISK_CACHE_MAX_BYTES)
}

private val imageCacheLog by lazy { logger("HomeFirstScreenTrace") }

fun contentImageDiskCacheDirectory(cacheDir: Path): OkioPath =
    CacheClearPolicy.directoryOf(cacheDir, ClearableCache.CONTENT_IMAGE).absolutePath.toPath(true)

private fun warmUpImageDiskCache(loader: ImageLoader) {
    imageCacheWarmUpScope.launch {
        val mark = TimeSource.Monotonic.markNow()
        // Reading the size runs on the warm-up scope, not the caller's thread. Any failure other
        // than cancellation becomes null and is logged as ok=false diskBytes=-1. Cancellation is
        // rethrown so the coroutine still stops.
        val diskBytes = try {
            loader.diskCache?.size
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        if (imageCacheLog.config.minSeverity <= Severity.Info) {
            imageCacheLog.i {
                "image_disk_cache_ready elapsedMs=${mark.elapsedNow().inWholeMilliseconds}" +
                    " ok=${diskBytes != null} diskBytes=${diskBytes ?: -1L}" +
                    " memoryMaxBytes=${loader.memoryCache?.maxSize ?: -1L}"
            }
        }
    }
}

/**
 * 由图片 model 推断防盗链请求头：Referer 取 URL 的 origin，User-Agent 按 host 固定选取移动 UA。
 * 不是 http(s) 绝对 URL 时返回 null。
 */
fun imageAntiLeechHeaders(model: Any?): NetworkHeaders? {
    // A null model becomes an empty string, which fails the origin check, so no headers are added.
    val url = model?.toString().orEmpty()
    val origin = imageUrlOrigin(url) ?: return null
    val host = imageUrlHost(url) ?: return null
    return NetworkHeaders.Builder()
        .set("Referer", origin)
        .set("User-Agent", pickMobileUserAgent(host))
        .build()
}

fun createContentSingletonImageLoader(
    platformContext: PlatformContext,
    koin: Koin = KoinPlatform.getKoin(),
): ImageLoader {
    // Context and ImageLoaderHttpClient must already be registered in Koin, or these lookups fail
    // before anything is built.
    val context = koin.get<Context>()
    val diskCacheDirectory = contentImageDiskCacheDirectory(context.files.cacheDir)
    val diskCacheBudget =
        imageDiskCacheBudgetBytes(usableSpaceBytes(context.files.cacheDir))
    val loader = createContentImageLoader(
        platformContext,
        koin.get<ImageLoaderHttpClient>().client,
        diskCacheDirectory,
        diskCacheBudget,
    )
    // 把内存缓存挂到分级内存预算上
    ImageMemoryCacheTier.attach(loader.memoryCache, imageMemoryCacheBudgets(platformContext))
    // The warm-up is launched without waiting, so the loader is returned straight away.
    warmUpImageDiskCache(loader)
    return loader
}

fun createContentImageLoader(
    platformContext: PlatformContext,
    client: HttpClient,
    diskCacheDirectory: OkioPath,
    diskCacheBudgetBytes: Long,
): ImageLoader {
    val scrollWindow = homeScrollCacheWindowSpec(HomeScrollOptions.current)
    // A null scroll window spec counts as false, so no limiter is installed.
    val limitCoverRequests = scrollWindow?.limitCoverRequests == true
    // 装载完成后才写入，供封面请求限流拦截器读取内存缓存
    val coverMemoryCache = arrayOfNulls<MemoryCache>(1)
    val loader = createDefaultImageLoader(
        platformContext,
        client,
        {
            // 为图片请求补上防盗链头
            add(
                Interceptor { chain ->
                    val headers = imageAntiLeechHeaders(chain.request.data)
                    if (headers == null) {
                        chain.proceed()
                    } else {
                        // Each key from the anti-leech headers replaces any existing value with
                        // that key, and other existing request headers are kept.
                        val updatedHeaders = chain.request.httpHeaders.newBuilder()
                            .apply { headers.asMap().forEach { (key, values) -> set(key, values) } }
                            .build()
                        val updated = chain.request.newBuilder()
                            .httpHeaders(updatedHeaders)
                            .build()
                        chain.withRequest(updated).proceed()
                    }
                },
            )
            if (limitCoverRequests) {
                add(coverRequestLimitInterceptor({ coverMemoryCache[0] }))
            }
        },
        {
            diskCache(
                DiskCache.Builder()
                    .directory(diskCacheDirectory)
                    .maxSizeBytes(diskCacheBudgetBytes)
                    .build(),
            )
        },
    )
    coverMemoryCache[0] = loader.memoryCache
    return loader
}

/** 按 host 的哈希稳定选择一个移动 UA（同一 host 总是同一 UA）。 */
fun pickMobileUserAgent(host: String): String =
    MOBILE_USER_AGENTS[(host.hashCode() and 0x7FFFFFFF) % MOBILE_USER_AGENTS.size]

private fun imageUrlHost(url: String): String? {
    val afterScheme = url.indexOf("://")
    // Any scheme is accepted here, as long as "://" appears after at least one character.
    if (afterScheme <= 0) return null
    val hostStart = afterScheme + 3
    val pathStart = url.indexOf('/', hostStart)
    val hostAndPort = url.substring(hostStart, if (pathStart < 0) url.length else pathStart)
    return hostAndPort.substringBefore(':').takeIf { it.isNotEmpty() }
}

fun imageUrlOrigin(url: String): String? {
    if (!url.startsWith("http://") && !url.startsWith("https://")) return null
    val afterScheme = url.indexOf("://")
    if (afterScheme <= 0) return null
    val hostStart = afterScheme + 3
    val pathStart = url.indexOf('/', hostStart)
    // With no slash after the host, the whole URL is taken as the origin.
    val origin = if (pathStart < 0) url else url.substring(0, pathStart)
    return origin.takeIf { it.length > hostStart }
}

/**
 * The budget bounds are 10 MiB and 50 MiB, used by imageDiskCacheBudgetBytes.
 */
private const val IMAGE_DISK_CACHE_MIN_BYTES = 10L * 1024 * 1024
private const val IMAGE_DISK_CACHE_MAX_BYTES = 50L * 1024 * 1024
