/*
 * Files the backend stand-in makes by code and serves: solid-colour PNG images (covers, posters,
 * banners, avatars, task icons, skins' art; a drama's images take its colour from the data file) and a WAV
 * tone for each episode, as long as the episode, its pitch set by the episode number.
 */
package standin.backend

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.util.zip.CRC32
import java.util.zip.Deflater
import kotlin.math.PI
import kotlin.math.sin

internal object BackendMedia {
    private val sizes = mapOf("cover" to (300 to 400), "poster" to (400 to 600), "banner" to (750 to 320), "avatar" to (128 to 128), "task" to (64 to 64), "fallback" to (300 to 400), "skin" to (180 to 320))

    /** `cover-101`, `banner-103`, `avatar-a1`, ...; null for a name it doesn't make. */
    fun png(name: String, data: BackendData): ByteArray? {
        val kind = name.substringBefore('-')
        val (w, h) = sizes[kind] ?: return null
        val subject = name.substringAfter('-')
        val colour = if (kind in setOf("cover", "poster", "banner")) {
            val d = data.drama(subject) ?: return null
            d.color.removePrefix("#").toIntOrNull(16) ?: 0x808080
        } else {
            // Other images get a steady mid-tone colour from their name.
            val hash = subject.hashCode()
            0x404040 or (hash and 0x7F7F7F)
        }
        return solidPng(w, h, colour)
    }

    /** `v101-e3-q720`: the tone of episode 3 of drama 101; null when there is no such episode. */
    fun wav(name: String, data: BackendData): ByteArray? {
        val parts = name.split('-')
        val d = data.drama(parts.getOrNull(0)?.removePrefix("v")) ?: return null
        val episode = parts.getOrNull(1)?.removePrefix("e")?.toIntOrNull()?.takeIf { it in 1..d.currentEpisodes } ?: return null
        val rate = 8000
        val samples = rate * d.episodeSeconds
        val freq = 220.0 + 20.0 * episode
        val pcm = ByteArray(samples) { i -> (128 + 60 * sin(2 * PI * freq * i / rate)).toInt().toByte() }
        val out = ByteArrayOutputStream(44 + samples)
        fun le32(v: Int) { out.write(v and 0xFF); out.write(v shr 8 and 0xFF); out.write(v shr 16 and 0xFF); out.write(v shr 24 and 0xFF) }
        fun le16(v: Int) { out.write(v and 0xFF); out.write(v shr 8 and 0xFF) }
        out.write("RIFF".toByteArray()); le32(36 + samples); out.write("WAVE".toByteArray())
        out.write("fmt ".toByteArray()); le32(16); le16(1); le16(1); le32(rate); le32(rate); le16(1); le16(8)
        out.write("data".toByteArray()); le32(samples); out.write(pcm)
        return out.toByteArray()
    }

    private fun solidPng(w: Int, h: Int, rgb: Int): ByteArray {
        val row = ByteArray(1 + w * 3)
        for (x in 0 until w) {
            row[1 + x * 3] = (rgb shr 16).toByte(); row[2 + x * 3] = (rgb shr 8).toByte(); row[3 + x * 3] = rgb.toByte()
        }
        val raw = ByteArrayOutputStream()
        repeat(h) { raw.write(row) }
        val deflater = Deflater()
        deflater.setInput(raw.toByteArray())
        deflater.finish()
        val compressed = ByteArrayOutputStream()
        val buf = ByteArray(8192)
        while (!deflater.finished()) compressed.write(buf, 0, deflater.deflate(buf))
        deflater.end()
        val out = ByteArrayOutputStream()
        val dos = DataOutputStream(out)
        dos.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, body: ByteArray) {
            dos.writeInt(body.size)
            val typed = type.toByteArray() + body
            dos.write(typed)
            dos.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteArrayOutputStream().also { b -> DataOutputStream(b).apply { writeInt(w); writeInt(h); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", compressed.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}
