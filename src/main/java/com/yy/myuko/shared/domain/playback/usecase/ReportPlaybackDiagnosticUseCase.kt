/*
 * Gives the playback diagnostics repository a small front. It reports a diagnostic and converts
 * the repository's error into a PlaybackDiagnosticError. It also delegates flushing pending
 * reports and holding or releasing unfinished reports by key.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.PlaybackDiagnosticRepository
import com.yy.myuko.shared.domain.playback.error.PlaybackDiagnosticError
import com.yy.myuko.shared.domain.playback.error.toPlaybackDiagnosticError
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReceipt
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticReport

class ReportPlaybackDiagnosticUseCase(private val repository: PlaybackDiagnosticRepository) {
  /**
   * mapLeft changes only the error side, so the receipt passes through unchanged.
   */
  suspend operator fun invoke(report: PlaybackDiagnosticReport): Either<PlaybackDiagnosticError, PlaybackDiagnosticReceipt> = repository.report(report).mapLeft { it.toPlaybackDiagnosticError() }

  /**
   * Returns the repository's count as it is.
   */
  suspend fun flushPending(): Int = repository.flushPending()

  suspend fun holdUnfinished(key: String, report: PlaybackDiagnosticReport) {
    repository.holdUnfinished(key, report)
  }

  suspend fun releaseUnfinished(key: String) {
    repository.releaseUnfinished(key)
  }
}
