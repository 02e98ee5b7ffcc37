/*
 * Records the outcome of a batch download submission as Completed with its start result or Failed
 * with a DownloadError. Both cases keep the submission id, owner key and original request, so
 * either can be matched back to its submission.
 */
package com.yy.myuko.shared.domain.download

import com.yy.myuko.shared.domain.download.error.DownloadError
import com.yy.myuko.shared.domain.download.model.BatchDownloadRequest
import com.yy.myuko.shared.domain.download.model.BatchDownloadStartResult

sealed interface BatchDownloadSubmission {
    val submissionId: String
    val ownerKey: String
    val request: BatchDownloadRequest

    data class Completed(
        override val submissionId: String,
        override val ownerKey: String,
        override val request: BatchDownloadRequest,
        val result: BatchDownloadStartResult,
    ) : BatchDownloadSubmission

    data class Failed(
        override val submissionId: String,
        override val ownerKey: String,
        override val request: BatchDownloadRequest,
        val error: DownloadError,
    ) : BatchDownloadSubmission
}
