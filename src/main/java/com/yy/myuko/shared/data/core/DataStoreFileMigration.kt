package com.yy.myuko.shared.data.core

import com.yy.myuko.core.platform.logger
import java.io.IOException
import okio.Path

private val migrationLogger = logger("DataStoreFileMigration")

/**
 * 创建 DataStore 之前，先把 [legacyFileNames] 中首个存在的旧文件迁移为 [canonicalFileName]，
 * 再把应使用的文件名交给 [createDataStore] 创建 DataStore。
 *
 * 迁移与创建都在 [DataStoreFileMigrationLock] 内执行，各 DataStore 的迁移在进程内串行，
 * 避免并发 copy/atomicMove 竞态与重复迁移。
 */
internal fun <T> createDataStoreAfterLegacyFileMigration(
    fileSystem: okio.FileSystem,
    directory: Path,
    canonicalFileName: String,
    legacyFileNames: List<String>,
    createDataStore: (String) -> T,
): T = synchronized(DataStoreFileMigrationLock) {
    // The file name is settled by migration before createDataStore runs, and both happen under one
    // lock, so no DataStore opens a half-migrated file.
    createDataStore(
        migrateLegacyDataStoreFile(fileSystem, directory, canonicalFileName, legacyFileNames)
    )
}

/**
 * 按 [oldFileNames] 顺序找出目录下首个存在的旧文件，复制为 [newFileName]，返回 DataStore 应使用的文件名：
 * - [newFileName] 已存在，或候选旧文件都不存在 → 不迁移，返回 [newFileName]；
 * - 迁移：先删除残留的 `.migration` 临时文件，再把旧文件 copy 到临时文件，新名仍不存在时
 *   atomicMove 到 [newFileName]，最后清理临时文件；旧文件不删，返回 [newFileName]；
 * - 迁移中发生 IOException → 清理临时文件，记一条 Warn 后返回旧文件名，本次沿用旧文件。
 */
private fun migrateLegacyDataStoreFile(
    fileSystem: okio.FileSystem,
    dataStoreDir: Path,
    newFileName: String,
    oldFileNames: List<String>,
): String {
    val newPath = dataStoreDir.resolve(newFileName)
    if (fileSystem.exists(newPath)) return newFileName
    // 取首个存在的旧文件；一个都没有则无需迁移。
    val legacyPath = oldFileNames.asSequence()
        .map { dataStoreDir.resolve(it) }
        .firstOrNull { fileSystem.exists(it) }
        ?: return newFileName
    val tmpPath = dataStoreDir.resolve("$newFileName.migration")
    val failure: IOException? = try {
        // A `.migration` file left by an interrupted run is removed first. With mustExist = false,
        // a missing temp file is not an error.
        fileSystem.delete(tmpPath, false)

        // Copying, not moving, keeps the legacy file intact, so the fallback path below still has
        // its data.
        fileSystem.copy(legacyPath, tmpPath)
        // 搬迁前再探测一次新名：另一个 DataStore 已迁移好 newFileName 时跳过本次 atomicMove，不覆盖已有数据。
        if (!fileSystem.exists(newPath)) {
            // newPath only ever appears as a complete file. A crash mid-copy leaves just the temp
            // file, which the next run deletes.
            fileSystem.atomicMove(tmpPath, newPath)
        }
        null
    } catch (e: IOException) {
        try {
            fileSystem.delete(tmpPath, false)
        } catch (cleanupError: IOException) {
            e.addSuppressed(cleanupError)
        }
        e
    } catch (e: Throwable) {
        try {
            fileSystem.delete(tmpPath, false)
        } catch (cleanupError: IOException) {
            migrationLogger.w(cleanupError) { "清理迁移临时文件失败: $tmpPath" }
        }
        throw e
    }
    if (failure == null) {
        try {
            // The temp file still exists here only when atomicMove was skipped because newPath
            // appeared meanwhile.
            fileSystem.delete(tmpPath, false)
        } catch (cleanupError: IOException) {
            migrationLogger.w(cleanupError) { "清理迁移临时文件失败: $tmpPath" }
        }
        return newFileName
    }
    // 迁移失败不阻断启动：旧文件不删，仅 Warn 后本次沿用旧文件名。
    migrationLogger.w(failure) { "迁移旧文件失败，本次沿用旧文件: ${legacyPath.name} -> $newFileName" }
    // newPath is still absent, so the next launch retries the migration.
    return legacyPath.name
}
