/*
 * Builds a one-line download-cache storage label and shows it centered as small secondary-colored
 * text. A flow of task lists becomes a used-byte total, filtered by megabyte change, then joined
 * with an available-space lookup into the string that CacheStorageFooter renders.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.yy.myuko.business.videodownload.persistence.VideoTaskWithParts
import com.yy.myuko.core.io.FileSize
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Composable
fun CacheStorageFooter(text: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = MyukoTheme.paddings.small),
        contentAlignment = Alignment.Center,
    ) {
        SingleText(
            text = text,
            style = MyukoTheme.typography.labelSmall,
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
        )
    }
}

/**
 * availableSpace is queried again on each passing change; 1,048,575 then 1,048,576 bytes both
 * emit, since the quotient goes from 0 to 1.
 */
fun Flow<List<VideoTaskWithParts>>.cacheStorageFooterTexts(
    availableSpace: suspend () -> Long?,
): Flow<String> = this
    .map(::cacheUsedBytes)
    // Only react when the used size changes by at least a whole megabyte.
    .distinctUntilChanged { old, new -> old / 1_048_576L == new / 1_048_576L }
    .map { used ->
        cacheStorageFooterText(used, availableSpace())
    }
    .distinctUntilChanged()

/**
 * Zero is shown for negative usage; the remaining part is dropped for null, non-positive or
 * Long.MAX_VALUE space.
 */
fun cacheStorageFooterText(usedBytes: Long, availableBytes: Long?): String = with(FileSize) {
    val used = "已使用 ${usedBytes.coerceAtLeast(0L).bytes}"
    availableBytes
        ?.takeIf { it > 0L && it != Long.MAX_VALUE }
        ?.let { "$used · 剩余 ${it.bytes}" }
        ?: used
}

/**
 * Completed parts count the larger of total and downloaded bytes (total 500, downloaded 480 gives
 * 500); cancelled parts add nothing.
 */
fun cacheUsedBytes(tasks: List<VideoTaskWithParts>): Long = tasks.sumOf { task ->
    task.parts.sumOf { part ->
        when (part.status) {
            "CANCELLED" -> 0L
            "COMPLETED" -> maxOf(part.totalBytes, part.downloadedBytes, 0L)
            else -> part.downloadedBytes.coerceAtLeast(0L)
        }
    }
}
