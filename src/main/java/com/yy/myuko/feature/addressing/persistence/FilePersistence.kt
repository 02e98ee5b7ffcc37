/*
 * Maps string keys to files under a base directory and reads, writes and deletes their bytes
 * through the injected file system. The directory is created at construction, and every operation
 * resolves its key with the same path rule. Writes go to a sibling temporary file first, and the
 * target is replaced only after that.
 */
package com.yy.myuko.feature.addressing.persistence

import com.yy.myuko.feature.addressing.Persistence
import kotlinx.io.buffered
import kotlinx.io.readByteArray
import kotlinx.io.files.FileSystem
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

/**
 * 基于 kotlinx-io 的文件持久化：每个 key 对应 [baseDir] 下的一个文件。
 */
class FilePersistence(
    private val baseDir: Path,
    private val fs: FileSystem = SystemFileSystem,
) : Persistence {
    init {
        fs.createDirectories(baseDir, mustCreate = false)
    }

    private fun pathFor(key: String): Path {
        // key 按 '/' 拆成多级子目录；拒绝 ".." 段防穿越，空段跳过。
        require(".." !in key.split('/')) { "key contains path traversal: $key" }
        // Example: key "a//b/c" resolves to baseDir/a/b/c, because the empty segment between the
        // two slashes is dropped.
        var p = baseDir
        key.split('/')
            .filter { it.isNotEmpty() }
            .forEach { segment -> p = Path(p, segment) }
        return p
    }

    override fun load(key: String): ByteArray? {
        val path = pathFor(key)
        // A key with no file yields null rather than an exception.
        if (!fs.exists(path)) return null
        return fs.source(path).buffered().use { it.readByteArray() }
    }

    override fun store(key: String, value: ByteArray) {
        val path = pathFor(key)
        path.parent?.let { fs.createDirectories(it, mustCreate = false) }
        // 先写同目录下的临时文件，再用 [replaceFile] 替换目标文件。
        val tmpPath = Path(path.parent ?: baseDir, "${path.name}.tmp")
        fs.sink(tmpPath).buffered().use { it.write(value) }
        replaceFile(fs, tmpPath, path)
    }

    override fun remove(key: String) {
        fs.delete(pathFor(key), mustExist = false)
    }
}
