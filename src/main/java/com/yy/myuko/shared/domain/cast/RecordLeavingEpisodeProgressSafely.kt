/*
 * Runs the recorder and logs any failure as a warning instead of throwing. Cancellation is
 * rethrown, so the caller's coroutine cancellation still reaches it.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput
import java.util.concurrent.CancellationException

internal suspend fun recordLeavingEpisodeProgressSafely(
    recorder: suspend (SavePlayHistoryInput) -> Unit,
    input: SavePlayHistoryInput,
) {
    try {
        recorder(input)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        castDebugLogger.w { "投屏记进度失败: episodeNum=${input.episodeNum}, error=$e" }
    }
}
