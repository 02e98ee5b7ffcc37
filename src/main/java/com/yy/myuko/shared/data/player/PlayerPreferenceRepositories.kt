/*
 * The player's per-video preferences on the device: quality, chosen line and the skip settings
 * of a series, each in its own settings store keyed by video or series.
 */
package com.yy.myuko.shared.data.player

import arrow.core.Either
import com.russhwolf.settings.Settings
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.playback.PlayerConfigRepository
import com.yy.myuko.shared.domain.playback.PlayerSelectionRepository
import com.yy.myuko.shared.domain.playback.SkipConfigurationRepository
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Any non-fatal throwable from a settings access becomes a Persistence error instead of escaping
 * to the caller.
 */
private inline fun <T> settingsCall(block: () -> T): Either<DomainError, T> =
    Either.catch(block).mapLeft { DomainError.Persistence(it) }

/** The quality code last chosen for each video. */
class PlayerConfigRepositoryImpl(factory: Settings.Factory) : PlayerConfigRepository {
    /**
     * Each class opens its own named store, so one video id can hold both a quality and a line
     * without clashing.
     */
    private val settings = factory.create("player_quality")

    /**
     * Gives null when no quality was saved for this video.
     */
    override suspend fun getQuality(videoId: String): Either<DomainError, String?> =
        settingsCall { settings.getStringOrNull(videoId) }

    override suspend fun saveQuality(videoId: String, quality: String): Either<DomainError, Unit> =
        settingsCall { settings.putString(videoId, quality) }
}

/** The line (player code) last chosen for each video. */
class PlayerSelectionRepositoryImpl(factory: Settings.Factory) : PlayerSelectionRepository {
    private val settings = factory.create("player_selection")

    /**
     * Gives null when no line was saved for this video.
     */
    override suspend fun getPreferredPlayerCode(videoId: String): Either<DomainError, String?> =
        settingsCall { settings.getStringOrNull(videoId) }

    override suspend fun savePreferredPlayerCode(videoId: String, playerCode: String): Either<DomainError, Unit> =
        settingsCall { settings.putString(videoId, playerCode) }
}

/**
 * The stored shape of SkipConfiguration. encodeDefaults is off, so fields equal to 0 are left out
 * of the JSON and read back as 0. isEnabled has no default, so an entry without it fails to
 * decode.
 */
@Serializable
private data class StoredSkipConfiguration(
    val isEnabled: Boolean,
    val introStartSeconds: Int = 0,
    val introEndSeconds: Int = 0,
    val outroStartSecondsBeforeEnd: Int = 0,
    val outroEndSecondsBeforeEnd: Int = 0,
)

/** The skip-intro/outro settings of each series, as JSON; an unreadable entry reads as none. */
class SkipConfigurationRepositoryImpl(factory: Settings.Factory) : SkipConfigurationRepository {
    private val settings = factory.create("skip_configuration")
    /**
     * ignoreUnknownKeys lets entries that carry extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    override suspend fun get(seriesKey: String): Either<DomainError, SkipConfiguration?> = settingsCall {
        // A decode failure is caught here and reads as null, so only a failing settings access
        // becomes a Persistence error.
        settings.getStringOrNull(seriesKey)
            ?.let { runCatching { json.decodeFromString(StoredSkipConfiguration.serializer(), it) }.getOrNull() }
            ?.let {
                // The arguments are positional, so their order must match SkipConfiguration's
                // constructor.
                SkipConfiguration(it.isEnabled, it.introStartSeconds, it.introEndSeconds, it.outroStartSecondsBeforeEnd, it.outroEndSecondsBeforeEnd)
            }
    }

    override suspend fun save(seriesKey: String, configuration: SkipConfiguration): Either<DomainError, Unit> = settingsCall {
        // Copies each field by position, in the same order as StoredSkipConfiguration.
        val stored = StoredSkipConfiguration(
            configuration.isEnabled,
            configuration.introStartSeconds,
            configuration.introEndSeconds,
            configuration.outroStartSecondsBeforeEnd,
            configuration.outroEndSecondsBeforeEnd,
        )
        // Overwrites any earlier entry for this series.
        settings.putString(seriesKey, json.encodeToString(StoredSkipConfiguration.serializer(), stored))
    }

    /**
     * After clear, get returns null for this series.
     */
    override suspend fun clear(seriesKey: String): Either<DomainError, Unit> = settingsCall { settings.remove(seriesKey) }
}
