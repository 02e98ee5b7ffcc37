/*
 * Checks how stored download failure texts map to DownloadFailureReason, and which copy the
 * caching page shows for them. The classifier works on plain strings, so each case embeds a domain
 * marker or a platform error message in the text.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.business.videodownload.InvalidDownloadUrlFailure
import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.usecase.BatchExpiredFailure
import com.yy.myuko.shared.domain.download.usecase.ConcurrencyExhaustedFailure
import com.yy.myuko.shared.domain.download.usecase.RetryExhaustedFailure
import org.junit.Assert.assertEquals
import org.junit.Test

class CachePageCopyTest {

    @Test
    fun storedFailureTextsAreClassifiedByTheirMarkers() {
        assertEquals(DownloadFailureReason.UNKNOWN, classifyDownloadFailure(null))
        // The marker sits between other words, so the classifier looks for it inside the text
        // rather than comparing the whole string.
        assertEquals(DownloadFailureReason.BATCH_EXPIRED, classifyDownloadFailure("x ${BatchExpiredFailure.MARKER} y"))
        // A raw ENOSPC write error counts as a full disk.
        assertEquals(DownloadFailureReason.STORAGE_FULL, classifyDownloadFailure("write: ENOSPC (No space left on device)"))
        assertEquals(DownloadFailureReason.SOURCE_INVALID, classifyDownloadFailure(InvalidDownloadUrlFailure.describe("ftp://a")))
        // A host resolution error and the retry-exhausted marker both land in NETWORK.
        assertEquals(DownloadFailureReason.NETWORK, classifyDownloadFailure("Unable to resolve host \"cdn\""))
        assertEquals(DownloadFailureReason.NETWORK, classifyDownloadFailure(RetryExhaustedFailure.MARKER))
        // Text that matches no marker, and null input, both give UNKNOWN.
        assertEquals(DownloadFailureReason.UNKNOWN, classifyDownloadFailure("boom"))
    }

    @Test
    fun aFullConcurrencyGetsItsOwnTexts() {
        assertEquals("同时下载数已满，稍后点击重试", downloadFailureText(ConcurrencyExhaustedFailure.MARKER))
        // The concurrency marker and DownloadError.ConcurrencyExceeded's message must produce the
        // same toast text.
        assertEquals(
            downloadFailureToastText(ConcurrencyExhaustedFailure.MARKER),
            downloadFailureToastText(DownloadError.ConcurrencyExceeded.message),
        )
    }
}
