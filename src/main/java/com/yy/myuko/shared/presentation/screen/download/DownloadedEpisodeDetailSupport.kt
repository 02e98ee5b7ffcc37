package com.yy.myuko.shared.presentation.screen.download

import com.yy.myuko.shared.domain.cache.usecase.DeleteDownloadedEpisodesResult

/** The part ids whose delete failed (they stay cached and go back into the list). */
val DeleteDownloadedEpisodesResult.failedPartIds: Set<Long> get() = failed
