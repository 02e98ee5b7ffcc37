/*
 * Caches video detail and per-player episode lists as JSON strings in one Settings store. Each
 * value is paired with a save time, and the whole store is scoped to a single owner key. Writes
 * claim the owner, wiping the store when it changes. They then move the video to the front of a
 * most-recent list capped at ten and delete the keys of videos pushed off. Episode player codes
 * get a similar list per video, capped at two. Reads return null on an owner mismatch, a missing
 * value or time, or undecodable JSON.
 */
package com.yy.myuko.shared.data.video.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.data.resolve.model.EpisodeApiItem
import com.yy.myuko.shared.data.video.model.VideoInfoApiItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class VideoDetailPageCacheSettings(
    factory: Settings.Factory,
) {
    private val settings = factory.create(CACHE_NAME)

    fun readDetail(ownerKey: String, videoId: String): VideoDetailPageCacheEntry<VideoInfoApiItem>? {
        // An owner mismatch hides data rather than deleting it; stale entries are only wiped by
        // the next write through claim.
        if (settings.getStringOrNull(OWNER_KEY) != ownerKey) return null
        return get(detailKey(videoId), detailTimeKey(videoId), VideoInfoApiItem.serializer())
    }

    fun writeDetail(
        ownerKey: String,
        videoId: String,
        value: VideoInfoApiItem,
        savedAtEpochMillis: Long,
    ) {
        claim(ownerKey)
        touchVideo(videoId)
        put(detailKey(videoId), detailTimeKey(videoId), VideoInfoApiItem.serializer(), value, savedAtEpochMillis)
    }

    fun readLatestEpisodes(
        ownerKey: String,
        videoId: String,
    ): Pair<String, VideoDetailPageCacheEntry<List<EpisodeApiItem>>>? {
        if (settings.getStringOrNull(OWNER_KEY) != ownerKey) return null
        // Only the most recently written player code is tried; if its entry is absent or
        // undecodable, null is returned without trying the second code.
        val playerCode = readList(playersKey(videoId)).firstOrNull() ?: return null
        val entry = get(
            episodesKey(videoId, playerCode),
            episodesTimeKey(videoId, playerCode),
            EPISODES_SERIALIZER,
        ) ?: return null
        return playerCode to entry
    }

    fun writeEpisodes(
        ownerKey: String,
        videoId: String,
        playerCode: String,
        value: List<EpisodeApiItem>,
        savedAtEpochMillis: Long,
    ) {
        claim(ownerKey)
        touchVideo(videoId)
        // Moves playerCode to the front without duplicates: with players [p1, p2], writing p3
        // gives [p3, p1, p2], p2's episode keys are removed and [p3, p1] is saved.
        val updatedPlayers = (listOf(playerCode) + readList(playersKey(videoId)).filter { it != playerCode })
        updatedPlayers.drop(MAX_EPISODES).forEach { removeEpisodes(videoId, it) }
        writeList(playersKey(videoId), updatedPlayers.take(MAX_EPISODES))
        put(episodesKey(videoId, playerCode), episodesTimeKey(videoId, playerCode), EPISODES_SERIALIZER, value, savedAtEpochMillis)
    }

    fun clear() {
        readList(VIDEOS_KEY).forEach(::removeVideo)
        settings.remove(VIDEOS_KEY)
        settings.remove(OWNER_KEY)
    }

    private fun claim(ownerKey: String) {
        // Switching owner wipes every tracked entry before the new owner is recorded, so entries
        // saved for one owner are not left behind for another.
        if (settings.getStringOrNull(OWNER_KEY) == ownerKey) return
        clear()
        settings.putString(OWNER_KEY, ownerKey)
    }

    private fun touchVideo(videoId: String) {
        // With ten tracked videos a..j, touching k gives [k, a..j]; j is past MAX_VIDEOS, so its
        // keys are removed and [k, a..i] is saved.
        val retained = listOf(videoId) + readList(VIDEOS_KEY).filter { it != videoId }
        retained.drop(MAX_VIDEOS).forEach(::removeVideo)
        writeList(VIDEOS_KEY, retained.take(MAX_VIDEOS))
    }

    private fun removeVideo(videoId: String) {
        settings.remove(detailKey(videoId))
        settings.remove(detailTimeKey(videoId))
        readList(playersKey(videoId)).forEach { removeEpisodes(videoId, it) }
        settings.remove(playersKey(videoId))
    }

    private fun removeEpisodes(videoId: String, playerCode: String) {
        settings.remove(episodesKey(videoId, playerCode))
        settings.remove(episodesTimeKey(videoId, playerCode))
    }

    private fun <T> put(
        key: String,
        timeKey: String,
        serializer: KSerializer<T>,
        value: T,
        savedAtEpochMillis: Long,
    ) {
        val encoded = json.encodeToString(serializer, value)
        // Values over MAX_ENTRY_SIZE characters are not stored, and any older value and time under
        // these keys are deleted so a read cannot return an outdated entry.
        if (encoded.length > MAX_ENTRY_SIZE) {
            settings.remove(key)
            settings.remove(timeKey)
            return
        }
        settings.putString(key, encoded)
        settings.putLong(timeKey, savedAtEpochMillis)
    }

    private fun <T> get(
        key: String,
        timeKey: String,
        serializer: KSerializer<T>,
    ): VideoDetailPageCacheEntry<T>? {
        val encoded = settings.getStringOrNull(key) ?: return null
        // A value without its timestamp counts as a miss, so both keys must be written together.
        val savedAtEpochMillis = settings.getLongOrNull(timeKey) ?: return null
        // Decoding failures count as a cache miss; the stored string is left in place.
        val value = runCatching { json.decodeFromString(serializer, encoded) }.getOrNull() ?: return null
        return VideoDetailPageCacheEntry(value, savedAtEpochMillis)
    }

    private fun readList(key: String): List<String> {
        val encoded = settings.getStringOrNull(key) ?: return emptyList()
        // A corrupt list reads as empty, so the keys it listed escape clear and eviction.
        return runCatching { json.decodeFromString(STRING_LIST_SERIALIZER, encoded) }.getOrDefault(emptyList())
    }

    private fun writeList(key: String, value: List<String>) {
        settings.putString(key, json.encodeToString(STRING_LIST_SERIALIZER, value))
    }

    private fun detailKey(videoId: String) = "$VERSION_PREFIX:detail:$videoId:data"
    private fun detailTimeKey(videoId: String) = "$VERSION_PREFIX:detail:$videoId:savedAt"
    private fun playersKey(videoId: String) = "$VERSION_PREFIX:players:$videoId"
    private fun episodesKey(videoId: String, playerCode: String) =
        "$VERSION_PREFIX:episodes:$videoId:$playerCode:data"
    private fun episodesTimeKey(videoId: String, playerCode: String) =
        "$VERSION_PREFIX:episodes:$videoId:$playerCode:savedAt"

    companion object {
        private const val CACHE_NAME = "videoDetailPageCache"
        private const val VERSION_PREFIX = "v1"
        private const val OWNER_KEY = "$VERSION_PREFIX:owner"
        private const val VIDEOS_KEY = "$VERSION_PREFIX:videos"
        private const val MAX_VIDEOS = 10
        private const val MAX_EPISODES = 2
        private const val MAX_ENTRY_SIZE = 64 * 1024
        private val EPISODES_SERIALIZER = ListSerializer(EpisodeApiItem.serializer())
        private val STRING_LIST_SERIALIZER = ListSerializer(String.serializer())
        /**
         * ignoreUnknownKeys lets entries stored with extra fields still decode.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }
}
