/*
 * Deletes files and directories under baseDownloadDir that no database row references. invoke
 * decodes every stored local path into a set of strings and hands each top-level entry to
 * pruneVideoDir. pruneVideoDir keeps referenced children and deletes the rest, then deletes the
 * entry itself if none of its children was referenced. Removal goes through deleteRecursively,
 * which empties a directory before deleting it.
 */
package com.yy.myuko.shared.domain.cache.usecase

import arrow.core.Either
import com.yy.myuko.business.videodownload.persistence.PersistedLocalPath
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * 孤儿目录回收:扫描 [baseDownloadDir] 下的各目录,删除 DB 未引用的文件与目录。
 *
 * 目录内任一子路径被 DB 引用则保留该目录本身,仅删除其中未被引用的子路径;完全无引用的目录整体删除。
 */
class PruneOrphanFilesUseCase(
    private val dao: VideoDownloadDao,
    private val baseDownloadDir: Path,
) {
    suspend operator fun invoke() {
        // With no base directory there is nothing to scan, and the DAO is not queried.
        if (!SystemFileSystem.exists(baseDownloadDir)) return
        // DB 引用的本地路径(解码后),其中的路径不删
        val keep = dao.listAllLocalPaths()
            .mapTo(LinkedHashSet()) { PersistedLocalPath.decode(it) }
        // A failure to list the base directory is caught and the result discarded, so the run ends
        // quietly.
        Either.catch {
            SystemFileSystem.list(baseDownloadDir).forEach { ownerDir -> pruneVideoDir(ownerDir, keep) }
        }
    }

    private fun pruneVideoDir(ownerDir: Path, keep: Set<String>) {
        val meta = SystemFileSystem.metadataOrNull(ownerDir)
        // A top-level entry that is not a directory, or has no metadata, survives only if its
        // exact path string is in keep.
        if (meta == null || !meta.isDirectory) {
            if (ownerDir.toString() !in keep) deleteRecursively(ownerDir)
            return
        }
        Either.catch {
            var hasReference = false
            // Only direct children are compared with keep, by exact string equality with the
            // decoded stored paths.
            SystemFileSystem.list(ownerDir).forEach { path ->
                if (path.toString() in keep) hasReference = true else deleteRecursively(path)
            }
            // A directory with no referenced child is removed whole, including one that was
            // already empty.
            if (!hasReference) deleteRecursively(ownerDir)
        }
    }

    private fun deleteRecursively(path: Path) {
        val meta = SystemFileSystem.metadataOrNull(path) ?: return
        if (meta.isDirectory) {
            // Children go first so the directory is empty when delete runs; failures at either
            // step are swallowed, which can leave part of a tree behind.
            Either.catch { SystemFileSystem.list(path).forEach { deleteRecursively(it) } }
        }
        Either.catch { SystemFileSystem.delete(path) }
    }
}
