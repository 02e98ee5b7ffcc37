// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: the media a
// player is given, written from its callers.
package org.tallator.mediamp.source

import java.io.Closeable
import java.io.File
import java.io.RandomAccessFile

/** Something a player can play. [close] releases what the data holds. */
sealed interface MediaData : Closeable {
    val uri: String
    val extraFiles: MediaExtraFiles

    override fun close() {}
}

/** Files that go with the media, such as subtitles. */
data class MediaExtraFiles(
    val subtitles: List<Subtitle> = emptyList(),
) {
    companion object {
        val EMPTY = MediaExtraFiles()
    }
}

/** One subtitle file: [uri], its MIME type and language. */
data class Subtitle(
    val uri: String,
    val mimeType: String? = null,
    val language: String? = null,
)

/** Media read from [uri] (http(s), file, content), with request [headers]. */
data class UriMediaData(
    override val uri: String,
    val headers: Map<String, String> = emptyMap(),
    override val extraFiles: MediaExtraFiles = MediaExtraFiles.EMPTY,
) : MediaData

/** A readable input with a position, read in pieces. */
interface SeekableInput : Closeable {
    /** Bytes in the whole input. */
    val size: Long

    /** Position of the next read. */
    val position: Long

    fun seekTo(position: Long)

    /** Reads up to [length] bytes into [buffer]; -1 at the end. */
    fun read(buffer: ByteArray, offset: Int = 0, length: Int = buffer.size - offset): Int
}

/** Media read from a [SeekableInput] that [openSeekableInput] opens. */
abstract class SeekableInputMediaData : MediaData {
    override val extraFiles: MediaExtraFiles get() = MediaExtraFiles.EMPTY

    abstract suspend fun openSeekableInput(): SeekableInput
}

/** A [SeekableInput] over a local file. */
class FileSeekableInput(file: File) : SeekableInput {
    private val raf = RandomAccessFile(file, "r")
    override val size: Long = raf.length()
    override val position: Long get() = raf.filePointer

    override fun seekTo(position: Long) = raf.seek(position)

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = raf.read(buffer, offset, length)

    override fun close() = raf.close()
}
