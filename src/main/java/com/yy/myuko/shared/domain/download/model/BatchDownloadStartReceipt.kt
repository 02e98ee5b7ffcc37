package com.yy.myuko.shared.domain.download.model

/** The answer to a batch submission: its id, under which later results arrive, and what was queued. */
data class BatchDownloadStartReceipt(
    val submissionId: String,
    val result: BatchDownloadStartResult,
)
