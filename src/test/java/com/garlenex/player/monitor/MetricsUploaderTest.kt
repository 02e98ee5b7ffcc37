/*
 * Tests MetricsUploader with injected httpPost and pendingStore lambdas, so no network or disk is
 * touched. A failing post hands the serialized report to pendingStore, and the tests inspect that
 * JSON text for formatting and escaping.
 */
package com.garlenex.player.monitor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MetricsUploaderTest {
    /**
     * 1500 ms buffering over 6000 ms playback gives the expected stutterRatio of 0.25, and the
     * message contains a quote and a newline to escape.
     */
    private val report = MetricsReport(
        videoId = "v1", result = "error", errorMessage = "bad \"host\"\n",
        playDurationMs = 6000L, bufferingDurationMs = 1500L,
    )

    @Test
    fun failedUploadIsKeptAsPendingJsonWithStutterRatio() {
        val posted = mutableListOf<String>()
        val pending = mutableListOf<String>()
        val uploader = MetricsUploader(
            "https://metrics.test",
            httpPost = { url, _ -> posted += url; throw java.io.IOException("offline") },
            pendingStore = { pending += it },
        )
        uploader.reportSync(report)

        assertEquals(listOf("https://metrics.test/metrics/report"), posted)
        val json = pending.single()
        // The ratio is written with four decimal places.
        assertTrue(json, json.contains("\"stutterRatio\":0.2500"))
        // The quotes and the newline appear escaped as \" and \n in the JSON.
        assertTrue(json, json.contains("\"errorMessage\":\"bad \\\"host\\\"\\n\""))
    }

    @Test
    fun quotesInStringFieldsAreEscaped() {
        val pending = mutableListOf<String>()
        MetricsUploader(
            "https://metrics.test",
            httpPost = { _, _ -> throw java.io.IOException("offline") },
            pendingStore = { pending += it },
        ).reportSync(report.copy(videoId = "v\"1", carrier = "a\\b"))
        val json = pending.single()
        // A quote inside videoId becomes \" and a backslash in carrier becomes \\.
        assertTrue(json, json.contains("\"videoId\":\"v\\\"1\""))
        assertTrue(json, json.contains("\"carrier\":\"a\\\\b\""))
    }

    @Test
    fun emptyEndpointSendsAndKeepsNothing() {
        val calls = mutableListOf<String>()
        // httpPost would succeed here, yet with an empty endpoint neither lambda is called.
        MetricsUploader("", httpPost = { url, _ -> calls += url; true }, pendingStore = { calls += it })
            .reportSync(report)
        assertTrue(calls.isEmpty())
    }
}
