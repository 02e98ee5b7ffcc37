/*
 * Lets a flow of batch download submissions be collected straight into the view model, which
 * handles each submission as it arrives.
 */
package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.download.BatchDownloadSubmission

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each batch submission to [DownloadSelectViewModel.handleBatchSubmission].
 */
internal class HandleBatchSubmissionCollector(
    private val viewModel: DownloadSelectViewModel,
) : FlowCollector<BatchDownloadSubmission> {
    /**
     * The next submission is not handled until this call returns.
     */
    override suspend fun emit(value: BatchDownloadSubmission) {
        viewModel.handleBatchSubmission(value)
    }
}
