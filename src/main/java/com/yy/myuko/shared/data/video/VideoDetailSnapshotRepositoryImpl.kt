/*
 * Keeps per-account snapshots of a video's detail and its latest episode list in a key-value
 * cache, and reads them back for the same account. The key from ownerKey scopes every read and
 * write. A single mutex wraps each cache access, and the cache work itself runs on
 * cacheDispatcher. Callers capture an owner before writing, and write checks that owner against
 * the current one while holding the lock.
 */
package com.yy.myuko.shared.data.video

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.player.toDomainEpisode
import com.yy.myuko.shared.data.resolve.model.EpisodeApiItem
import com.yy.myuko.shared.data.video.local.VideoDetailPageCacheSettings
import com.yy.myuko.shared.data.video.mapper.toVideoDetailWithPlayers
import com.yy.myuko.shared.data.video.model.VideoInfoApiItem
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.video.EpisodeListSnapshot
import com.yy.myuko.shared.domain.video.VideoDetailSnapshotRepository
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [com.yy.myuko.shared.domain.video.VideoDetailSnapshotRepository] 的实现：
 * 组合 [VideoDetailPageCacheSettings] 读写 KV 持久化（详情 / 集列表快照）。
 *
 * 读路径（[getDetailSnapshot] / [getLatestEpisodesSnapshot]）：按当前账号 owner 读取，
 * 在 [cacheDispatcher] 上执行，超过过期时间的 entry 视为不存在。
 *
 * 写路径（[recordDetail] / [recordEpisodes]）：
 *  - 仅当传入的 owner 与当前账号的 [ownerKey] 一致时才写（account scope guard，防账号切换时旧账号
 *    snapshot 污染新账号）。
 *  - 写入异常 → fail-soft：catch 后 warn log，不向 caller throw。
 *
 * 过期时间：30 天。
 *
 * @param cache          KV 封装
 * @param authSessionManager 账号 scope guard 的来源（[VideoDetailPageCacheSettings] 自身不知道 user）
 * @param cacheDispatcher 缓存读写所在的线程（默认 [Dispatchers.IO]）
 * @param nowMs          时间源（commonTest 可注入）
 */
class VideoDetailSnapshotRepositoryImpl(
    private val cache: VideoDetailPageCacheSettings,
    private val authSessionManager: AuthSessionManager? = null,
    private val cacheDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val nowMs: () -> Long = { currentTimeMillis() },
) : VideoDetailSnapshotRepository {

    // One lock for both detail and episode access, so within this instance a read never overlaps a
    // write.
    private val mutex = Mutex()

    // Strictly greater: an entry saved exactly MAX_AGE_MS ago is still valid, but one saved at 0
    // with now = MAX_AGE_MS + 1 is expired. A savedAtMs later than now gives a negative age and
    // does not expire.
    private fun isExpired(savedAtMs: Long): Boolean = nowMs() - savedAtMs > MAX_AGE_MS

    // A blank id gives no key, so that account neither reads nor writes snapshots. For example,
    // "42" becomes "user:42".
    private fun ownerKeyOf(userId: String): String? {
        if (userId.isBlank()) return null
        return "user:$userId"
    }

    override suspend fun getDetailSnapshot(videoId: String): VideoDetailWithPlayers? {
        // Without a resolvable owner, such as when there is no auth manager, there is no snapshot.
        val owner = ownerKey() ?: return null
        val entry = mutex.withLock {
            withContext(cacheDispatcher) {
                cache.readDetail(owner, videoId)
            }
        } ?: return null
        // Expiry is checked after the lock is released, and the stale entry is only ignored here,
        // not removed from the cache.
        if (isExpired(entry.savedAtMs)) return null
        return entry.value.toVideoDetailWithPlayers()
    }

    override suspend fun getLatestEpisodesSnapshot(videoId: String): EpisodeListSnapshot? {
        val owner = ownerKey() ?: return null
        // The cache returns the player namespace paired with the timed episode entry.
        val (namespace, entry) = mutex.withLock {
            withContext(cacheDispatcher) {
                cache.readLatestEpisodes(owner, videoId)
            }
        } ?: return null
        if (isExpired(entry.savedAtMs)) return null
        // An empty stored list counts as missing, consistent with recordEpisodes never writing
        // empty lists.
        if (entry.value.isEmpty()) return null
        return EpisodeListSnapshot(
            playerCode = namespace,
            episodes = entry.value.map { api -> api.toDomainEpisode() },
        )
    }

    /**
     * 在锁内确认 [owner] 仍是当前账号后，于 [cacheDispatcher] 上执行写入；
     * 写入失败只记 warn log，不向 caller throw。
     */
    private suspend fun write(owner: String?, block: (String) -> Unit) {
        // A null owner means no account scope was captured, so the write is dropped without
        // logging.
        if (owner == null) return
        mutex.withLock {
            // If the login changed after the caller captured owner, this comparison fails and the
            // write is discarded.
            if (owner == ownerKey()) {
                withContext(cacheDispatcher) {
                    runCatching { block(owner) }
                        .onFailure { t ->
                            Logger.w(t) {
                                "detail_snapshot write_failed ${t.exceptionSimpleName()}"
                            }
                        }
                }
            }
        }
    }

    suspend fun recordDetail(owner: String?, videoId: String, item: VideoInfoApiItem) {
        // nowMs() runs inside the block, so the timestamp is taken when the cache write actually
        // executes, after the lock is acquired.
        write(owner) { key -> cache.writeDetail(key, videoId, item, nowMs()) }
    }

    suspend fun recordEpisodes(owner: String?, videoId: String, namespace: String, episodes: List<EpisodeApiItem>) {
        // Returns before taking the lock, so empty lists never reach the cache.
        if (episodes.isEmpty()) return
        write(owner) { key -> cache.writeEpisodes(key, videoId, namespace, episodes, nowMs()) }
    }

    fun ownerKey(): String? {
        val state = authSessionManager?.loginState?.value ?: return null
        return when (state) {
            is LoginState.LoggedIn -> state.userId?.let { ownerKeyOf(it) }
            // Every logged-out session shares this one fixed key, so logged-out snapshots are not
            // separated per user.
            LoginState.LoggedOut -> "logged-out"
            else -> null
        }
    }

    // 30 days is 2,592,000,000 ms, which exceeds Int range, so the 30L makes the whole product a
    // Long.
    companion object {
        // 30 天
        private const val MAX_AGE_MS = 30L * 24 * 60 * 60 * 1000
    }
}
