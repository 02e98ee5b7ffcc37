/*
 * Removes completed download records whose local media has disappeared. invoke walks the completed
 * parts from the DAO and checks each one with isPlaybackAnchorPresent. Any entry that fails the
 * check is purged by id through VideoDownloadManager, one entry at a time. The check resolves the
 * entry's local directory and picks a single expected file from protocolType.
 */
package com.yy.myuko.shared.domain.cache.usecase

import com.yy.myuko.business.videodownload.VideoDownloadManager
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import com.yy.myuko.business.videodownload.persistence.VideoPartEntity
import com.yy.myuko.business.videodownload.persistence.getLocalDir
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * 清理"元数据在但本地媒体没了"的幽灵缓存:遍历已完成的缓存条目,识别无可播锚点的条目并经
 * [VideoDownloadManager.purgeStaleRecord] 清除。
 *
 * 判定标准(按 protocolType 推出预期播放锚点):
 *  - protocol=hls:锚点 playlist.m3u8.enc 须在。
 *  - protocol=legacy-hls:锚点 hls.m3u8 须在。
 *  - protocol=legacy-mp4:锚点 video.mp4 须在。
 *  - 其余视为直链 enc:锚点 video.{ext}.enc 须在,ext 取 mediaFileExt(null 回退 mp4)。
 *  - 目录本身不存在 -> 视为无锚点。
 */
class PruneMissingCachesUseCase(
    private val dao: VideoDownloadDao,
    private val videoDownloadManager: VideoDownloadManager,
) {
    suspend operator fun invoke() {
        // Checking and purging run together per entry, so an exception thrown by purgeStaleRecord
        // stops the remaining entries from being checked.
        dao.listCompletedParts().forEach { entity ->
            if (!isPlaybackAnchorPresent(entity)) {
                videoDownloadManager.purgeStaleRecord(entity.id)
            }
        }
    }

    private fun isPlaybackAnchorPresent(entity: VideoPartEntity): Boolean {
        val dir = entity.getLocalDir()
        // A missing directory short-circuits to false before any anchor path is built.
        if (!SystemFileSystem.exists(dir)) {
            return false
        }
        val anchor = when (entity.protocolType) {
            "hls" -> Path(dir, "playlist.m3u8.enc")
            "legacy-hls" -> Path(dir, "hls.m3u8")
            "legacy-mp4" -> Path(dir, "video.mp4")
            else -> {
                // For example, mediaFileExt "webm" gives video.webm.enc, and null gives
                // video.mp4.enc.
                val ext = entity.mediaFileExt ?: "mp4"
                Path(dir, "video.$ext.enc")
            }
        }
        // Only existence is tested, so an empty or truncated anchor file still counts as present.
        return SystemFileSystem.exists(anchor)
    }
}
