/*
 * Downloads a font file on the IO dispatcher, stores it in a temp subdirectory and builds a
 * FontFamily from it. Results are cached in memory per id, and any exception yields null.
 */
package com.yy.myuko.shared.presentation.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keyed by font id only, so a later call with the same id but a new URL gets the cached family.
 */
private val remoteFontCache = ConcurrentHashMap<String, FontFamily>()

suspend fun loadRemoteFontFamily(id: String, url: String): FontFamily? = withContext(Dispatchers.IO) {
    remoteFontCache[id]?.let { return@withContext it }
    runCatching {
        val bytes = URL(url).openStream().use { it.readBytes() }
        if (bytes.isEmpty()) return@withContext null
        val dir = File(System.getProperty("java.io.tmpdir") ?: ".", "app_remote_fonts").apply { mkdirs() }
        // Stripping the query first means "a.otf?v=2" becomes "otf"; everything else is saved as
        // "ttf".
        val ext = if (url.substringBefore('?').endsWith(".otf")) "otf" else "ttf"
        val file = File(dir, "$id.$ext")
        // A 200000-byte download finding a 200000-byte file already on disk skips the write.
        if (!file.exists() || file.length() != bytes.size.toLong()) {
            file.writeBytes(bytes)
        }
        FontFamily(Font(file)).also { remoteFontCache[id] = it }
    }.getOrNull()
}
