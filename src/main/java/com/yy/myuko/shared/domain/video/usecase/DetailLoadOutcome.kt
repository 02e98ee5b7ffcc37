package com.yy.myuko.shared.domain.video.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

/**
 * 详情加载结果：本地优先（可选远端更新）、仅本地、或仅远端。
 */
sealed interface DetailLoadOutcome {

    /**
     * 本地结果先展示；可选的在线数据由 [fetchRemote] 拉取。
     */
    data class LocalFirst(
        val local: VideoDetailWithPlayers,
        val fetchRemote: suspend () -> Either<VideoError, VideoDetailWithPlayers?>,
        val isOnlineSnapshot: Boolean = false,
        val snapshotEpisodes: SnapshotEpisodes? = null,
    ) : DetailLoadOutcome {
        companion object {
            /**
             * The form the detail loader uses: [detail] shown first, [refresh] loads the network
             * detail; [episodeByPlayer] marks a detail snapshot whose line's episodes come along.
             */
            operator fun invoke(
                detail: VideoDetailWithPlayers,
                refresh: suspend () -> Either<VideoError, VideoDetailWithPlayers>,
                episodeByPlayer: Boolean = false,
                snapshotEpisodes: SnapshotEpisodes? = null,
            ): LocalFirst = LocalFirst(detail, refresh, episodeByPlayer, snapshotEpisodes)
        }
    }

    /** 仅本地结果。 */
    data class LocalOnly(val detail: VideoDetailWithPlayers) : DetailLoadOutcome

    /** 仅远端结果。 */
    data class RemoteOnly(val detail: VideoDetailWithPlayers) : DetailLoadOutcome
}
