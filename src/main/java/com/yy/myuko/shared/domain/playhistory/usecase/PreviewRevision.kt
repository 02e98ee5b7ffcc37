package com.yy.myuko.shared.domain.playhistory.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory

/**
 * Local histories paired with the tombstone lookup result.
 */
internal data class PreviewRevision(
    val localHistories: List<PlayHistory>,
    val tombstoneResult: Either<PlayHistoryError, Set<String>>,
)
