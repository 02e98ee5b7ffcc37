/*
 * Wraps a network fetch with a stored copy of its last full response, so a request can send back
 * the stored dataId and reuse the copy when the response reports no change. fetch reads the stored
 * envelope and calls the fetcher with its dataId. It then returns the stored value, stores the new
 * full response through storeFull, or retries once without a dataId. Entries are JSON envelopes in
 * one Settings store, keyed with a "v1:" prefix, holding the dataId, a save time from nowMillis
 * and the serialized body.
 */
package com.yy.myuko.shared.data.cache

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.logger
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Response cache keyed by dataId.
 *
 * caches full JSON alongside the latest server-provided dataId so a later request
 * can send that dataId back and let the server answer "unchanged" without a payload.
 *
 * entries are persisted in [Settings] under a versioned key.
 */
class NotModifiedResponseCache(
    factory: Settings.Factory,
    private val nowMillis: () -> Long = ::systemTimeMillis,
) {
    private val settings = factory.create("notModifiedCache")
    suspend fun <T> fetch(
        policyKey: String,
        key: String,
        serializer: KSerializer<T>,
        etagOf: (T) -> String?,
        isUnchanged: (T) -> Boolean,
        name: String,
        fetcher: suspend (String?) -> Either<DomainError, T>,
    ): Either<DomainError, T> {
        val settingsKey = "v1:$key"
        // When CachePolicy denies either check for policyKey, the stored entry is dropped and the
        // fetch runs with no dataId.
        if (!CachePolicy.canWrite(policyKey) || !CachePolicy.canDraw(policyKey)) {
            settings.remove(key = settingsKey)
            return fetcher(null)
        }
        val cached = read(settingsKey, serializer)
        val cachedDataId = cached?.dataId
        val result = fetcher(cachedDataId)
        // A Left result is returned as is, leaving the stored entry untouched.
        val response = result.getOrNull() ?: return result
        // A full response replaces the entry; the dataId that was sent reaches storeFull only for
        // its log line.
        if (!isUnchanged(response)) {
            return storeFull(
                settingsKey = settingsKey,
                key = key,
                serializer = serializer,
                etagOf = etagOf,
                value = response,
                result = result,
                dataId = cachedDataId,
            )
        }
        if (cached != null) {
            // Rewriting the same dataId and body only refreshes savedAt.
            write(
                key = settingsKey,
                dataId = cached.dataId,
                jsonBody = cached.json,
            )
            cacheLogger.i { "CacheDataId event=unchanged key=$key" }
            return cached.value.right()
        }
        // The server reported no change but no readable copy exists, so the request is repeated
        // without a dataId to obtain a full body.
        cacheLogger.w { "$name unchanged_without_copy resend_full key=$key" }
        val fullResult = fetcher(null)
        val fullResponse = fullResult.getOrNull() ?: return fullResult
        if (isUnchanged(fullResponse)) {
            cacheLogger.w { "$name unchanged_without_copy resend_still_unchanged key=$key" }
            // A second unchanged answer leaves nothing to return, so it is reported as a
            // serialization error.
            return DomainError.Serialization.left()
        }
        return storeFull(
            settingsKey = settingsKey,
            key = key,
            serializer = serializer,
            etagOf = etagOf,
            value = fullResponse,
            result = fullResult,
            dataId = null,
        )
    }

    fun clearAll() = settings.clear()

    /**
     * Returns null when the key is absent, when the envelope or inner body fails to decode, or
     * when the dataId is blank, so a broken entry acts like no entry.
     */
    private fun <T> read(key: String, serializer: KSerializer<T>): Stored<T>? {
        val raw = settings.getStringOrNull(key) ?: return null
        return runCatching {
            val envelope = json.decodeFromString(Envelope.serializer(), raw)
            Stored(
                dataId = envelope.dataId,
                json = envelope.json,
                value = json.decodeFromString(serializer, envelope.json),
            )
        }.getOrNull()?.takeIf { stored -> stored.dataId.isNotBlank() }
    }

    private fun <T> storeFull(
        settingsKey: String,
        key: String,
        serializer: KSerializer<T>,
        etagOf: (T) -> String?,
        value: T,
        result: Either<DomainError, T>,
        dataId: String?,
    ): Either<DomainError, T> {
        // Without a non-blank dataId from etagOf the response cannot be revalidated later, so the
        // entry is removed and the result passes through uncached.
        val resolvedDataId = etagOf(value)?.takeIf(String::isNotBlank)
        if (resolvedDataId == null) {
            settings.remove(key = settingsKey)
            return result
        }
        val jsonBody = json.encodeToString(serializer, value)
        // When the body's String length exceeds MAX_BODY_BYTES, the older entry is removed so it
        // cannot answer for a newer dataId.
        if (jsonBody.length > MAX_BODY_BYTES) {
            settings.remove(key = settingsKey)
        } else {
            write(
                key = settingsKey,
                dataId = resolvedDataId,
                jsonBody = jsonBody,
            )
        }
        cacheLogger.d { "CacheDataId event=full key=$key sent=${dataId != null}" }
        return result
    }

    private fun write(key: String, dataId: String, jsonBody: String) {
        val envelope = Envelope(
            dataId = dataId,
            savedAt = nowMillis(),
            json = jsonBody,
        )
        settings.putString(key = key, value = json.encodeToString(Envelope.serializer(), envelope))
    }

    class Stored<T>(
        val dataId: String,
        val json: String,
        val value: T,
    )

    @Serializable
    data class Envelope(
        val dataId: String,
        val savedAt: Long,
        val json: String,
    )

    companion object {
        private val cacheLogger: Logger = logger("CacheDataId")
        private const val MAX_BODY_BYTES = 256 * 1024
        /**
         * ignoreUnknownKeys lets stored JSON with extra fields still decode in read instead of
         * being treated as unreadable.
         */
        private val json = Json {
            ignoreUnknownKeys = true
        }
    }
}
