package com.garlenex.player.monitor

import com.garlenex.player.net.SecureNetworkClient
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * MetricsUploader — Sends MetricsReport to the configured endpoint as JSON.
 *
 * Uses a single-thread ExecutorService to perform HTTP POST uploads asynchronously.
 * Merges the runtime [stabilitySnapshot] into the output when it has been set.
 *
 * Failed uploads are handed to the [pendingStore] hook.
 *
 * Endpoint: POST {endpoint}{reportPath}, reportPath defaults to /metrics/report
 */
class MetricsUploader(
    private val endpoint: String,
    private val reportPath: String = "/metrics/report",
    private val httpPost: (String, String) -> Boolean = { url, json ->
        MetricsUploader.defaultHttpPost(url, json)
    },
    private val pendingStore: (String) -> Unit = { },
    private val pendingReader: (() -> List<String>) = { emptyList() },
    private val pendingClearer: (() -> Unit) = { }
) {
    companion object {
        /** Optional runtime stability snapshot provided by the monitoring layer. */
        @Volatile
        var stabilitySnapshot: Map<String, Any>? = null

        /**
         * Default HTTP POST using SecureNetworkClient.
         */
        fun defaultHttpPost(url: String, body: String): Boolean {
            val connection = SecureNetworkClient.openConnection(url)
            try {
                connection.requestMethod = "POST"
                connection.setRequestProperty("Content-Type", "application/octet-stream")
                connection.connectTimeout = 10000
                connection.readTimeout = 15000
                connection.doOutput = true
                OutputStreamWriter(connection.outputStream).use { writer ->
                    writer.write(body)
                }
                val code = connection.responseCode
                // Only 200 counts as success. Any other status, including other 2xx codes, sends
                // the report to pendingStore.
                return code == 200
            } finally {
                // Runs even when the write or the response read throws. The exception still
                // reaches reportSync.
                connection.disconnect()
            }
        }

        /** Escapes quotes, backslashes and line breaks for use inside a JSON string. */
        private fun escapeJson(value: String): String =
            value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")

        /**
         * Serialize MetricsReport to a JSON string, built by hand.
         *
         * If [stabilitySnapshot] is non-null, its entries are merged into the output
         * under a "stability" key.
         */
        fun buildReportJson(report: MetricsReport): String {
            // Guards the division: a play duration of zero or less reports a ratio of 0.0 instead
            // of NaN or Infinity.
            val stutterRatio = if (report.playDurationMs > 0) {
                report.bufferingDurationMs.toDouble() / report.playDurationMs
            } else {
                0.0
            }
            // Merge stability snapshot when provided
            val stabilityJson: String = stabilitySnapshot?.let { snap ->
                val entries = snap.entries.joinToString(",") { (k, v) ->
                    "\"${escapeJson(k)}\":" + when (v) {
                        is String -> "\"${escapeJson(v)}\""
                        is Number -> v.toString()
                        else -> "\"${escapeJson(v.toString())}\""
                    }
                }
                ",\"stability\":{$entries}"
            } ?: ""

            return buildString {
                append("{")
                append("\"appId\":\"${escapeJson(report.appId)}\",")
                append("\"videoId\":\"${escapeJson(report.videoId)}\",")
                append("\"deviceFp\":\"${escapeJson(report.deviceFp)}\",")
                append("\"sessionId\":\"${escapeJson(report.sessionId)}\",")
                append("\"result\":\"${escapeJson(report.result)}\",")
                append("\"errorCode\":${report.errorCode},")
                append("\"errorMessage\":\"${escapeJson(report.errorMessage)}\",")
                append("\"firstFrameMs\":${report.firstFrameMs},")
                append("\"totalDurationMs\":${report.totalDurationMs},")
                append("\"playDurationMs\":${report.playDurationMs},")
                append("\"bufferingCount\":${report.bufferingCount},")
                append("\"bufferingDurationMs\":${report.bufferingDurationMs},")
                // Locale.US keeps the decimal point a dot in every device locale; 1500 ms
                // buffering over 6000 ms play gives "0.2500".
                append("\"stutterRatio\":${String.format(Locale.US, "%.4f", stutterRatio)},")
                append("\"device\":{")
                append("\"model\":\"${escapeJson(report.deviceModel)}\",")
                append("\"manufacturer\":\"${escapeJson(report.manufacturer)}\",")
                append("\"osVersion\":\"${escapeJson(report.osVersion)}\",")
                append("\"apiLevel\":${report.apiLevel},")
                append("\"cpu\":\"${escapeJson(report.cpu)}\",")
                append("\"ram\":${report.ramMb},")
                append("\"codecH264\":${report.codecH264},")
                append("\"codecH265\":${report.codecH265}")
                append("},")
                append("\"network\":{")
                append("\"type\":\"${escapeJson(report.networkType)}\",")
                append("\"carrier\":\"${escapeJson(report.carrier)}\",")
                append("\"downBandwidthKbps\":${report.bandwidthKbps},")
                append("\"signalDbm\":${report.signalDbm}")
                append("},")
                append("\"playback\":{")
                append("\"sourceType\":\"${escapeJson(report.sourceType)}\",")
                append("\"engineType\":\"${escapeJson(report.engineType)}\",")
                append("\"codecMode\":\"${escapeJson(report.codecMode)}\",")
                append("\"resolution\":\"${escapeJson(report.resolution)}\",")
                append("\"bitrate\":${report.bitrateKbps}")
                append("},")
                // Seconds, not milliseconds, taken when the JSON is built, so a stored retry keeps
                // the original time.
                append("\"timestamp\":${System.currentTimeMillis() / 1000}")
                // Carries its own leading comma, so it must follow the last field; with no
                // snapshot it adds nothing.
                append(stabilityJson)
                append("}")
            }
        }
    }

    init {
        // The path is appended directly to the endpoint, so it must begin with '/' and must not
        // add a query, a fragment or '..' segments.
        require(reportPath.startsWith("/")) { "reportPath must start with '/'" }
        require(!(reportPath.contains("?") || reportPath.contains("#") || reportPath.contains(".."))) {
            "reportPath contains invalid characters"
        }
    }

    // One thread runs uploads one at a time in submit order. Daemon status keeps it from holding
    // the process open.
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "garlenex-metrics-upload").apply { isDaemon = true }
    }

    /**
     * Upload a MetricsReport asynchronously.
     * On failure, the report is stored in the pending queue.
     */
    fun report(report: MetricsReport) {
        executor.submit { reportSync(report) }
    }

    /**
     * Synchronous upload — blocks the calling thread.
     */
    fun reportSync(report: MetricsReport) {
        // An empty endpoint disables reporting. Nothing is sent or stored.
        if (endpoint.isEmpty()) return

        val json = buildReportJson(report)
        // Any exception from httpPost counts as a failed upload, the same as a false return.
        val success = try {
            httpPost("$endpoint$reportPath", json)
        } catch (_: Exception) {
            false
        }

        if (!success) {
            try {
                pendingStore(json)
            } catch (_: Exception) {
                // Silently fail
            }
        }
    }

    /**
     * Shut down the executor — call when the uploader is no longer needed.
     */
    fun shutdown() {
        // Reports that are still queued are dropped without reaching pendingStore. The running
        // upload is interrupted.
        executor.shutdownNow()
    }
}
