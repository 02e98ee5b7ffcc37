package com.yy.myuko.business.skins.data.local

import com.russhwolf.settings.Settings
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.core.platform.logger
import kotlinx.serialization.json.Json

/**
 * Local store of the skins feature (settings file "skins"): the current skin id, the last applied
 * ui version, each downloaded skin as JSON, and the raw entries of the template stores.
 */
class SkinsSettings(
    settingsFactory: Settings.Factory,
    internal val json: Json,
) {
    internal val settings: Settings = settingsFactory.create("skins")
    private val logger = logger("SkinsSettings")

    val currentSkinsId: String? get() = settings.getStringOrNull(KEY_CURRENT_ID)?.takeIf { it.isNotBlank() }

    /** -1 before any ui config was applied, so every server version counts as newer. */
    val uiVersion: Int get() = settings.getInt(KEY_UI_VERSION, -1)

    fun saveCurrentSkinsId(skinsId: String) = settings.putString(KEY_CURRENT_ID, skinsId)

    fun saveUiVersion(version: Int) = settings.putInt(KEY_UI_VERSION, version)

    /** The stored skin, or null when absent or no longer decodable. */
    fun loadSkins(skinsId: String): SkinsConfig? {
        val raw = settings.getStringOrNull(KEY_SKIN_PREFIX + skinsId) ?: return null
        return runCatching { json.decodeFromString(SkinsConfig.serializer(), raw) }
            .onFailure { logger.w(it) { "stored skin $skinsId unreadable: ${it.message}" } }
            .getOrNull()
    }

    fun saveSkins(skins: SkinsConfig) =
        settings.putString(KEY_SKIN_PREFIX + skins.skinsId, json.encodeToString(SkinsConfig.serializer(), skins))

    private companion object {
        const val KEY_CURRENT_ID = "current_skins_id"
        const val KEY_UI_VERSION = "ui_version"
        const val KEY_SKIN_PREFIX = "skin_"
    }
}
