package com.yy.myuko.feature.videoplayer.player

/** The engine the app prefers; AUTO lets the engine selector decide. */
enum class PreferredEngine {
    AUTO, MEDIA3, IJK, MAO;

    companion object {
        /** The engine a config or stored token names ("auto", "media3", "ijk", "mao"); null otherwise. */
        fun fromToken(token: String?): PreferredEngine? {
            val t = token?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
            return entries.firstOrNull { it.name.lowercase() == t }
        }
    }
}
