/*
 * Decodes the bundled default skins from compose resources, one per dark mode, and publishes the
 * result through a StateFlow. preload must run before defaults holds anything; until then the map
 * is empty.
 */
package com.yy.myuko.business.skins.data.local

import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes

/**
 * The skins bundled with the app, one per mode, read from the shared compose resources
 * (files/skins/default_light.json, default_dark.json). A mode whose file is absent or unreadable
 * has no bundled skin.
 */
class DefaultSkinSource(private val json: Json) {
    private val logger = logger("DefaultSkinSource")
    private val _defaults = MutableStateFlow<Map<ActualDarkMode, SkinsConfig>>(emptyMap())
    val defaults: StateFlow<Map<ActualDarkMode, SkinsConfig>> = _defaults.asStateFlow()

    @OptIn(InternalResourceApi::class)
    suspend fun preload() {
        // The guard skips the work only when at least one skin has loaded. If both files failed,
        // the map is still empty and a later call tries again.
        if (_defaults.value.isNotEmpty()) return
        val loaded = buildMap {
            // Each mode is read inside its own runCatching, so a missing light file does not stop
            // the dark one from loading.
            for ((mode, name) in listOf(ActualDarkMode.Light to "light", ActualDarkMode.Dark to "dark")) {
                runCatching {
                    val bytes = readResourceBytes("$RESOURCE_DIR/default_$name.json")
                    json.decodeFromString(SkinsConfig.serializer(), bytes.decodeToString())
                }.onSuccess { put(mode, it) }
                    .onFailure { logger.d { "no bundled $name skin: ${it.message}" } }
            }
        }
        // Both results are published in one assignment, so collectors see a single update and
        // never a half-filled map.
        _defaults.value = loaded
    }

    private companion object {
        const val RESOURCE_DIR = "composeResources/com.yy.myuko.shared/files/skins"
    }
}
