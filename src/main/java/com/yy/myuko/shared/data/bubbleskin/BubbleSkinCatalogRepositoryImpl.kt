/*
 * Keeps the bubble-skin catalog in an observable in-memory snapshot. The snapshot starts from a
 * locally stored JSON copy and is replaced by full fetches from the API. Every fetch goes through
 * refreshCatalog under one mutex, which updates memory first and then persists the raw response.
 * refreshOnMiss and refreshOnImageRejected decide under missLock whether a fetch is warranted: the
 * first remembers each unknown id once, and the second applies a cooldown window shared across all
 * styles.
 */
package com.yy.myuko.shared.data.bubbleskin

import arrow.core.Either
import arrow.core.flatMap
import com.yy.myuko.shared.data.bubbleskin.api.BubbleSkinCatalogApi
import com.yy.myuko.shared.data.bubbleskin.local.BubbleSkinSettings
import com.yy.myuko.shared.data.bubbleskin.mapper.toDomain
import com.yy.myuko.shared.data.bubbleskin.model.BubbleSkinCatalogApiData
import com.yy.myuko.shared.domain.bubbleskin.BubbleSkinCatalogRepository
import com.yy.myuko.shared.domain.bubbleskin.error.BubbleSkinError
import com.yy.myuko.shared.domain.bubbleskin.error.toBubbleSkinError
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinCatalog
import com.yy.myuko.shared.domain.bubbleskin.model.BubbleSkinStyle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * [BubbleSkinCatalogRepository] 的 data 层实现:[StateFlow] 缓存 + [Mutex] 串行刷新,
 * 并提供 [refreshOnImageRejected] / [refreshOnMiss] 两个按需刷新入口。
 */
class BubbleSkinCatalogRepositoryImpl(
    private val api: BubbleSkinCatalogApi,
    private val settings: BubbleSkinSettings,
    /** 联网判定:仅在线时才因签名被拒重拉字典。 */
    private val isOnline: () -> Boolean = { true },
    /** 当前毫秒时间戳(签名被拒重拉的冷却计时)。 */
    private val nowMillis: () -> Long = System::currentTimeMillis,
) : BubbleSkinCatalogRepository {

    /**
     * 忽略未知字段的 JSON 配置,读写本地缓存共用。
     */
    private companion object {

        private val json = Json {
            ignoreUnknownKeys = true
        }
    }

    // loadPersisted runs during construction, so collectors start with the stored catalog, or
    // null, before any network call.
    private val _catalog = MutableStateFlow(loadPersisted())
    override val catalog: StateFlow<BubbleSkinCatalog?> = _catalog.asStateFlow()

    /** 把全量刷新串行化。 */
    private val refreshMutex = Mutex()

    /**
     * 已因缓存未命中触发过刷新的 styleId,同一 id 本进程内只触发一次,即使刷新失败也不再重试。
     * [missLock] 同时保护下方的冷却字段。
     */
    private val missLock = Any()
    private val missRequestedIds = mutableSetOf<String>()

    /**
     * 签名被拒触发的上一次刷新时间;冷却窗内收到的新拒绝不再重拉。
     */
    private var lastRejectedRefreshAtMillis: Long? = null

    /**
     * 当前冷却窗长度:默认 5 分钟,刷新失败(存储失败除外)后缩为 30 秒。锁内读写。
     */
    private var rejectedRefreshCooldownMillis = 300_000L

    /**
     * 从持久化缓存恢复字典;任何失败都降级为**无缓存**(返回 null)。
     */
    private fun loadPersisted(): BubbleSkinCatalog? = runCatching {
        settings.readCatalogJson()?.let { json.decodeFromString<BubbleSkinCatalogApiData>(it).toDomain() }
    }.onFailure { err ->
        catalogRepositoryLogger.w(err) { "读取气泡皮肤字典缓存失败,本次按无缓存降级" }
    }.getOrNull()

    // Reads the current snapshot without locking and returns null both when no catalog is loaded
    // and when the id is absent from it.
    fun findStyle(styleId: String): BubbleSkinStyle? =
        _catalog.value?.findStyle(styleId)

    /**
     * 全量刷新。成功则更新内存字典并写本地快照;
     * 写快照失败返回 [BubbleSkinError.PersistenceFailed],此时内存字典已生效。
     */
    override suspend fun refreshCatalog(): Either<BubbleSkinError, BubbleSkinCatalog> = refreshMutex.withLock {
        api.getCatalog()
            .mapLeft { it.toBubbleSkinError() }
            .flatMap { dto ->
                val catalog = dto.toDomain()
                _catalog.value = catalog
                // The DTO, not the domain model, is serialized, so loadPersisted can decode it
                // back with the same API data type.
                Either.catch { settings.saveCatalogJson(json.encodeToString(dto)) }
                    .mapLeft { err ->
                        catalogRepositoryLogger.w(err) { "保存气泡皮肤字典失败,当前会话继续使用内存字典,下次冷启动将重新拉取" }
                        BubbleSkinError.PersistenceFailed(err)
                    }
                    .map { catalog }
            }
    }

    /**
     * 缓存未命中时按 styleId 触发一次全量刷新;同一 id 只登记一次,缓存已有该 id 即直接返回。
     */
    override suspend fun refreshOnMiss(styleId: String) {
        if (styleId.isBlank() || findStyle(styleId) != null) return
        // add returns false when the id is already present, so only the first caller per id goes
        // on; the id stays registered even if the later refresh fails.
        val shouldRequest = synchronized(missLock) { missRequestedIds.add(styleId) }
        if (!shouldRequest) return
        // 双检:等锁期间其他协程可能已把该 id 拉进缓存。
        if (findStyle(styleId) != null) return
        // The result is discarded, so a failed fetch leaves the id marked and the style still
        // missing for the rest of the process.
        refreshCatalog()
    }

    /**
     * 已知款的图片地址被拒时重拉字典换取新地址,受冷却窗节流;取消时撤销本次登记。
     */
    override suspend fun refreshOnImageRejected(styleId: String, rejectedUrl: String) {
        // Offline or blank input returns before any cooldown state is touched, so it neither
        // consumes nor resets the window.
        if (styleId.isBlank() || rejectedUrl.isBlank() || !isOnline()) return
        // 锁内原子完成「是已知款 + 地址匹配 + 过冷却窗」判定并立即登记新窗口。
        val picked = synchronized(missLock) {
            val style = findStyle(styleId)
            // Only a URL equal to the cached static or animated image counts; any other URL is
            // ignored, and so is a style that is not in the catalog.
            val matched = style != null &&
                (style.staticImageUrl == rejectedUrl || style.animatedImageUrl == rejectedUrl)
            val now = nowMillis()
            val last = lastRejectedRefreshAtMillis
            // For example, last = 1_000 and now = 200_000 with the 300_000 window gives 199_000,
            // which is inside the window, so the fetch is skipped. After a failure shrinks the
            // window to 30_000, now = 41_000 gives 40_000, which is outside, so the fetch runs. A
            // clock that moved backwards gives a negative difference, which also counts as
            // outside.
            val withinCooldown = last != null && now - last in 0 until rejectedRefreshCooldownMillis
            if (!matched || withinCooldown) {
                false
            } else {
                // 先按默认长窗登记。
                lastRejectedRefreshAtMillis = now
                // This resets any shortened window, so a failure's 30-second window lasts only
                // until the next accepted rejection.
                rejectedRefreshCooldownMillis = 300_000L
                true
            }
        }
        if (!picked) return
        catalogRepositoryLogger.i { "皮肤图(样式 $styleId)签名被拒,重拉字典换取新地址" }
        val result = try {
            refreshCatalog()
        } catch (cancellation: CancellationException) {
            // 取消时撤销本次登记,下次被拒可立即重拉。
            synchronized(missLock) { lastRejectedRefreshAtMillis = null }
            throw cancellation
        }
        // 刷新失败(存储失败除外)则把冷却缩为短重试窗。
        val shouldRetrySoon = result.isLeft() && result.leftOrNull() !is BubbleSkinError.PersistenceFailed
        if (shouldRetrySoon) {
            synchronized(missLock) { rejectedRefreshCooldownMillis = 30_000L }
        }
    }
}
