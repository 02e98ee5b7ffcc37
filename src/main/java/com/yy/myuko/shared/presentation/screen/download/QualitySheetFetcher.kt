/*
 * Suspends until the view model's fetchQualitiesInto finishes.
 */
package com.yy.myuko.shared.presentation.screen.download

class QualitySheetFetcher(
    private val viewModel: DownloadSelectViewModel,
) {
    suspend fun fetch() {
        viewModel.fetchQualitiesInto()
    }
}
