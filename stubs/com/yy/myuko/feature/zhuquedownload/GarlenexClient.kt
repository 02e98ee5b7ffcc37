/*
 * Stand-in for the native Garlenex download client (libgarlenex, not in this tree), with the
 * members the hotplug downloader calls. It downloads over plain HTTP(S) on one connection (the
 * native client's thread count is ignored), trying the URLs in order, and checks the MD5 when one
 * is given. fetch() is a single-URL download; the native client's unpacking is not done.
 */
package com.yy.myuko.feature.zhuquedownload

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GarlenexException(message: String, cause: Throwable? = null) : Exception(message, cause)

data class GarlenexDownloadRequest(
    val urls: List<String>,
    val outputPath: String,
    val md5: String,
    val fileSize: Long,
    val threadCount: Int,
    val overwrite: Boolean,
)

data class GarlenexFetchRequest(
    val url: String,
    val outputPath: String,
    val md5: String,
    val overwrite: Boolean,
    val unpack: Boolean,
)

data class GarlenexDownloadResult(val outputFile: String, val fileSize: Long, val elapsedMs: Long)

data class GarlenexUnpackResult(val outputFile: String, val fileSize: Long)

class GarlenexClient {

    suspend fun download(request: GarlenexDownloadRequest): GarlenexDownloadResult = withContext(Dispatchers.IO) {
        val start = System.currentTimeMillis()
        var last: Exception? = null
        for (url in request.urls) {
            try {
                val size = fetchTo(url, File(request.outputPath), request.overwrite, request.md5)
                if (request.fileSize > 0 && size != request.fileSize) {
                    throw GarlenexException("size mismatch: expected ${request.fileSize}, got $size")
                }
                return@withContext GarlenexDownloadResult(request.outputPath, size, System.currentTimeMillis() - start)
            } catch (e: Exception) {
                last = e
            }
        }
        throw last as? GarlenexException ?: GarlenexException(last?.message ?: "no url", last)
    }

    suspend fun fetch(request: GarlenexFetchRequest): GarlenexUnpackResult = withContext(Dispatchers.IO) {
        try {
            val size = fetchTo(request.url, File(request.outputPath), request.overwrite, request.md5)
            GarlenexUnpackResult(request.outputPath, size)
        } catch (e: GarlenexException) {
            throw e
        } catch (e: Exception) {
            throw GarlenexException(e.message ?: e::class.simpleName.orEmpty(), e)
        }
    }

    private fun fetchTo(url: String, out: File, overwrite: Boolean, md5: String): Long {
        if (out.exists() && !overwrite) throw GarlenexException("file exists: $out")
        out.parentFile?.mkdirs()
        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            conn.connectTimeout = 15_000
            conn.readTimeout = 60_000
            val code = conn.responseCode
            if (code !in 200..299) throw GarlenexException("HTTP $code for $url")
            val digest = MessageDigest.getInstance("MD5")
            val tmp = File(out.path + ".part")
            var total = 0L
            conn.inputStream.use { input ->
                tmp.outputStream().use { output ->
                    val buf = ByteArray(64 * 1024)
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        output.write(buf, 0, n)
                        digest.update(buf, 0, n)
                        total += n
                    }
                }
            }
            if (md5.isNotBlank()) {
                val actual = digest.digest().joinToString("") { "%02x".format(it) }
                if (!actual.equals(md5.trim(), ignoreCase = true)) {
                    tmp.delete()
                    throw GarlenexException("md5 mismatch: expected $md5, got $actual")
                }
            }
            if (out.exists()) out.delete()
            if (!tmp.renameTo(out)) throw IOException("cannot move $tmp to $out")
            return total
        } finally {
            conn.disconnect()
        }
    }
}
