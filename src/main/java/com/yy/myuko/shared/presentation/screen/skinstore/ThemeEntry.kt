/*
 * Gives built-in and remote themes one common shape, so code in this file can handle them through
 * a single type.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import com.yy.myuko.core.ui.foundation.util.parseHexColor

import androidx.compose.ui.graphics.Color

import com.yy.myuko.business.skins.data.models.SkinsConfig

/**
 * Being private, this interface is visible only inside this file.
 */
private sealed interface ThemeEntry {
    val id: String
    val name: String
    val isDark: Boolean
    val coverUrl: String
    val accent: Color?
    val coinPrice: Long
    val unlockType: Int

    data class BuiltIn(override val id: String, override val name: String, override val isDark: Boolean) : ThemeEntry {
        /**
         * Built-in entries have no cover, no accent, zero price and unlock type 0.
         */
        override val coverUrl: String get() = ""
        override val accent: Color? get() = null
        override val coinPrice: Long get() = 0
        override val unlockType: Int get() = 0
    }

    data class Remote(val skin: SkinsConfig) : ThemeEntry {
        /**
         * Remote entries read each value from the wrapped skin on every access rather than copying
         * it once.
         */
        override val id: String get() = skin.skinsId
        override val name: String get() = skin.skinsName
        /**
         * Only the exact string "dark" counts as dark; any other value, including a different
         * case, gives false.
         */
        override val isDark: Boolean get() = skin.supportedDarkMode == "dark"
        override val coverUrl: String get() = skin.coverUrl
        /**
         * Passes primaryColor to parseHexColor on each read, so the accent may be null.
         */
        override val accent: Color? get() = parseHexColor(skin.primaryColor)
        override val coinPrice: Long get() = skin.coinPrice
        override val unlockType: Int get() = skin.unlockType
    }
}
