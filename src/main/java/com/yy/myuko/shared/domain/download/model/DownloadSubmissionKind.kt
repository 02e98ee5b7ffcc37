/*
 * Tells whether a download session came from a single-episode submission or a batch submission.
 */
package com.yy.myuko.shared.domain.download.model

/** 单集下载或批量下载。 */
enum class DownloadSubmissionKind {
    SINGLE,
    BATCH,
}
