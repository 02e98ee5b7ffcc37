/*
 * Handles a failed storage-footer flow by logging a warning with the throwable; nothing is emitted
 * to the collector.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.downloadTraceLogger
import kotlinx.coroutines.flow.FlowCollector

internal class StorageFooterErrorHandler {

    suspend operator fun invoke(collector: FlowCollector<String>, throwable: Throwable) {
        downloadTraceLogger.w { "storage footer failed error=$throwable" }
    }
}
