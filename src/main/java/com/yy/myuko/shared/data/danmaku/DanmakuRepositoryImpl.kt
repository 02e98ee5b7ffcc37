/*
 * Each call goes to the danmaku API. Results are mapped into domain types, and API errors are
 * turned into DanmakuError. List reads write the full reply to the snapshot table and fall back to
 * it on failure. Database and DataStore work runs through dbCall and storeCall, which turn
 * exceptions into a persistence error but let cancellation through. Every config call first runs
 * adoptOwner, so the preferences file matches the current account before anything is read, merged
 * or pushed.
 */
package com.yy.myuko.shared.data.danmaku

import androidx.datastore.core.DataStore
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.data.account.AccountOwnerKey
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.config.sync.ClientConfigSyncEngine
import com.yy.myuko.shared.data.danmaku.api.DanmakuApi
import com.yy.myuko.shared.data.danmaku.local.DanmakuDataStore
import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao
import com.yy.myuko.shared.data.danmaku.mapper.filterByTimeRange
import com.yy.myuko.shared.data.danmaku.mapper.toDanmakuListRequest
import com.yy.myuko.shared.data.danmaku.mapper.toDomain
import com.yy.myuko.shared.data.danmaku.mapper.toRequest
import com.yy.myuko.shared.data.danmaku.mapper.toServerValues
import com.yy.myuko.shared.data.danmaku.mapper.toSnapshotItem
import com.yy.myuko.shared.data.danmaku.model.DanmakuDeleteRequest
import com.yy.myuko.shared.data.danmaku.model.DanmakuLikeRequest
import com.yy.myuko.shared.data.danmaku.model.DanmakuOwnerSnapshot
import com.yy.myuko.shared.data.danmaku.model.DanmakuPreferences
import com.yy.myuko.shared.data.danmaku.model.DanmakuReportRequest
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotEntity
import com.yy.myuko.shared.data.danmaku.model.DanmakuSnapshotItem
import com.yy.myuko.shared.data.report.toDomain
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.error.DanmakuError
import com.yy.myuko.shared.domain.danmaku.error.toDanmakuError
import com.yy.myuko.shared.domain.danmaku.error.toDanmakuReportError
import com.yy.myuko.shared.domain.danmaku.error.toDanmakuSendError
import com.yy.myuko.shared.domain.danmaku.model.Danmaku
import com.yy.myuko.shared.domain.danmaku.model.DanmakuCoinCheck
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput
import com.yy.myuko.shared.domain.danmaku.model.applyMutation
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.report.ContentReportResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * [DanmakuRepository] over the danmaku ops, the per-episode snapshot table and the preferences
 * file. An episode's full list is kept as a snapshot and read back when the network fails; a
 * downloaded episode's snapshot is protected from pruning. Preferences follow the signed-in
 * account: the synced part through [configSync], the device-only part (blocked-word switch, send
 * colour) kept per account in the file.
 */
class DanmakuRepositoryImpl(
    private val api: DanmakuApi,
    private val store: DanmakuDataStore,
    private val snapshotDao: DanmakuSnapshotDao,
    private val authSessionManager: AuthSessionManager,
    private val configSync: ClientConfigSyncEngine,
    private val networkReachability: NetworkReachability,
    private val nowMillis: () -> Long = { currentTimeMillis() },
) : DanmakuRepository {

    /** The preferences file; [PersistDanmakuConfigLambda] writes through it too. */
    val configDataStore: DataStore<DanmakuPreferences> get() = store.data

    // When the user is not signed in, this returns an empty string.
    private fun currentUserId(): String =
        (authSessionManager.loginState.value as? LoginState.LoggedIn)?.userId.orEmpty()

    // This fetches whether or not the device is online. The whole row is written with
    // downloadProtected=true, and then unprotected rows are pruned. A fetch error is returned and
    // nothing is written.
    override suspend fun cacheForOfflinePlayback(episodeKey: EpisodeKey): Either<DanmakuError, Unit> =
        api.getDanmakuList(episodeKey.toDanmakuListRequest()).fold(
            ifLeft = { it.toDanmakuError().left() },
            ifRight = { data ->
                val items = data.items.map { it.toDomain(episodeKey, currentUserId()) }
                dbCall { snapshotDao.upsertProtectedAndPrune(snapshotOf(episodeKey, items, protected = true), SNAPSHOT_KEEP_COUNT) }
            },
        )

    // The result keeps the plain DomainError and is not mapped to a DanmakuError.
    override suspend fun checkDanmakuCoin(): Either<DomainError, DanmakuCoinCheck> =
        api.checkDanmakuCoin().map { it.toDomain() }

    override suspend fun deleteDanmaku(danmakuId: String): Either<DanmakuError, Unit> =
        api.deleteDanmaku(DanmakuDeleteRequest(danmakuId)).mapLeft { it.toDanmakuError() }

    // Writes that leave the mapped config equal produce no new emission.
    override fun getDanmakuConfig(): Flow<DanmakuConfig> =
        store.data.data.map { it.toDomain() }.distinctUntilChanged()

    /**
     * The whole list of an episode is fetched and kept as its snapshot; a time window is cut from
     * it. Offline, or when the fetch fails, the snapshot answers, if there is one.
     */
    override suspend fun getDanmakuList(
        episodeKey: EpisodeKey,
        startTimestamp: Long?,
        endTimestamp: Long?,
    ): Either<DanmakuError, List<Danmaku>> {
        // The user id is read once, so both branches mark ownership against the same account.
        val userId = currentUserId()
        // When offline, the network is skipped and the NoConnection error goes straight to the
        // snapshot branch.
        val fetched = if (networkReachability.isOnline()) {
            api.getDanmakuList(episodeKey.toDanmakuListRequest())
        } else {
            DomainError.Network.NoConnection().left()
        }
        // A database failure and a missing row both return the original network error. A snapshot
        // whose payload cannot be decoded yields an empty, successful list. The time window is
        // applied after decoding, because the whole list is stored.
        return fetched.fold(
            ifLeft = { error ->
                val snapshot = dbCall { snapshotDao.find(episodeKey.videoId, episodeKey.playerCode, episodeKey.episodeNum) }
                    .getOrNull()
                    ?: return error.toDanmakuError().left()
                decodeItems(snapshot.payload).map { it.toDomain(episodeKey, userId) }
                    .filterByTimeRange(startTimestamp, endTimestamp).right()
            },
            ifRight = { data ->
                val items = data.items.map { it.toDomain(episodeKey, userId) }
                dbCall { snapshotDao.upsertAndPrune(snapshotOf(episodeKey, items, protected = false), SNAPSHOT_KEEP_COUNT) }
                items.filterByTimeRange(startTimestamp, endTimestamp).right()
            },
        )
    }

    override suspend fun likeDanmaku(danmakuId: String): Either<DanmakuError, Unit> =
        api.likeDanmaku(DanmakuLikeRequest(danmakuId)).mapLeft { it.toDanmakuError() }

    /** Drops [userId]'s danmaku from every kept snapshot of video [episodeId]. */
    override suspend fun removeCachedDanmakuByAuthor(userId: String, episodeId: String): Either<DanmakuError, Unit> =
        dbCall {
            // The id is matched against videoId, so every player code and episode of that video is
            // visited.
            snapshotDao.listByVideo(episodeId).forEach { entity ->
                val items = decodeItems(entity.payload)
                val kept = items.filterNot { it.author == userId }
                // Only changed rows are rewritten. The copy keeps updatedAt, so the row's place in
                // the pruning order does not move.
                if (kept.size != items.size) snapshotDao.upsert(entity.copy(payload = encodeItems(kept)))
            }
        }

    override suspend fun reportDanmaku(
        danmakuId: String,
        reason: String,
        description: String,
        removeByAuthor: Boolean,
    ): Either<DanmakuError, ContentReportResult> =
        api.reportDanmaku(DanmakuReportRequest(danmakuId, reason, description, removeByAuthor))
            .map { it.toDomain() }
            .mapLeft { it.toDanmakuReportError() }

    // This returns the id the server assigned to the new danmaku. Errors stay plain DomainErrors.
    override suspend fun sendDanmaku(sendDanmakuInput: SendDanmakuInput): Either<DomainError, String> =
        api.sendDanmaku(sendDanmakuInput.toRequest()).map { it.id }

    override suspend fun syncDanmakuConfig(): Either<DanmakuError, Unit> {
        // If the owner switch fails, sync does not start. This avoids syncing into another
        // account's settings.
        adoptOwner(configSync.currentOwnerKey()).onLeft { return it.left() }
        return configSync.sync().mapLeft { it.toDanmakuError() }
    }

    /**
     * The blocked-word switch and the send colour stay on the device. Other changes are stored,
     * marked pending for a signed-in account and sent at once; a failed send is retried by the
     * next sync.
     */
    override suspend fun updateDanmakuConfig(danmakuConfigMutation: DanmakuConfigMutation): Either<DanmakuError, Unit> {
        // The owner is read once, and that same key is used for the switch, the pending mark and
        // the push.
        val owner = configSync.currentOwnerKey()
        adoptOwner(owner).onLeft { return it.left() }
        // These two mutations are device-only. They are never marked pending or pushed.
        if (danmakuConfigMutation is DanmakuConfigMutation.SetBlockedWordsEnabled ||
            danmakuConfigMutation is DanmakuConfigMutation.SetSendColor
        ) {
            val lambda = LocalOnlySettingsLambda(danmakuConfigMutation)
            return storeCall { store.data.updateData { lambda(it) } }
        }
        // For the guest, pendingUpload becomes false and the owner is cleared, so a guest's
        // changes stay on the device.
        val signedIn = owner != AccountOwnerKey.GUEST
        // The result holds the preferences as stored after the update. A store failure returns at
        // this point, and nothing is pushed.
        val stored = storeCall {
            store.data.updateData { preferences ->
                val config = preferences.toDomain().applyMutation(danmakuConfigMutation)
                preferences.copy(
                    enabled = config.enabled,
                    opacity = config.opacity,
                    fontSizeSp = config.fontSizeSp,
                    displayArea = config.displayArea,
                    speedDpPerSecond = config.speedDpPerSecond,
                    blockedWords = config.blockedWords,
                    pendingUpload = signedIn,
                    pendingUploadOwner = if (signedIn) owner else null,
                )
            }
        }.fold({ return it.left() }, { it })
        // The push result is ignored. pendingUpload stays true until markUploaded finds matching
        // values, so the next sync sends the change again.
        if (signedIn) configSync.push(owner, stored.toDomain().toServerValues())
        return Unit.right()
    }

    /**
     * When another account (or the guest) takes over, the device-only settings of the one who
     * left are put aside and those of the new one come back.
     */
    private suspend fun adoptOwner(owner: String): Either<DanmakuError, Unit> = storeCall {
        // For example, with active "A" and owner "B", A's blocked words, switch and colour are
        // saved under "A". Then B's saved set is restored, or the defaults (no words, switch off,
        // "#FFFFFF") when B has none. The synced fields are not swapped.
        store.data.updateData { preferences ->
            val active = preferences.activeOwnerKey.orEmpty()
            when {
                // With no active owner yet, the current device-only settings are simply given to
                // the new owner.
                active == owner -> preferences
                active.isEmpty() -> preferences.copy(activeOwnerKey = owner)
                else -> {
                    val saved = preferences.ownerSnapshots + (
                        active to DanmakuOwnerSnapshot(preferences.blockedWords, preferences.blockedWordsEnabled, preferences.sendColorHex)
                        )
                    val restored = saved[owner] ?: DanmakuOwnerSnapshot()
                    preferences.copy(
                        activeOwnerKey = owner,
                        ownerSnapshots = saved,
                        blockedWords = restored.blockedWords,
                        blockedWordsEnabled = restored.blockedWordsEnabled,
                        sendColorHex = restored.sendColorHex,
                    )
                }
            }
        }
    }

    // updatedAt is set to the current time here, and deleteBeyondNewest uses it to decide which
    // unprotected rows are the newest.
    private fun snapshotOf(episodeKey: EpisodeKey, items: List<Danmaku>, protected: Boolean) =
        DanmakuSnapshotEntity(
            videoId = episodeKey.videoId,
            playerCode = episodeKey.playerCode,
            episodeNum = episodeKey.episodeNum,
            payload = encodeItems(items.map { it.toSnapshotItem() }),
            updatedAt = nowMillis(),
            downloadProtected = protected,
        )

    private fun encodeItems(items: List<DanmakuSnapshotItem>): String = snapshotJson.encodeToString(itemsSerializer, items)

    // A payload that cannot be decoded is treated as an empty list, not as an error.
    private fun decodeItems(payload: String): List<DanmakuSnapshotItem> =
        runCatching { snapshotJson.decodeFromString(itemsSerializer, payload) }.getOrDefault(emptyList())

    // Cancellation is rethrown so that the coroutine stops rather than reporting a persistence
    // error. Only Exception is caught, so Errors still propagate.
    private suspend fun <T> dbCall(block: suspend () -> T): Either<DanmakuError, T> = try {
        block().right()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        DomainError.Persistence(e).toDanmakuError().left()
    }

    // DataStore failures are handled exactly like database failures.
    private suspend fun <T> storeCall(block: suspend () -> T): Either<DanmakuError, T> = dbCall(block)

    private companion object {
        /** Unprotected episode snapshots kept; downloaded episodes' come on top. */
        const val SNAPSHOT_KEEP_COUNT = 50
        // Unknown keys are ignored so that stored payloads with extra fields still decode.
        val snapshotJson = Json { ignoreUnknownKeys = true }
        val itemsSerializer = ListSerializer(DanmakuSnapshotItem.serializer())
    }
}
