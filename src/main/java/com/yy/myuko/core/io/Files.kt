package com.yy.myuko.core.io

import java.io.File
import java.security.MessageDigest
import kotlinx.io.bytestring.ByteString

/** File path of this project's io helpers (kotlinx-io's path). */
typealias Path = kotlinx.io.files.Path

/** Child [name] of [parent]. */
fun resolve(parent: Path, name: String): Path = kotlinx.io.files.Path(parent, name)

@JvmName("resolveChild")
fun Path.resolve(name: String): Path = kotlinx.io.files.Path(this, name)

/** Absolute form of this path as text (the file need not exist yet). */
val Path.absolutePath: String get() = File(toString()).absolutePath

/** Bytes free for this app on the volume of [path] (0 when it cannot be read). */
fun usableSpaceBytes(path: Path): Long {
    var file: File? = File(path.toString())
    // The directory may not exist yet: its nearest existing parent sits on the same volume.
    while (file != null && !file.exists()) file = file.parentFile
    return file?.usableSpace ?: 0L
}

/** Deletes the file or directory (recursively) at [path]; true when nothing remains. */
fun delete(path: SystemPath): Boolean = path.delete()

/** A path on the device's own file system. */
class SystemPath(val path: Path) {
    val file: File get() = File(path.toString())

    fun exists(): Boolean = file.exists()

    /** Deletes the file or directory (recursively); true when nothing remains. */
    fun delete(): Boolean = !file.exists() || file.deleteRecursively()

    /** Lower-case hex MD5 of the file's content. */
    fun md5(): String = file.inputStream().use { input ->
        val md = MessageDigest.getInstance("MD5")
        val buffer = ByteArray(64 * 1024)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            md.update(buffer, 0, n)
        }
        md.digest().joinToString("") { "%02x".format(it) }
    }

    override fun toString(): String = path.toString()
}

enum class DigestAlgorithm(val javaName: String) {
    MD5("MD5"),
    SHA1("SHA-1"),
    SHA256("SHA-256"),
}

fun ByteString.digest(algorithm: DigestAlgorithm): ByteString =
    ByteString(MessageDigest.getInstance(algorithm.javaName).digest(toByteArray()))

fun ByteArray.digest(algorithm: DigestAlgorithm): ByteArray =
    MessageDigest.getInstance(algorithm.javaName).digest(this)

/** Caches the user can clear from settings; each has its own directory under the cache dir. */
enum class ClearableCache(val directoryName: String) {
    CONTENT_IMAGE("content_image"),
    BLOB_PLAINTEXT("blob_plaintext"),
    VIDEO_PREFETCH("video_prefetch"),
    VIDEO_PLAYBACK("video_playback"),
}

object CacheClearPolicy {
    /** The directory that holds [cache] under [cacheDir]; clearing touches nothing else. */
    fun directoryOf(cacheDir: Path, cache: ClearableCache): Path = kotlinx.io.files.Path(cacheDir, cache.directoryName)
}
