/*
 * Downloads of the app's earlier downloader: plain files under files/download/<vid>/<episode>/,
 * either an HLS playlist "hls.m3u8" with its segments or one "video.mp4". The manager plays them as
 * "legacy-hls" / "legacy-mp4" parts.
 */
package com.yy.myuko.business.videodownload.legacy

import android.content.Context
import java.io.File

data class LegacyDownloadInfo(
    val episodeNum: Int,
    /** "legacy-hls" or "legacy-mp4". */
    val protocolType: String,
    val localDir: String,
    val totalBytes: Long,
)

data class LegacyDownloadTask(
    val legacyVid: Long,
    val parts: List<LegacyDownloadInfo>,
)

/** Lists what the earlier downloader left on disk. */
interface LegacyDownloadSource {
    suspend fun listTasks(): List<LegacyDownloadTask>
}

/** The protocol of a legacy episode directory, or null when it holds no finished download. */
fun legacyProtocolOf(dir: File): String? = when {
    File(dir, "hls.m3u8").isFile -> "legacy-hls"
    File(dir, "video.mp4").isFile -> "legacy-mp4"
    else -> null
}

class AndroidLegacyDownloadSource(private val context: Context) : LegacyDownloadSource {
    override suspend fun listTasks(): List<LegacyDownloadTask> {
        val root = File(context.filesDir, "download")
        return root.listFiles().orEmpty().mapNotNull { vidDir ->
            val vid = vidDir.name.toLongOrNull() ?: return@mapNotNull null
            val parts = vidDir.listFiles().orEmpty().mapNotNull { epDir ->
                val ep = epDir.name.toIntOrNull() ?: return@mapNotNull null
                val protocol = legacyProtocolOf(epDir) ?: return@mapNotNull null
                LegacyDownloadInfo(ep, protocol, epDir.absolutePath, epDir.walk().filter { it.isFile }.sumOf { it.length() })
            }
            parts.takeIf { it.isNotEmpty() }?.let { LegacyDownloadTask(vid, it.sortedBy { p -> p.episodeNum }) }
        }
    }
}
