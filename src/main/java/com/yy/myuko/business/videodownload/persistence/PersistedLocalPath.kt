package com.yy.myuko.business.videodownload.persistence

import kotlinx.io.files.Path

/**
 * The form a part's local directory is stored in: the plain path string. [decode] also accepts a
 * value written with a `file://` scheme, so both give the same [Path.toString] form that file
 * scans compare against.
 */
object PersistedLocalPath {
    private const val FILE_SCHEME = "file://"

    fun encode(path: String): String = path.removePrefix(FILE_SCHEME)

    fun encode(path: Path): String = encode(path.toString())

    fun decode(stored: String): String = Path(stored.removePrefix(FILE_SCHEME)).toString()

    fun toPath(stored: String): Path = Path(decode(stored))
}

/** The directory holding the part's files. */
fun VideoPartEntity.getLocalDir(): Path = PersistedLocalPath.toPath(localPath)

@JvmName("localDirOf")
fun getLocalDir(part: VideoPartEntity): Path = part.getLocalDir()
