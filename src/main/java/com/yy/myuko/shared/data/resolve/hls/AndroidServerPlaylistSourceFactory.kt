/*
 * Turns server playlist data into HLS media playlist files in one local directory and reads them
 * back. create switches to the IO dispatcher, clears and recreates the directory once per
 * instance, writes the text to a uniquely named .m3u8 file and returns its file URI string, which
 * read later accepts.
 */
package com.yy.myuko.shared.data.resolve.hls

import arrow.core.Either

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.data.resolve.model.V2PlaylistApiData

import java.io.File
import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Android 端在本地目录中保存 HLS 播放清单。
 */
internal class AndroidServerPlaylistSourceFactory(
    private val playlistDirectory: File,
) : ServerPlaylistSourceFactory {
    override fun isSupported() = true

    /**
     * Set only after the directory exists, so a failed preparation is retried on the next create.
     */
    private var initialized = false

    // 首次使用时清空并重建清单目录。
    @Synchronized
    private fun prepareDirectory() {
        if (initialized) return
        playlistDirectory.deleteRecursively()
        check(playlistDirectory.mkdirs() || playlistDirectory.isDirectory) { "无法创建 HLS 清单缓存目录" }
        initialized = true
    }

    override suspend fun create(playlist: V2PlaylistApiData): Either<DomainError, String> = withContext(Dispatchers.IO) {
        Either.catch {
            prepareDirectory()
            val content = playlist.toHlsMediaPlaylist()
            // Unique temp names keep concurrent creates from overwriting each other.
            val file = File.createTempFile("playlist-", ".m3u8", playlistDirectory)
            file.writeText(content, Charsets.UTF_8)
            file.toURI().toASCIIString()
        }.mapLeft { error ->
            when (error) {
                is IllegalArgumentException -> DomainError.Serialization
                else -> DomainError.Persistence(error)
            }
        }
    }

    override suspend fun read(path: String): String? = withContext(Dispatchers.IO) {
        // Only the file URIs that create returns are server playlists; any other address reads as none.
        runCatching { URI(path).takeIf { it.scheme == "file" }?.let(::File) }.getOrNull()
            ?.takeIf { it.isFile }?.readText(Charsets.UTF_8)
    }
}
